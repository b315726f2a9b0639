/*
 * Parent group holding an id and its list of child MaterialGroup entries.
 */
package com.sabe.tada.bean;

import java.util.ArrayList;

public class ParentGroup {
    public int id;
    public ArrayList<MaterialGroup> lanleZoChildrenGroupDTOList;
}
