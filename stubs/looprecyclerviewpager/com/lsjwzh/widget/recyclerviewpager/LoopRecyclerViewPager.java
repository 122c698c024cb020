// Stand-in for LoopRecyclerViewPager (com.lsjwzh.widget.recyclerviewpager), which the served
// recyclerviewpager 1.0.8 lacks: its RecyclerViewPager over an adapter that repeats the given
// adapter's items many rounds and starts in the middle, so the pages loop both ways.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Wraps the given adapter so its items repeat LOOP_ROUNDS times, each position mapped back by
 * remainder, then scrolls to the middle round's first item so paging can run far either way; any
 * change in the inner adapter refreshes the whole wrapper.
 */
public class LoopRecyclerViewPager extends RecyclerViewPager {
    private static final int LOOP_ROUNDS = 1000;

    public LoopRecyclerViewPager(Context context) {
        super(context);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
        if (adapter != null && adapter.getItemCount() > 0) {
            scrollToPosition(adapter.getItemCount() * (LOOP_ROUNDS / 2));
        }
    }

    private static class LoopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RecyclerView.Adapter inner;

        LoopAdapter(RecyclerView.Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        private int real(int position) {
            return position % inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() * LOOP_ROUNDS;
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(real(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            inner.onBindViewHolder(holder, real(position));
        }
    }
}
