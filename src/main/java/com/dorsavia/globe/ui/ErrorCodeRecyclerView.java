/*
 * Shows a vertical, divided list of ErrorLog entries. Each row shows the error code's reason and
 * number plus the start and end times. Taps are reported to a listener. setData copies the given
 * entries into the adapter's own list, so later changes to the caller's list appear only after
 * another setData. Taps come through ItemClickSupport on the RecyclerView. The handler looks up
 * the tapped entry by position and passes it to whatever listener setErrorLogSelectedListener last
 * registered, if any.
 */
package com.dorsavia.globe.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsavia.globe.R;
import com.dorsavia.globe.common.Utils;
import com.dorsavia.globe.data.ErrorLog;
import com.dorsavia.globe.databinding.ItemErrorlogBinding;
import com.dorsavia.globe.view.ItemClickSupport;
import com.belleria.ebikeutility.connect.ErrorCode;

import java.util.ArrayList;
import java.util.List;

public class ErrorCodeRecyclerView extends RecyclerView {
    private ErrorLogAdapter mAdapter = new ErrorLogAdapter();
    private ErrorLogSelectedListener mErrorLogSelectedListener = null;

    public ErrorCodeRecyclerView(Context context) {
        super(context);
        init();
    }

    public ErrorCodeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The divider takes the layout manager's orientation, so the lines run between vertically
        // stacked rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), layoutManager.getOrientation());
        addItemDecoration(dividerItemDecoration);

        setLayoutManager(layoutManager);

        setAdapter(mAdapter);
    }

    public void setData(ArrayList<ErrorLog> errorLogList) {
        mAdapter.setData(errorLogList);
    }

    /**
     * Read at tap time, so the listener can be set, replaced or cleared with null at any point;
     * taps with no listener are ignored.
     */
    public void setErrorLogSelectedListener(ErrorLogSelectedListener listener) {
        mErrorLogSelectedListener = listener;
    }

    private class ErrorLogAdapter extends RecyclerView.Adapter<ErrorLogAdapter.ViewHolder> {
        private List<ErrorLog> mlist = new ArrayList<>();

        public void setData(ArrayList<ErrorLog> errorLogList) {
            mlist.clear();
            // A null list is treated as empty: the rows are cleared and nothing is added.
            if (errorLogList != null) {
                mlist.addAll(errorLogList);
            }

            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            ItemErrorlogBinding itemErrorlogBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.item_errorlog, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(itemErrorlogBinding);

            // viewGroup is the RecyclerView passed in as parent, so the click listener belongs to
            // the whole list and gets the tapped position instead of being tied to this holder.
            ItemClickSupport.addTo((RecyclerView)viewGroup).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // The entry is looked up in the adapter's current list at tap time, so it
                    // matches the rows shown after the latest setData.
                    ErrorLog errorLog = getItem(position); 
                    if (mErrorLogSelectedListener != null) {
                        mErrorLogSelectedListener.onErrorLogClick(errorLog);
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

        public ErrorLog getItem(int position) {
            // List.get throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
            return mlist.get(position);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ItemErrorlogBinding itemErrorlogBinding = null;

            public ViewHolder(ItemErrorlogBinding itemErrorlogBinding) {
                super(itemErrorlogBinding.getRoot());
                this.itemErrorlogBinding = itemErrorlogBinding;
            }

            public void setData(ErrorLog errorLog) {
                ErrorCode errorCode = errorLog.getErrorCode();
                itemErrorlogBinding.tvTitle.setText(errorCode.getReason());
                itemErrorlogBinding.tvText1.setText(String.valueOf(errorCode.getNo()));
                // A time of -1 marks a missing value and shows "-"; any other value is formatted
                // by Utils.getDateTime with the "yyyyMMddHHmmss" pattern.
                itemErrorlogBinding.tvText2.setText(errorLog.getStartTime() == -1L ? "-" : Utils.getDateTime("yyyyMMddHHmmss", errorLog.getStartTime()));
                itemErrorlogBinding.tvText3.setText(errorLog.getEndTime() == -1L ? "-" : Utils.getDateTime("yyyyMMddHHmmss", errorLog.getEndTime()));
                // Applies the pending binding changes at once, so a reused row does not briefly
                // show the previous entry's text.
                itemErrorlogBinding.executePendingBindings();
            }
        }
    }

    /**
     * Callback for a tapped row; it receives the ErrorLog object held in the adapter's list.
     */
    public interface ErrorLogSelectedListener {
        public void onErrorLogClick(ErrorLog errorLog);
    }
}
