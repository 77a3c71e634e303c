/*
 * Holds a group header of the record list, showing the day's title. On expand or collapse it turns
 * the arrow icon and swaps the header's background drawable.
 */
package com.dorsavia.globe.adapter;

import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsavia.globe.R;
import com.dorsavia.globe.data.DayWithRecordData;
import com.dorsavia.globe.view.expandablerecyclerview.models.ExpandableGroup;
import com.dorsavia.globe.view.expandablerecyclerview.viewholders.GroupViewHolder;

public class ExGroupViewHolder extends GroupViewHolder {
    private FrameLayout mlayout;
    private TextView title;
    private ImageView arrow;

    public ExGroupViewHolder(View itemView) {
        super(itemView);
        mlayout = itemView.findViewById(R.id.layout);
        title = itemView.findViewById(R.id.tvTitle);
        arrow = itemView.findViewById(R.id.ivArrow);
    }

    /**
     * Only a DayWithRecordData group sets the text; any other group leaves whatever the title view
     * already shows.
     */
    public void setTitle(ExpandableGroup group) {
        if (group instanceof DayWithRecordData) {
            title.setText(((DayWithRecordData) group).getTitle());
        }
    }

    @Override
    public void expand() {
        animateExpand();
        mlayout.setBackgroundResource(R.drawable.vv_log);
    }

    @Override
    public void collapse() {
        animateCollapse();
        mlayout.setBackgroundResource(R.drawable.vv_help);
    }

    private void animateExpand() {
        // Turns the arrow from 360 to 180 degrees about its centre over 300 ms; fill-after keeps
        // it at the end angle once the animation stops.
        RotateAnimation rotate = new RotateAnimation(360, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        arrow.setAnimation(rotate);
    }

    private void animateCollapse() {
        // This is the reverse turn, from 180 back to 360 degrees, which returns the arrow to its
        // resting orientation.
        RotateAnimation rotate = new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        arrow.setAnimation(rotate);
    }
}
