package com.sabe.tada.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** An album / category of the material server ("materialparententity"). */
public class MaterialGroup implements Serializable {
    public int id;
    public String groupName;
    public String groupMaterialImg;
    public String extendJson;
    public GroupExtend extendEntity;
    public ArrayList<MaterialEntity> materialInfoDOList;
}
