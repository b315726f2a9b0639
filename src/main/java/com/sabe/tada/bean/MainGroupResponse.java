/*
 * Response shape whose data holds a list of MaterialGroup entries.
 */
package com.sabe.tada.bean;

import java.util.ArrayList;

public class MainGroupResponse {
    public Data data;

    public static class Data {
        public ArrayList<MaterialGroup> lanleZoMainGroupDTOList;
    }
}
