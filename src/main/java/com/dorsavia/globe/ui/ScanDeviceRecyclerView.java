/*
 * Shows Bluetooth LE scan results as a vertical, divided list. Each row shows the device's saved
 * alias for its address, or the device's own name when no alias exists, above the address. setData
 * replaces the rows with a copy of the given list. A tap removes that row and hands the result's
 * BluetoothDevice to the registered DeviceSelectedListener. onMeasure lifts the height limit so
 * every row gets laid out.
 */
package com.dorsavia.globe.ui;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsavia.globe.MainApplication;
import com.dorsavia.globe.R;
import com.dorsavia.globe.databinding.ItemScanDeviceBinding;
import com.dorsavia.globe.preference.PreferencesData;
import com.dorsavia.globe.view.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class ScanDeviceRecyclerView extends RecyclerView {
    private ScanDeviceAdapter mAdapter = new ScanDeviceAdapter();
    private DeviceSelectedListener mDeviceSelectedListener = null;

    public ScanDeviceRecyclerView(Context context) {
        super(context);
        init();
    }

    public ScanDeviceRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), layoutManager.getOrientation());
        addItemDecoration(dividerItemDecoration);

        setLayoutManager(layoutManager);

        setAdapter(mAdapter);
    }

    /**
     * Unlike ErrorCodeRecyclerView, null is not accepted here: the adapter's addAll needs a real
     * list, though an empty one is fine.
     */
    public void setData(ArrayList<ScanResult> scanResultList) {
        mAdapter.setData(scanResultList);
    }

    public void setDeviceSelectedListener(DeviceSelectedListener listener) {
        mDeviceSelectedListener = listener;
    }

    /**
     * Integer.MAX_VALUE >> 2 is 536870911, the largest size that fits in the 30 size bits of a
     * MeasureSpec, whose top two bits hold the mode. With AT_MOST the list can grow to its full
     * content height. The width spec is passed through unchanged.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        /* Let the height grow as large as needed so that all items are laid out */
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    private class ScanDeviceAdapter extends RecyclerView.Adapter<ScanDeviceAdapter.ViewHolder> {
        private List<ScanResult> mlist = new ArrayList<>();

        public void setData(ArrayList<ScanResult> scanResultList) {
            mlist.clear();
            // Copies the references into the adapter's own list, so later changes to the caller's
            // list do not appear until the next setData.
            mlist.addAll(scanResultList);

            notifyDataSetChanged();
        }

        /**
         * Removes one row with an animation, then rebinds the rows that shifted up. Example: with
         * 5 rows, removing position 1 leaves size 4, so positions 1 to 3 (count 3) are rebound
         * with their new indexes.
         */
        public void removeItem(int position) {
            mlist.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mlist.size() - position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            ItemScanDeviceBinding itemScanDeviceBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.item_scan_device, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(itemScanDeviceBinding);

            ItemClickSupport.addTo((RecyclerView)viewGroup).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // The device is captured before removeItem, because getItem(position) after
                    // the removal would return the next row's result.
                    ScanResult scanResult = getItem(position);
                    BluetoothDevice device = scanResult.getDevice();

                    // The row is dropped before the listener runs, so the listener sees the list
                    // already shorter and the same result cannot be tapped again until setData
                    // brings it back.
                    removeItem(position);

                    if (mDeviceSelectedListener != null) {
                        mDeviceSelectedListener.onDeviceClick(device);
                    }
                }
            });

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
                    viewHolder.setData(getItem(position));
        }

        @Override
        public int getItemCount() {
             return mlist.size();
         }

        public ScanResult getItem(int position) {
            return mlist.get(position);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ItemScanDeviceBinding itemScanDeviceBinding = null;

            public ViewHolder(ItemScanDeviceBinding itemScanDeviceBinding) {
                super(itemScanDeviceBinding.getRoot());
                this.itemScanDeviceBinding = itemScanDeviceBinding;
            }

            public void setData(ScanResult scanResult) {
                BluetoothDevice device = scanResult.getDevice();

                // Aliases are keyed by the device's address. TextUtils.isEmpty treats a null alias
                // and an empty one alike, so either falls back to the name the device reports,
                // which Android may return as null and which then leaves the name blank.
                String nickName = PreferencesData.getDeviceAlias(MainApplication.mContext, device.getAddress());
                itemScanDeviceBinding.name.setText(TextUtils.isEmpty(nickName) ? device.getName() : nickName);
                itemScanDeviceBinding.macAddr.setText(device.getAddress());
                itemScanDeviceBinding.executePendingBindings();
            }
        }
    }

    /**
     * Callback for a tapped row; it gets the BluetoothDevice from the scan result, not the
     * ScanResult itself.
     */
    public interface DeviceSelectedListener {
        public void onDeviceClick(BluetoothDevice device);
    }
}
