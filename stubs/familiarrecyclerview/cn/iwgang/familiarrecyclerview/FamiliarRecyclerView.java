// Stand-in for FamiliarRecyclerView (cn.iwgang.familiarrecyclerview), which Maven Central doesn't
// serve: a RecyclerView (vertical list unless given another layout manager) that shows header views
// above the adapter's items, an empty view while the adapter has none, and reports item taps with
// the item's position in the adapter.
package cn.iwgang.familiarrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, which also takes footer views and reports long taps, this stub handles only
 * header views, one empty view and plain taps.
 */
public class FamiliarRecyclerView extends RecyclerView {
    private static final int TYPE_HEADER = Integer.MIN_VALUE / 2;
    private static final int TYPE_EMPTY = Integer.MIN_VALUE / 2 - 1;

    private final List<View> headerViews = new ArrayList<>();
    private final WrapAdapter wrapAdapter = new WrapAdapter();
    private RecyclerView.Adapter innerAdapter;
    private View emptyView;
    private boolean keepHeadersWhenEmpty;
    private OnItemClickListener itemClickListener;
    private final AdapterDataObserver innerObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    public interface OnItemClickListener {
        void onItemClick(FamiliarRecyclerView familiarRecyclerView, View view, int position);
    }

    public FamiliarRecyclerView(Context context) {
        this(context, null);
    }

    public FamiliarRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamiliarRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(innerObserver);
        }
        innerAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(innerObserver);
        }
        super.setAdapter(wrapAdapter);
        wrapAdapter.notifyDataSetChanged();
    }

    public void addHeaderView(View headerView) {
        headerViews.add(headerView);
        wrapAdapter.notifyDataSetChanged();
    }

    /** The empty view takes the items' place while the adapter has none; headers stay if asked. */
    public void setEmptyView(View emptyView, boolean keepHeadersWhenEmpty) {
        this.emptyView = emptyView;
        this.keepHeadersWhenEmpty = keepHeadersWhenEmpty;
        wrapAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        wrapAdapter.notifyDataSetChanged();
    }

    private int innerCount() {
        return innerAdapter == null ? 0 : innerAdapter.getItemCount();
    }

    private boolean showingEmpty() {
        return emptyView != null && innerCount() == 0;
    }

    private int headerCount() {
        return showingEmpty() && !keepHeadersWhenEmpty ? 0 : headerViews.size();
    }

    private static class PlainHolder extends ViewHolder {
        PlainHolder(View view) {
            super(view);
        }
    }

    private class WrapAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return headerCount() + (showingEmpty() ? 1 : innerCount());
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_HEADER - position;
            }
            return showingEmpty() ? TYPE_EMPTY : innerAdapter.getItemViewType(position - headerCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View plain = null;
            if (viewType == TYPE_EMPTY) {
                plain = emptyView;
            } else if (viewType <= TYPE_HEADER && viewType > TYPE_HEADER - headerViews.size()) {
                plain = headerViews.get(TYPE_HEADER - viewType);
            }
            if (plain == null) {
                return innerAdapter.onCreateViewHolder(parent, viewType);
            }
            if (plain.getParent() instanceof ViewGroup) {
                ((ViewGroup) plain.getParent()).removeView(plain);
            }
            if (plain.getLayoutParams() == null) {
                plain.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            return new PlainHolder(plain);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(final ViewHolder holder, int position) {
            if (holder instanceof PlainHolder) {
                return;
            }
            innerAdapter.onBindViewHolder(holder, position - headerCount());
            if (itemClickListener == null) {
                return;
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition() - headerCount();
                    if (itemClickListener != null && position >= 0) {
                        itemClickListener.onItemClick(FamiliarRecyclerView.this, v, position);
                    }
                }
            });
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof PlainHolder)) {
                innerAdapter.onViewRecycled(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!(holder instanceof PlainHolder)) {
                innerAdapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof PlainHolder)) {
                innerAdapter.onViewDetachedFromWindow(holder);
            }
        }
    }
}
