package com.dorsavia.globe.view.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Group header row. The adapter calls expand or collapse to show the group's state.
 */
public class GroupViewHolder extends RecyclerView.ViewHolder {

    public GroupViewHolder(View itemView) {
        super(itemView);
    }

    public void expand() {
    }

    public void collapse() {
    }
}
