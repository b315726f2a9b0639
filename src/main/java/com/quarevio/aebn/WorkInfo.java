/*
 * Serializable holder of two counters and two MaterialEntity lists named dones and ings, with no
 * logic.
 */
package com.quarevio.aebn;

import androidx.annotation.Keep;

import com.sabe.tada.bean.MaterialEntity;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class WorkInfo implements Serializable {
    public int tipCount;
    public int autoCount;
    public ArrayList<MaterialEntity> dones;
    public ArrayList<MaterialEntity> ings;
}
