/*
 * Binds days of recorded activities to an expandable list, with one header row per
 * DayWithRecordData group and one row per RecordData inside it. Child holders report events with a
 * flat position. The adapter receives these events itself, turns the flat position into a group
 * and child index through expandableList, and hands them to its own listeners. It can also open
 * every group at once and remove a record from a group, then redraw the whole list.
 */
package com.dorsavia.globe.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsavia.datamanager.datamodel.RecordData;
import com.dorsavia.globe.R;
import com.dorsavia.globe.data.DayWithRecordData;
import com.dorsavia.globe.view.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.dorsavia.globe.view.expandablerecyclerview.models.ExpandableGroup;
import com.dorsavia.globe.view.expandablerecyclerview.models.ExpandableListPosition;

import java.util.List;

public class RecordListAdapter extends ExpandableRecyclerViewAdapter<ExGroupViewHolder, ExChildViewHolder>
        implements ExChildViewHolder.ChildClickListener, ExChildViewHolder.ChildLongClickListener {
    /**
     * These listeners use this adapter's own interfaces, declared below, which take a group and a
     * child index instead of the flat position used by ExChildViewHolder's interfaces of the same
     * name.
     */
    private ChildClickListener mChildClickListener = null;
    private ChildLongClickListener mChildLongClickListener = null;

    public RecordListAdapter(List<? extends ExpandableGroup> groups) {
        super(groups);
    }

    public void setChildClickListener(ChildClickListener listener) {
        mChildClickListener = listener;
    }

    @Override
    public ExGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_record_list_group, parent, false);

        return new ExGroupViewHolder(v);
    }

    @Override
    public ExChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_record_list_child, parent, false);
        ExChildViewHolder holder = new ExChildViewHolder(v);
        // The adapter registers itself, so every child event passes through onChildClick and
        // onChildLongClick below.
        holder.setChildClickListener(this);
        holder.setChildLongClickListener(this);
        return holder;
    }

    @Override
    public void onBindChildViewHolder(ExChildViewHolder holder, int flatPosition,
                                      ExpandableGroup group, int childIndex) {
        // The last child of a group hides its divider, and GONE also removes the space the divider
        // took.
        if (childIndex == group.getItemCount() - 1)
            holder.setDividerVisible(View.GONE);
        else
            holder.setDividerVisible(View.VISIBLE);
        // Only the first record of a day shows the date; INVISIBLE keeps the date's space in the
        // later rows.
        if (childIndex == 0) {
            holder.setDateVisible(View.VISIBLE);
        } else {
            holder.setDateVisible(View.INVISIBLE);
        }

        // Every group given to this adapter must be a DayWithRecordData, or this cast throws.
        RecordData item = ((DayWithRecordData) group).getItems().get(childIndex);
        // Titles count from one, so childIndex 0 reads index:1.
        holder.setTitle("index:" + (childIndex + 1));
        holder.setData(item);
    }

    @Override
    public void onBindGroupViewHolder(ExGroupViewHolder holder, int flatPosition,
                                      ExpandableGroup group) {
        holder.setTitle(group);
    }

    @Override
    public void onChildClick(View childView, int flatPos) {
        // Events from a holder that has no adapter position are dropped.
        if (flatPos == RecyclerView.NO_POSITION) {
            return;
        }
        ExpandableListPosition pos = expandableList.getUnflattenedPosition(flatPos);
        if (mChildClickListener != null) {
            mChildClickListener.onChildClick(childView, expandableList.getExpandableGroup(pos), pos.childPos);
        }
    }

    public void expandAllGroups(){
        for (final ExpandableGroup group : getGroups()) {
            // Only collapsed groups are passed to onGroupClick; groups that are already open are
            // left as they are.
            if (!isGroupExpanded(group)) {
                onGroupClick(expandableList.getFlattenedGroupIndex(group));
            }
        }
    }

    public void setChildLongClickListener(ChildLongClickListener listener) {
        mChildLongClickListener = listener;
    }

    @Override
    public void onChildLongClick(View childView, int flatPos) {
        if (flatPos == RecyclerView.NO_POSITION) {
            return;
        }
        ExpandableListPosition pos = expandableList.getUnflattenedPosition(flatPos);
        if (mChildLongClickListener != null) {
            mChildLongClickListener.onChildLongClick(childView, expandableList.getExpandableGroup(pos), pos.childPos);
        }
    }

    public void removeItem(ExpandableGroup group, int childIndex) {
        // childIndex must lie within the group's items, or remove throws
        // IndexOutOfBoundsException. The whole list is then redrawn, because the flat positions of
        // every later row shift.
        group.getItems().remove(childIndex);
        notifyDataSetChanged();
    }

    public interface ChildClickListener {
        void onChildClick(View childView, ExpandableGroup group, int childIndex);
    }

    public interface ChildLongClickListener {
        void onChildLongClick(View childView, ExpandableGroup group, int childIndex);
    }
}
