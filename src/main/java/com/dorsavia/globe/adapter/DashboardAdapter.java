/*
 * Shows a grid of dashboard fields, each with a title, a formatted value and a unit taken from a
 * Dashboard entry by position. Before the list is bound, the caller sets how many fields to show
 * and can also set a fixed row height and a different item layout. These settings are read when
 * holders are created and bound. A tap on any item reports its adapter position through
 * FieldSelectedListener.onEdit.
 */
package com.dorsavia.globe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsavia.globe.R;
import com.dorsavia.globe.data.Dashboard;
import com.dorsavia.globe.view.AutoSizeTextView;
import com.dorsavia.globe.view.ItemClickSupport;

import java.util.List;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.FieldHolder> {

    public static final String TAG = "DashboardAdapter";
    private Context context;
    private List<Dashboard> mlist;
    /**
     * getItemCount returns this number, and entries are read from the list at positions 0 to
     * mFieldNum - 1, so the list must hold at least that many.
     */
    private int mFieldNum;
    /**
     * Row height in pixels applied to each item; 0 keeps the height given by the item layout.
     */
    private int mFieldHeight;


    /**
     * Any replacement layout must contain views with the ids layout, tvText, tvValue and tvUnits,
     * which FieldHolder looks up.
     */
    private int mlayoutResource = R.layout.item_dashboard;//only suport layout with 3 text view
    private FieldSelectedListener mFieldSelectedListener = null;

    public DashboardAdapter(Context context, List<Dashboard> list) {
        super();
        this.context = context;
        mlist = list;
    }

    public void setFieldNum(int num) {
        mFieldNum = num;
    }

    public void setFieldHeight(int height) {
        mFieldHeight = height;
    }

    public void setFieldSelectedListener(FieldSelectedListener listener) {
        mFieldSelectedListener = listener;
    }

    public void setLayoutResource(int id){
        mlayoutResource = id;
    }

    @Override
    public FieldHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(mlayoutResource, parent, false);
        FieldHolder holder = new FieldHolder(view);
        // The click handler is attached to the parent RecyclerView, not to the item view, and it
        // reads the listener field only at click time, so the listener can be set after holders
        // exist.
        ItemClickSupport.addTo((RecyclerView) parent).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (mFieldSelectedListener != null) {
                    mFieldSelectedListener.onEdit(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(FieldHolder holder, int position) {
        if (mFieldHeight != 0) {
            // This cast holds only when the layout view is the item's root inside a RecyclerView
            // that uses a GridLayoutManager.
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) holder.layout
                    .getLayoutParams();
            lp.height = mFieldHeight;
            holder.layout.setLayoutParams(lp);
        }
        Dashboard item = getItem(position);
        holder.tvText.setText(String.valueOf(item.getTitle()));
        holder.tvValue.setText(String.valueOf(item.getFormatValue()));
        holder.tvUnits.setText(String.valueOf(item.getUnit()));
    }


    @Override
    public int getItemCount() {
        if (mlist == null)
            return 0;
        return mFieldNum;
    }

    public Dashboard getItem(int position) {
        return mlist.get(position);
    }

    class FieldHolder extends RecyclerView.ViewHolder {
        FrameLayout layout;
        AutoSizeTextView tvText;
        AutoSizeTextView tvValue;
        TextView tvUnits;

        public FieldHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            tvText = itemView.findViewById(R.id.tvText);
            tvValue = itemView.findViewById(R.id.tvValue);
            tvUnits = itemView.findViewById(R.id.tvUnits);
        }

    }

    public interface FieldSelectedListener {
        void onEdit(int position);

    }
}
