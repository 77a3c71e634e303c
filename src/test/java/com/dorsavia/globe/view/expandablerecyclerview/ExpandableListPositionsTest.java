/*
 * Builds a RecordListAdapter over three day groups of 2, 1 and 3 records and checks how flat
 * adapter positions map to a type, group and child through getUnflattenedPosition and
 * getItemViewType. A single adapter goes through expand-all, a collapse by tapping a group row, a
 * child click and the removal of a child, so each step's counts build on the one before. A fresh
 * adapter then restores the saved expand states.
 */
package com.dorsavia.globe.view.expandablerecyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.dorsavia.datamanager.datamodel.RecordData;
import com.dorsavia.globe.adapter.RecordListAdapter;
import com.dorsavia.globe.data.DayWithRecordData;
import com.dorsavia.globe.view.expandablerecyclerview.models.ExpandableListPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Flat positions of the ride list adapter as groups expand and collapse.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpandableListPositionsTest {

    /**
     * Each record gets trackID 0, 1, … within its group, in order.
     */
    private static DayWithRecordData day(String title, int records) {
        List<RecordData> items = new ArrayList<>();
        for (int i = 0; i < records; i++) {
            RecordData r = new RecordData();
            r.trackID = i;
            items.add(r);
        }
        return new DayWithRecordData(title, items);
    }

    private static void assertPosition(RecordListAdapter adapter, int flatPos, int type, int group, int child) {
        ExpandableListPosition p = adapter.expandableList.getUnflattenedPosition(flatPos);
        assertEquals(type, p.type);
        assertEquals(group, p.groupPos);
        assertEquals(child, p.childPos);
        assertEquals(type, adapter.getItemViewType(flatPos));
    }

    @Test
    public void flatPositionsFollowExpandedGroups() {
        DayWithRecordData a = day("2024/05/03", 2), b = day("2024/05/02", 1), c = day("2024/05/01", 3);
        RecordListAdapter adapter = new RecordListAdapter(Arrays.asList(a, b, c));
        // Groups start collapsed, so only the 3 group rows count.
        assertEquals(3, adapter.getItemCount());
        assertPosition(adapter, 1, ExpandableListPosition.GROUP, 1, -1);

        adapter.expandAllGroups();
        // 3 groups plus 2 + 1 + 3 children make 9 rows: a at 0 with children at 1-2, b at 3 with a
        // child at 4, and c at 5 with children at 6-8.
        assertEquals(9, adapter.getItemCount());
        assertPosition(adapter, 2, ExpandableListPosition.CHILD, 0, 1);
        assertPosition(adapter, 3, ExpandableListPosition.GROUP, 1, -1);
        assertPosition(adapter, 4, ExpandableListPosition.CHILD, 1, 0);
        assertPosition(adapter, 8, ExpandableListPosition.CHILD, 2, 2);
        assertEquals(5, adapter.expandableList.getFlattenedGroupIndex(c));

        // A tap on group b's row collapses it; the rows after it move up.
        assertFalse(adapter.onGroupClick(3));
        assertFalse(adapter.isGroupExpanded(b));
        assertEquals(8, adapter.getItemCount());
        assertPosition(adapter, 4, ExpandableListPosition.GROUP, 2, -1);
        assertEquals(4, adapter.expandableList.getFlattenedGroupIndex(c));

        // A child click reports its group and index in that group.
        final List<Object> clicked = new ArrayList<>();
        adapter.setChildClickListener((view, group, childIndex) -> clicked.addAll(Arrays.asList(group, childIndex)));
        // After the collapse, c is at 4 with children at 5-7, so row 6 is its second child and
        // index 1 is reported; a null view is passed.
        adapter.onChildClick(null, 6);
        assertSame(c, clicked.get(0));
        assertEquals(1, clicked.get(1));

        // Removing a child shortens its group.
        RecordData second = a.getItems().get(1);
        // Removing index 0 of a moves its former second record to index 0 and leaves 7 rows.
        adapter.removeItem(a, 0);
        assertEquals(7, adapter.getItemCount());
        assertSame(second, a.getItems().get(0));

        // The expand states survive a rebuilt adapter through the saved state.
        Bundle state = new Bundle();
        adapter.onSaveInstanceState(state);
        RecordListAdapter restored = new RecordListAdapter(Arrays.asList(a, b, c));
        restored.onRestoreInstanceState(state);
        assertTrue(restored.isGroupExpanded(a));
        assertFalse(restored.isGroupExpanded(b));
        assertEquals(7, restored.getItemCount());
        // Restored, a is expanded with its one remaining child and b is collapsed: a at 0, its
        // child at 1, b at 2 and c at 3.
        assertEquals(3, restored.expandableList.getFlattenedGroupIndex(c));
    }
}
