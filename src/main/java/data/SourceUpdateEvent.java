/*
 * Bundles a list of MaterialEntity items with a group index and a group count.
 */
package data;

import com.sabe.tada.bean.MaterialEntity;

import java.util.ArrayList;

public class SourceUpdateEvent {
    public ArrayList<MaterialEntity> items;
    public int groupIndex;
    public int groupCount;
    /**
     * Keeps the given list reference itself; no copy is made here.
     */
    public SourceUpdateEvent(int groupIndex,int groupCount,ArrayList<MaterialEntity> items){
        this.items = items;
        this.groupIndex = groupIndex;
        this.groupCount = groupCount;
    }
}
