/*
 * Carries one MaterialEntity, set at construction, in a public field.
 */
package data;

import com.sabe.tada.bean.MaterialEntity;

public class CoverChangeEvent {
    public MaterialEntity item;

    public CoverChangeEvent(MaterialEntity item) {
        this.item = item;
    }
}
