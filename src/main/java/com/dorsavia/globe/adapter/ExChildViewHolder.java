/*
 * Holds one child row of the record list and fills it from a RecordData with the start date,
 * distance, moving time and average speed. Distance and speed are formatted through
 * DataUnitConvert. Taps and long presses on the row are passed to the listeners set on it,
 * together with the holder's adapter position, which can be RecyclerView.NO_POSITION.
 */
package com.dorsavia.globe.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorsavia.datamanager.datamodel.RecordData;
import com.dorsavia.globe.MainApplication;
import com.dorsavia.globe.R;
import com.dorsavia.globe.common.Utils;
import com.dorsavia.globe.dataunit.DataUnitConvert;
import com.dorsavia.globe.dataunit.DataUnitFormat;
import com.dorsavia.globe.view.expandablerecyclerview.viewholders.ChildViewHolder;

public class ExChildViewHolder extends ChildViewHolder
        implements View.OnClickListener, View.OnLongClickListener {
    private FrameLayout mlayout;
    private TextView tvDate;
    private TextView tvText1;
    private TextView tvText2;
    private TextView tvText3;
    private View divider;
    private TextView title;
    private ChildClickListener mChildClickListener = null;
    private ChildLongClickListener mChildLongClickListener = null;

    public ExChildViewHolder(View itemView) {
        super(itemView);
        // The whole row view, not a single inner view, receives clicks and long presses.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);

        mlayout = itemView.findViewById(R.id.layout);
        tvDate = itemView.findViewById(R.id.tvDate);
        title  = itemView.findViewById(R.id.tvTitle);
        tvText1 = itemView.findViewById(R.id.tvText1);
        tvText2 = itemView.findViewById(R.id.tvText2);
        tvText3 = itemView.findViewById(R.id.tvText3);
        divider = itemView.findViewById(R.id.divider);
    }

    public void setDateVisible(int visible) {
        tvDate.setVisibility(visible);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setDividerVisible(int visible) {
        divider.setVisibility(visible);
    }

    public void setData(RecordData data) {
        tvDate.setText(Utils.getDateTime("MM.dd.yy", data.startTime.getTime()));
        DataUnitConvert convert = DataUnitConvert.getInstance(MainApplication.mContext);
        DataUnitFormat format = convert.getDynamicDistance(data.distance, 2);
        // The value and the English unit label are joined with no space between them.
        tvText1.setText(format.displayValue + format.displayUnitEN);
        tvText2.setText(Utils.getDuration(data.movingTime));
        // avgSpeed is multiplied by 3600 before conversion, so a stored 2.5 is passed on as 9000.
        format = convert.getDynamicSpeed(data.avgSpeed * 3600, 1);
        tvText3.setText(format.displayValue + format.displayUnitEN );
    }


    public void setChildClickListener(ChildClickListener listener) {
        mChildClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mChildClickListener != null) {
            mChildClickListener.onChildClick(v, getAdapterPosition());
        }
    }

    public void setChildLongClickListener(ChildLongClickListener listener) {
        mChildLongClickListener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        // The long press counts as handled only when a listener exists; with no listener it
        // returns false and leaves the event to the view's default handling.
        if (mChildLongClickListener != null) {
            mChildLongClickListener.onChildLongClick(v, getAdapterPosition());
            return true;
        }
        return false;
    }

    /**
     * flatPos is the position in the adapter's flattened list of groups and children, not an index
     * inside a group.
     */
    public interface ChildClickListener {
        void onChildClick(View childView, int flatPos);
    }

    public interface ChildLongClickListener {
        void onChildLongClick(View childView, int flatPos);
    }
}
