/*
 * Reports taps on RecyclerView rows to one listener, together with each row's adapter position.
 * The instance stores itself in the RecyclerView's tag. It gives each child view a shared click
 * listener as the child is attached, so rows created later are covered without changes to the
 * adapter. The listener can be set or replaced at any time, because a click reads it when the
 * click happens.
 */
package com.dorsavia.globe.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsavia.globe.R;

/**
 * Row clicks for a RecyclerView, reported with the adapter position. One instance per
 * RecyclerView, kept in the view's tag R.id.item_click_support, so addTo may be called from every
 * onCreateViewHolder.
 */
public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // v is a row root, since only attached child views get this listener.
                // getAdapterPosition is read at click time, so it reflects inserts and removals,
                // and it is NO_POSITION (-1) for a row no longer in the adapter data.
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            // Replaces any click listener the adapter set on the row root. A row that is attached
            // again just gets the same listener.
            view.setOnClickListener(mOnClickListener);
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // The tag lets addTo find this instance, so a second addTo on the same view does not add a
        // second attach listener.
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        // Passing null stops reports, because onClick checks for null.
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
