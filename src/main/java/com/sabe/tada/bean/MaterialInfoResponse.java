/*
 * Response shape whose data holds a list of MaterialEntity entries.
 */
package com.sabe.tada.bean;

import java.util.ArrayList;

public class MaterialInfoResponse {
    public Data data;

    public static class Data {
        public ArrayList<MaterialEntity> materialInfoDTOList;
    }
}
