/*
 * Groups one day's RecordData items under a title for the expandable list. Two groups count as
 * equal when their titles' hash codes match.
 */
package com.dorsavia.globe.data;

import com.dorsavia.datamanager.datamodel.RecordData;
import com.dorsavia.globe.view.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class DayWithRecordData extends ExpandableGroup<RecordData> {


    public DayWithRecordData(String title, List<RecordData> items) {
        super(title, items);
    }

    @Override
    public boolean equals(Object obj) {
        if(obj==this)
            return true;
        if(!(obj instanceof DayWithRecordData))
            return false;

        DayWithRecordData dayWithRecordData=(DayWithRecordData) obj;

        // Only the title takes part, so two groups with the same title but different items are
        // equal and hash alike.
        if(this.hashCode() != dayWithRecordData.hashCode())
            return false;
        return true;
    }
    @Override
    public int hashCode() {
        return this.getTitle().hashCode();
    }
}
