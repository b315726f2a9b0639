package com.quarevio.aebn;

import androidx.annotation.Keep;

import com.app.newziyou.bean.MatrixBean;
import com.sabe.tada.bean.MaterialEntity;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class MaterialListInfo implements Serializable {
    private String lastUseBg;
    private ArrayList<MaterialEntity> materialEntities;
    private ArrayList<MatrixBean> matrixs;


    public String getLastUseBg() {
        return lastUseBg;
    }

    public ArrayList<MaterialEntity> getMaterialEntities() {
        return materialEntities;
    }

    public ArrayList<MatrixBean> getMatrixs() {
        return matrixs;
    }

    public void setLastUseBg(String lastUseBg) {
        this.lastUseBg = lastUseBg;
    }

    public void setMaterialEntities(ArrayList<MaterialEntity> materialEntities) {
        this.materialEntities = materialEntities;
    }

    public void setMatrixs(ArrayList<MatrixBean> matrixs) {
        this.matrixs = matrixs;
    }
}
