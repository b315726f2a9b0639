/*
 * Serializable container for a last-used background string and lists of MaterialEntity and
 * MatrixInfo, with plain getters and setters. Getters hand back the stored lists themselves, so
 * changing them changes this object. Java serialization of it also needs both element types to be
 * Serializable.
 */
package com.quarevio.aebn;

import androidx.annotation.Keep;

import com.app.newziyou.aebn.MatrixInfo;
import com.sabe.tada.bean.MaterialEntity;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class MaterialListInfo implements Serializable {
    private String lastUseBg;
    private ArrayList<MaterialEntity> materialEntities;
    private ArrayList<MatrixInfo> matrixs;


    public String getLastUseBg() {
        return lastUseBg;
    }

    public ArrayList<MaterialEntity> getMaterialEntities() {
        return materialEntities;
    }

    public ArrayList<MatrixInfo> getMatrixs() {
        return matrixs;
    }

    public void setLastUseBg(String lastUseBg) {
        this.lastUseBg = lastUseBg;
    }

    public void setMaterialEntities(ArrayList<MaterialEntity> materialEntities) {
        this.materialEntities = materialEntities;
    }

    public void setMatrixs(ArrayList<MatrixInfo> matrixs) {
        this.matrixs = matrixs;
    }
}
