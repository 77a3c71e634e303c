/*
 * Shows a fixed three-cell grid of trip distance, total time and odometer taken from an EBikeData
 * snapshot. The view builds its own grid layout manager and adapter. setData swaps the snapshot
 * and redraws. update redraws with the same snapshot, so values read at bind time, such as the
 * bike status's SUSPEND flag, get refreshed. A cell shows a real value only when SUSPEND is known
 * and false and the field is non-null; otherwise it falls back to an NA placeholder.
 */
package com.dorsavia.globe.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsavia.globe.MainApplication;
import com.dorsavia.globe.R;
import com.dorsavia.globe.common.Utils;
import com.dorsavia.globe.databinding.ItemData2Binding;
import com.dorsavia.globe.dataunit.DataUnitConvert;
import com.dorsavia.globe.dataunit.DataUnitFormat;
import com.belleria.ebikeutility.connect.EBikeData;
import com.belleria.ebikeutility.connect.EBikeManager;

public class DataRecyclerView extends RecyclerView {
    private DataAdapter mAdapter = new DataAdapter();

    public DataRecyclerView(Context context) {
        super(context);
        init();
    }

    public DataRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Three columns with getItemCount fixed at 3 put all cells on one row.
        LayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        setLayoutManager(layoutManager);

        setAdapter(mAdapter);
    }

    public void setData(EBikeData ebikeData) {
        mAdapter.setData(ebikeData);
    }

    /**
     * SUSPEND is read only inside onBindViewHolder, so a change in it shows only after update or
     * setData rebinds the cells.
     */
    public void update() {
        mAdapter.notifyDataSetChanged();
    }

    private class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {
        /**
         * Stays null until setData; the && chains below read its fields only after SUSPEND is
         * non-null and false, so it must be set before that state is reached.
         */
        private EBikeData m_EBikeData = null;

        public void setData(EBikeData ebikeData) {
            m_EBikeData = ebikeData;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            ItemData2Binding itemDataBinding2 = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.item_data2, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(itemDataBinding2);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            // Boxed Boolean: null means the suspend state is unknown, and it is treated the same
            // as suspended.
            Boolean SUSPEND = EBikeManager.getInstance().getEBikeParser().bikeStatus.SUSPEND;

            switch (position) {
                case 0:
                    // Distance cells use the two-argument setData, where a null format shows NA
                    // with empty units.
                    viewHolder.setData(R.string.TRIP,
                            SUSPEND != null && !SUSPEND && m_EBikeData.tripDistance != null ? getDataUnitFormat(m_EBikeData.tripDistance) : null);
                    break;
                // The time cell uses the three-argument overload with no units, and its fallback
                // is the separate NA_time string rather than NA.
                case 1:
                    viewHolder.setData(R.string.TIME,
                            SUSPEND != null && !SUSPEND && m_EBikeData.totalTime != null ? Utils.getDuration(m_EBikeData.totalTime) : MainApplication.mContext.getString(R.string.NA_time), null);
                    break;
                case 2:
                    viewHolder.setData(R.string.ODOMETER,
                            SUSPEND != null && !SUSPEND && m_EBikeData.odometer != null ? getDataUnitFormat(m_EBikeData.odometer) : null);
                    break;
            }
        }

        @Override
        public int getItemCount() {
             // Must stay in step with the switch cases 0 to 2; any other position would bind
             // nothing.
             return 3;
         }

        /**
         * Takes a primitive double, so each nullable field is unboxed at the call, which is why
         * each caller checks for null first. Both distance cells pass the same second argument, 2,
         * so they format alike.
         */
        private DataUnitFormat getDataUnitFormat(double dataValue) {
            DataUnitConvert dataUnitConvert = DataUnitConvert.getInstance(MainApplication.mContext);
            return dataUnitConvert.getDynamicDistance(dataValue, 2);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ItemData2Binding dataBinding = null;

            public ViewHolder(ItemData2Binding itemView) {
                super(itemView.getRoot());
                dataBinding = itemView;
            }

            /**
             * Writes the value as given; a null value or units leaves that TextView empty.
             */
            public void setData(int resId, String value, String units) {
                dataBinding.tvText.setText(resId);
                dataBinding.tvValue.setText(value);
                dataBinding.tvUnits.setText(units);
            }

            public void setData(int resId, DataUnitFormat dataUnitFormat) {
                dataBinding.tvText.setText(resId);
                if (dataUnitFormat == null) {
                    dataBinding.tvValue.setText(R.string.NA);
                    dataBinding.tvUnits.setText(null);
                }
                else {
                    dataBinding.tvValue.setText(dataUnitFormat.displayValue);
                    // The English unit label is always used, whatever the device locale.
                    dataBinding.tvUnits.setText(dataUnitFormat.displayUnitEN);
                }
            }
        }
    }
}
