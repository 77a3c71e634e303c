/*
 * Flattens a list of groups into RecyclerView rows, where each group row is followed by its
 * children only while that group's flag in ExpandableList is set. Each position is mapped back to
 * a group and a child index by getUnflattenedPosition, and that decides the view type, the holder
 * created and what is bound. A tap on a group row flips the flag and then tells RecyclerView
 * exactly which rows changed, appeared or disappeared. The flags can be kept across recreation
 * through a Bundle. Subclasses supply the four create and bind methods.
 */
package com.dorsavia.globe.view.expandablerecyclerview;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsavia.globe.view.expandablerecyclerview.models.ExpandableGroup;
import com.dorsavia.globe.view.expandablerecyclerview.models.ExpandableList;
import com.dorsavia.globe.view.expandablerecyclerview.models.ExpandableListPosition;
import com.dorsavia.globe.view.expandablerecyclerview.viewholders.ChildViewHolder;
import com.dorsavia.globe.view.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * Shows groups, each followed by its children while expanded. All groups start collapsed; a tap
 * on a group row expands or collapses it.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String EXPAND_STATE_MAP = "expandable_recyclerview_adapter_expand_state_map";

    protected ExpandableList expandableList;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        // Every flag starts false, so each group begins collapsed and getItemCount equals the
        // number of groups.
        this.expandableList = new ExpandableList(groups);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ExpandableListPosition.GROUP) {
            final GVH gvh = onCreateGroupViewHolder(parent, viewType);
            // The position is read at tap time, not at creation, because holders are reused and
            // rows shift as groups open and close.
            gvh.itemView.setOnClickListener(v -> onGroupClick(gvh.getAdapterPosition()));
            return gvh;
        }
        // Any view type other than GROUP gets a child holder.
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Example: with group 0 expanded holding two children and group 1 collapsed, position 2
        // maps to a CHILD of group 0 with childPos 1, and position 3 maps to GROUP 1.
        ExpandableListPosition listPos = expandableList.getUnflattenedPosition(position);
        ExpandableGroup group = expandableList.getExpandableGroup(listPos);
        if (listPos.type == ExpandableListPosition.GROUP) {
            GVH gvh = (GVH) holder;
            onBindGroupViewHolder(gvh, position, group);
            // Sets the header's state on every bind, because a recycled holder may still show
            // another group's state.
            if (isGroupExpanded(group)) {
                gvh.expand();
            } else {
                gvh.collapse();
            }
        } else {
            onBindChildViewHolder((CVH) holder, position, group, listPos.childPos);
        }
    }

    @Override
    public int getItemCount() {
        // Counts group rows plus the children of expanded groups. With groups of 2 and 3 children
        // and only the second expanded, that is 1 + 4 = 5.
        return expandableList.getVisibleItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return expandableList.getUnflattenedPosition(position).type;
    }

    /**
     * Toggles the group at this flat position and returns whether it is now expanded. A position
     * that is no longer laid out (NO_POSITION) changes nothing.
     */
    public boolean onGroupClick(int flatPos) {
        if (flatPos == RecyclerView.NO_POSITION) {
            return false;
        }
        ExpandableListPosition listPos = expandableList.getUnflattenedPosition(flatPos);
        int groupPos = listPos.groupPos;
        int childCount = expandableList.groups.get(groupPos).getItemCount();
        // The flag flips before notifying, so getItemCount already matches the new row count when
        // RecyclerView asks for it.
        boolean expand = !expandableList.expandedGroupIndexes[groupPos];
        expandableList.expandedGroupIndexes[groupPos] = expand;
        // Rebinds the header so that onBindViewHolder calls expand or collapse on it.
        notifyItemChanged(flatPos);
        if (expand) {
            // Children sit right after their header, so expanding a header at position 3 with two
            // children inserts rows 4 and 5.
            notifyItemRangeInserted(flatPos + 1, childCount);
        } else {
            notifyItemRangeRemoved(flatPos + 1, childCount);
        }
        return expand;
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        // indexOf finds the first equal group. A group not in the list gives -1, which makes the
        // array access throw.
        return expandableList.expandedGroupIndexes[expandableList.groups.indexOf(group)];
    }

    public List<? extends ExpandableGroup> getGroups() {
        return expandableList.groups;
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBooleanArray(EXPAND_STATE_MAP, expandableList.expandedGroupIndexes);
    }

    /**
     * Reapplies saved expand states when they were saved for the same number of groups.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        boolean[] states = savedInstanceState.getBooleanArray(EXPAND_STATE_MAP);
        // A different length means the group list changed since it was saved, so the old flags are
        // ignored instead of being applied to the wrong groups.
        if (states == null || states.length != expandableList.groups.size()) {
            return;
        }
        // From here on, the adapter reads and flips the restored array itself.
        expandableList.expandedGroupIndexes = states;
        // Any number of groups may have opened or closed, so every row is redrawn.
        notifyDataSetChanged();
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);
}
