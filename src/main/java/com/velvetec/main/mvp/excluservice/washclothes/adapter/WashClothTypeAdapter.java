/*
 * Lays out the selectable laundry types as grid cells. Each cell shows a cover one fifth of the
 * screen wide, a name, a price, and a count badge that appears once the count is above zero. Two
 * optional views change the row set when the list has more items than maxVisibleCount: the one
 * stored in headerView becomes an expand/collapse toggle at the last position, and the one stored
 * in footerView becomes a full-width row at position 0. With only the toggle set and the list
 * collapsed, maxVisibleCount goods rows plus the toggle are laid out, and tapping the toggle flips
 * expanded and rebuilds the list. Counts live as strings on the items, and totals are recomputed
 * from the whole list on each call.
 */
package com.velvetec.main.mvp.excluservice.washclothes.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvetec.main.R;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.mvp.excluservice.bean.ReportRepairItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WashClothTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the toggle row itself, so its layout must contain the tv_expand_collapse and
     * iv_arrow views that ExpandViewHolder looks up.
     */
    private View headerView;
    /**
     * Shown unchanged as a full-width row at position 0 when the list overflows; it is never
     * bound.
     */
    private View footerView;

    private List<ReportRepairItem> items = new ArrayList<>();
    /**
     * With the toggle in use and the list collapsed, this many goods rows are shown; 10 items show
     * 6 plus the toggle.
     */
    protected int maxVisibleCount = 6;
    /**
     * Flipped only by the toggle click; getItemCount and the toggle's label both read it.
     */
    private volatile boolean expanded = false;

    private WashClothTypeAdapter.OnItemClickListener itemClickListener;
    private WashClothTypeAdapter.OnItemLongClickListener longClickListener;
    private WashClothTypeAdapter.OnExpandListener expandListener;
    private WashClothTypeAdapter.OnCountChangeListener countChangeListener;

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    private static class ExpandViewHolder extends RecyclerView.ViewHolder {
        Context context;
        TextView expandText;
        ImageView arrowIcon;

        public ExpandViewHolder(View view) {
            super(view);
            view.setBackgroundResource(R.drawable.ll_bg_color_selector);
            context = view.getContext();
            expandText = (TextView) view.findViewById(R.id.tv_expand_collapse);
            arrowIcon = (ImageView) view.findViewById(R.id.iv_arrow);
        }

        /**
         * Expanded shows the collapse text with an up arrow; collapsed shows the show-all text
         * with a down arrow.
         */
        public void setExpanded(boolean expanded) {
            if (expanded) {
                String text = context.getResources().getString(R.string.collapse);
                expandText.setText(text);
                arrowIcon.setImageResource(R.drawable.ic_gray_arrow_up);
            } else {
                String text = context.getResources().getString(R.string.show_all);
                expandText.setText(text);
                arrowIcon.setImageResource(R.drawable.ic_gray_arrow_bottom);
            }
        }
    }

    private static class GoodsViewHolder extends RecyclerView.ViewHolder {
        Context context;
        ImageView itemImage;
        ImageView stockIcon;
        TextView nameView;
        TextView amountView;
        TextView checkBox;

        public GoodsViewHolder(View view) {
            super(view);
            context = view.getContext();
            checkBox = (TextView) view.findViewById(R.id.cb_check);
            itemImage = (ImageView) view.findViewById(R.id.iv_item_img);
            stockIcon = (ImageView) view.findViewById(R.id.iv_stock_state_ic);
            nameView = (TextView) view.findViewById(R.id.tv_item_name);
            amountView = (TextView) view.findViewById(R.id.tv_free_or_amount);

            // Multiplying and then dividing by picWidth leaves the height equal to the width, so
            // on a screen 1080 pixels wide the image is 216 by 216.
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int itemWidth = screenWidth / 5;

            int picWidth = context.getResources().getDimensionPixelOffset(R.dimen.padding_80dp);

            ViewGroup.LayoutParams ilp = itemImage.getLayoutParams();
            ilp.width = itemWidth;
            ilp.height = itemWidth * picWidth / picWidth;
            itemImage.setLayoutParams(ilp);
        }

        /**
         * Shows the price string exactly as given; there is no fallback for an empty price here.
         */
        public void bind(ReportRepairItem item) {
            if (item == null) return;

            Glide.with(context).load(item.getCoverUrl()).into(itemImage);

            nameView.setText(item.getName());
            amountView.setText(item.getPrice());
        }
    }


    /**
     * True only when there are more items than maxVisibleCount; with the default of 6, seven items
     * overflow and six do not.
     */
    private boolean hasOverflow(List<ReportRepairItem> items) {
        return !(items == null || items.size() == 0) && items.size() > maxVisibleCount;
    }

    /**
     * Returns the adapter's live list, so a caller that changes it must refresh the adapter
     * itself.
     */
    public synchronized List<ReportRepairItem> getItems(){
        return items;
    }

    /**
     * Adds one to the count, treating an empty or non-integer count as 0, so "2" becomes "3" and
     * "x" becomes "1". An out-of-range position does nothing, only that row is redrawn, and no
     * count listener is called.
     */
    public synchronized void increaseItemCount(int position){
        ReportRepairItem item = (ReportRepairItem) getItem(position);
        if(item != null){
            // The item is taken out and put back at the same index, so the order is unchanged.
            items.remove(position);
            String numSign = item.getNum();
            if(TextUtils.isEmpty(numSign)) numSign ="0";

            int num = 0;

            if(FormatUtils.isIntegerString(numSign) && FormatUtils.isInteger(numSign)) {
                num = Integer.valueOf(numSign);
            }

            num++;

            item.setNum(String.valueOf(num));
            items.add(position,item);
            notifyItemChanged(position);

        }
    }

    /**
     * Setting the toggle can change the row count in several ways, so the whole data set is refreshed.
     */
    public void setHeaderView(View header) {
        headerView = header;
        notifyDataSetChanged();
    }
    public void setOnCountChangeListener(WashClothTypeAdapter.OnCountChangeListener countChangeListener) {
        this.countChangeListener = countChangeListener;
    }

    public void setOnItemClickListener(WashClothTypeAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(WashClothTypeAdapter.OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setOnExpandListener(WashClothTypeAdapter.OnExpandListener expandListener) {
        this.expandListener = expandListener;
    }


    /**
     * A null list becomes a new empty list; otherwise the caller's list object is kept, so later
     * in-place edits such as clearItems act on it. No listener is told.
     */
    public synchronized void setItems(List<ReportRepairItem> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns Object, so callers must cast; any index outside the list gives null.
     */
    public Object getItem(int position) {
        return items == null || items.size() == 0 || position < 0 || position >= items.size() ?
                null : items.get(position);
    }

    /**
     * Starts at "0" and, for each non-null item, adds price times parsed count through the
     * FormatUtils decimal helpers; an empty list gives "0".
     */
    public synchronized String calcTotalPrice() {
        String total = "0";
        if (items != null && items.size() != 0) {
            ReportRepairItem example = null;

            for (int i = 0; i < items.size(); i++) {
                example = items.get(i);
                if (example != null) {

                    int num = 0;

                    if (!TextUtils.isEmpty(example.getNum())) {
                        if (FormatUtils.isIntegerString(example.getNum()) && FormatUtils.isInteger(example.getNum())) {
                            num = Integer.valueOf(example.getNum());
                        }
                    }


                    total = FormatUtils.addDecimal(total, FormatUtils.multiplyDecimal(example.getPrice(), num));
                }
            }
        }
        return total;
    }

    /**
     * Returns true at the first item whose count passes both integer checks and is above zero;
     * counts "0", "" and "2" return true at the third item.
     */
    public synchronized boolean hasSelected(List<ReportRepairItem> items) {
        if (items == null || items.size() == 0) {
            return false;
        }
        int num = 0;
        for (ReportRepairItem item : items) {
            if (!TextUtils.isEmpty(item.getNum())) {
                if(FormatUtils.isIntegerString(item.getNum()) && FormatUtils.isInteger(item.getNum())){
                    num = Integer.valueOf(item.getNum()).intValue();
                }
            }
            if (num > 0) {
                return true;
            }
        }
        return false;
    }


    public synchronized int getTotalCount() {
        return countTotal(items);
    }

    /**
     * Sums counts that pass both FormatUtils integer checks and skips the rest; "1", "4" and "n"
     * give 5.
     */
    public synchronized int countTotal(List<ReportRepairItem> items) {
        int result = 0;
        if (items == null || items.size() == 0) {
            return result;
        }

        String numSign = "0";

        for (int i = 0; i < items.size(); i++) {
            numSign = items.get(i).getNum();
            if(FormatUtils.isIntegerString(numSign) && FormatUtils.isInteger(numSign)){
                result =result + Integer.valueOf(numSign);
            }
        }
        return result;
    }

    /**
     * Empties the current list in place, which is the caller's own list if one was passed to
     * setItems, then reports a count of 0.
     */
    public synchronized void clearItems() {
        items.clear();
        notifyDataSetChanged();
        if (countChangeListener != null) {
            countChangeListener.onCountChanged(countTotal(items));
        }
    }

    /**
     * With no items only the count is reported, not the price.
     */
    public synchronized void clearAllNums() {
        if (items == null || items.size() == 0) {
            if (countChangeListener != null) {
                countChangeListener.onCountChanged(countTotal(items));
            }
            return;
        }

        if(items != null && items.size() >0){
            // Counts are zeroed on the same item objects, but the items are collected into a new
            // list, so the adapter stops sharing the list object it was given.
            List<ReportRepairItem> itemList = new ArrayList<>();
            for(ReportRepairItem item:items){
                item.setNum("0");
                itemList.add(item);
            }
            items = itemList;
        }

        notifyDataSetChanged();


        if (countChangeListener != null) {
            // The count is known to be 0 after zeroing, so it is passed directly, while the price
            // is still recomputed.
            countChangeListener.onCountChanged(0);
            countChangeListener.onPriceChanged(calcTotalPrice());
        }

    }


    /**
     * With no extra views this is the item count. With only the toggle and an overflowing list it
     * is maxVisibleCount + 1 when collapsed and size + 1 when expanded. With only the first-row
     * view and an overflowing list it is maxVisibleCount + 1, and with both views it is size + 2
     * for a non-empty list.
     */
    @Override
    public int getItemCount() {

        int result = 0;

        if (footerView == null && headerView == null) {
            if (null != items && items.size() != 0)
                result = items.size();
        } else if (footerView == null && headerView != null) {
            // With 10 items and the default limit, collapsed gives 7 rows (six goods plus the
            // toggle) and expanded gives 11.
            if (hasOverflow(items))
                result = expanded ? items.size() + 1 : maxVisibleCount + 1;
            else if (null != items && items.size() > 0)
                result = items.size();
        } else if (footerView != null && headerView == null) {
            if (hasOverflow(items))
                result = maxVisibleCount + 1;
            else if (null != items && items.size() > 0)
                result = items.size();
        } else {
            if (null != items && items.size() > 0)
                result = items.size() + 2;
        }
        return result;

    }

    // 0: goods item, 1: footerView at the first position, 2: headerView (expand/collapse toggle) at the last position
    @Override
    public int getItemViewType(int position) {
        int result = 0;
        // Without overflow every position reports 0 even when extra views are set, so no
        // extra-view holder is created.
        if ((footerView != null || headerView != null)
                && hasOverflow(items)) {
            if (position == 0) {
                // Position 0 is the first-row view only when one is set; otherwise it stays a
                // goods cell.
                result = footerView != null ? 1 : 0;
            } else if (position == getItemCount() - 1 && headerView != null) {
                result = 2;
            }
        }
        return result;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager glManager = (GridLayoutManager) layoutManager;
            // The existing lookup is kept so goods cells keep their earlier span sizes, while
            // types 1 and 2 take the full span count and fill a whole grid line.
            final GridLayoutManager.SpanSizeLookup originalLookup = glManager.getSpanSizeLookup();
            glManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int result;
                    int type = getItemViewType(position);
                    switch (type) {
                        case 0:
                            result = originalLookup == null ? 1 : originalLookup.getSpanSize(position);
                            break;
                        case 1:
                            result = ((GridLayoutManager) layoutManager).getSpanCount();
                            break;
                        case 2:
                            result = ((GridLayoutManager) layoutManager).getSpanCount();
                            break;
                        default:
                            result = 1;
                            break;
                    }
                    return result;
                }
            });
            glManager.setSpanCount(glManager.getSpanCount());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                // The instanceof check skips binding if a position reporting 0 holds a holder of
                // another type.
                if (holder instanceof GoodsViewHolder) {
                    ReportRepairItem item = (ReportRepairItem) getItem(position);
                    holder.itemView.setBackgroundResource(R.drawable.ll_bg_color_selector);

                    if (item != null) {
                        String numSign = item.getNum();
                        if (TextUtils.isEmpty(numSign)) {
                            numSign = "0";
                        }

                        // A count that fails either integer check counts as 0, which makes the
                        // badge INVISIBLE so it keeps its space in the cell; its text still shows
                        // the raw string.
                        int num = 0;
                        if (FormatUtils.isIntegerString(numSign)&&FormatUtils.isInteger(numSign)) {
                            num = Integer.valueOf(numSign);
                        }

                        ((GoodsViewHolder) holder).checkBox.setVisibility(num <= 0 ? View.INVISIBLE : View.VISIBLE);

                        ((GoodsViewHolder) holder).checkBox.setText(numSign);
                        ((GoodsViewHolder) holder).checkBox.setBackgroundResource(R.drawable.point_press_bg);

                    }

                    ((GoodsViewHolder) holder).bind(item);
                }
                break;
            // Only the toggle is bound, to match its label and arrow to the current state; type 1
            // rows show the supplied view as is.
            case 2:
                if (holder instanceof ExpandViewHolder) {
                    ((ExpandViewHolder) holder).setExpanded(expanded);
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder result = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Extra views serve only their own types and only while set; any other case gets a freshly
        // inflated goods cell.
        if (footerView != null && viewType == 1) {
            result = new WashClothTypeAdapter.HeaderViewHolder(footerView);
        } else if (headerView != null && viewType == 2) {
            final WashClothTypeAdapter.ExpandViewHolder expandHolder = new WashClothTypeAdapter.ExpandViewHolder(headerView);

            if (expandHolder.itemView != null) {
                expandHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Flipping the state and refreshing everything changes the row count, from
                        // 7 to 11 for ten items, and the rebind updates the label; the listener
                        // then gets the new state.
                        expanded = !expanded;
                        notifyDataSetChanged();
                        if (expandListener != null) {
                            expandListener.onExpandChanged(expandHolder.itemView, expandHolder.getAdapterPosition(), viewType, expanded);
                        }
                    }
                });
            }
            result = expandHolder;
        } else {
            View itemView = inflater.inflate(R.layout.item_wash_clothes_items_layout, parent, false);
            final WashClothTypeAdapter.GoodsViewHolder goodsHolder = new WashClothTypeAdapter.GoodsViewHolder(itemView);
            // Position is read at click time so it follows the holder when reused; viewType is the
            // value this holder was created for.
            goodsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(goodsHolder.itemView, goodsHolder.getAdapterPosition(), viewType);
                    }
                }
            });
            goodsHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    // Without a long-click listener this returns false, so the long press is not
                    // consumed.
                    return longClickListener != null && longClickListener.onItemLongClick(goodsHolder.itemView, goodsHolder.getAdapterPosition(), viewType);
                }
            });
            result = goodsHolder;
        }

        return result;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int viewType);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position, int viewType);
    }

    public interface OnExpandListener {
        void onExpandChanged(View view, int position, int viewType, boolean isExpanded);
    }

    /**
     * Receives the count from clearItems and clearAllNums; only clearAllNums also sends the price.
     */
    public interface OnCountChangeListener {
        void onCountChanged(int count);
        void onPriceChanged(String priceChanged);
    }
}
