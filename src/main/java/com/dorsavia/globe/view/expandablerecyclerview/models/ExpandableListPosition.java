package com.dorsavia.globe.view.expandablerecyclerview.models;

/**
 * A flat list position turned into its group and, for a child row, its index in the group
 * (childPos is -1 on a group row).
 */
public class ExpandableListPosition {
    public static final int CHILD = 1;
    public static final int GROUP = 2;

    public int groupPos;
    public int childPos;
    public int type;

    public ExpandableListPosition(int type, int groupPos, int childPos) {
        this.type = type;
        this.groupPos = groupPos;
        this.childPos = childPos;
    }
}
