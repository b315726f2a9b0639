/*
 * Serializable holder of paint progress, total play time, a paint id, and lists of touched, next
 * and untouched item and group ids, with no logic.
 */
package com.quarevio.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class PaintInfo implements Serializable {
    public float progress;
    public int totalPlayTime;
    public int nextTouchGroupId;
    public ArrayList<Integer> touchedIds;
    public ArrayList<Integer> nextTouchItemIds;
    public ArrayList<Integer> touchedGroupIds;
    public ArrayList<Integer> unTouchGroupIds;
    public int paintId;

}
