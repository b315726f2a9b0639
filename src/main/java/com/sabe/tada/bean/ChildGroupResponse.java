/*
 * Response shape whose data holds a list of ParentGroup entries, each with its own child group
 * list.
 */
package com.sabe.tada.bean;

import java.util.ArrayList;

public class ChildGroupResponse {
    public Data data;

    public static class Data {
        public ArrayList<ParentGroup> lanleZoChildrenGroupDTOList;
    }
}
