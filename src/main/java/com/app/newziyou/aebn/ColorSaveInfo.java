/*
 * Serializable save record for one coloring: a list of MatrixInfo color data and a list of
 * DecalInfo stickers, tagged with a color uid. @Keep stops code shrinking from removing or
 * renaming the class and its members. The getters return the stored lists themselves, so changes a
 * caller makes affect this record.
 */
package com.app.newziyou.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 染色存档
 */

@Keep
public class ColorSaveInfo implements Serializable {

    private ArrayList<MatrixInfo> matrixs;  //颜色数据
    private ArrayList<DecalInfo> decals;   //贴纸数据
    public boolean hadUpdate;
    private String colorUid;


    public ArrayList<DecalInfo> getDecals() {
        return decals;
    }

    public ArrayList<MatrixInfo> getMatrixs() {
        return matrixs;
    }

    public void setDecals(ArrayList<DecalInfo> decals) {
        this.decals = decals;
    }

    public void setMatrixs(ArrayList<MatrixInfo> matrixs) {
        this.matrixs = matrixs;
    }

    public void setColorUid(String colorUid) {
        this.colorUid = colorUid;
    }

    public String getColorUid() {
        return colorUid;
    }
}
