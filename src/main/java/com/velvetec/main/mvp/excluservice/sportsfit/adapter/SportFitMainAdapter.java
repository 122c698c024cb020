/*
 * Shows a list of service items with single selection and an optional toggle row. When collapsed
 * the list shows only the first pageSize items; when expanded it shows all of them. getItemCount
 * and getItemViewType work out from headerView, expandView, expanded and pageSize how many rows
 * exist and what type each one is. onCreateViewHolder builds a header, toggle or item holder by
 * type, and onBindViewHolder fills item rows and refreshes the toggle's text and arrow.
 * selectedPosition is set from outside; getSelectedItem and getSelectedPrice read the item at it.
 * Item clicks go to listeners with the current adapter position, and a toggle click flips expanded
 * and refreshes the whole list.
 */
package com.velvetec.main.mvp.excluservice.sportsfit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvetec.main.R;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.mvp.excluservice.bean.ReportRepairItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 运动健身适配器
 */

public class SportFitMainAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Never null, because setItems replaces null with an empty list.
     */
    private List<ReportRepairItem> items = new ArrayList<>();
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    private OnExpandToggleListener expandListener;
    private View headerView;
    private View expandView;
    /**
     * Number of items shown while collapsed; lists with this many items or fewer get no toggle
     * row.
     */
    protected int pageSize= 3;
    /**
     * Starts collapsed and flips on each click of the toggle row.
     */
    private volatile boolean expanded = false;

    /**
     * Index into items, or -1 for none; only setSelectedPosition and clearSelection change it, and
     * item clicks only notify the listener.
     */
    private  int selectedPosition = -1;

    /**
     * Example with pageSize 3: four items give true, while three items, an empty list or null give
     * false.
     */
    private boolean hasEnoughItems(List<ReportRepairItem> items){
        if (items == null || items.size() == 0 || items.size() <= pageSize){
            return false;
        }
        return true;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Full refresh so both the old and the new row rebind their checkbox.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setExpandView(View expandView) {
        this.expandView = expandView;
        // Attaching the view can add, remove or retype rows, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public void  setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The given list is kept by reference, not copied.
     */
    public void setItems(List<ReportRepairItem> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        }else {
            this.items = items;
        }

        notifyDataSetChanged();
    }

    public int getSelectedPrice() {
        // Prices are stored as strings and parsed here; a price that is not an integer throws
        // NumberFormatException.
        return selectedPosition == -1? 0 : Integer.valueOf(items.get(selectedPosition).getPrice());
    }

    public Object getItem(int position){
        // Out-of-range or negative positions give null instead of throwing.
        if (items == null || items.size() == 0 || position < 0 || position >= items.size()) {
            return null;
        }

        return items.get(position);
    }

    public ReportRepairItem getSelectedItem() {
        // Cast is needed because getItem returns Object.
        return getSelectedPosition() == -1? null : (ReportRepairItem) getItem(getSelectedPosition());
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (headerView == null && expandView == null) {
            count = items == null || items.size() == 0 ? count : items.size();
        }else if (headerView == null && expandView != null) {
            // Example with pageSize 3, five items and only a toggle view: collapsed gives 3 + 1 =
            // 4 rows (three items plus the toggle), expanded gives 5 + 1 = 6.
            if (hasEnoughItems(items)){
                count = expanded == true ? items.size() + 1 : pageSize + 1;
            } else {
                // Too few items for a toggle, so only the items are counted.
                count = items == null ? count : items.size();
            }
        } else if (headerView != null && expandView == null) {
            // Example with pageSize 3 and five items: 4 rows, whatever the value of expanded.
            if (hasEnoughItems(items)){
                count = pageSize + 1;
            } else {
                count = items == null ? count : items.size();
            }
        } else {
            // Both extra views present: items plus two rows, but an empty list gives 0.
            count = items == null || items.size() == 0 ? count : items.size() + 2;
        }
        return count;
    }

    // 0: item, 1: header, 2: expand/collapse toggle
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Types other than 0 are only given when the list is longer than pageSize; otherwise every
        // row is an item row.
        if (headerView != null || expandView != null) {
            if (hasEnoughItems(items)) {
                if (position == 0) {
                    if( headerView != null) {
                        type = 1;
                    }
                } else if (position == getItemCount() - 1) {
                    if (expandView != null) {
                        type = 2;
                    }
                }
            }
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                // A holder of another type reaching this branch is left unbound.
                if (!(holder instanceof ItemViewHolder)) return;
                ((ItemViewHolder) holder).checkBox.setChecked(selectedPosition == position);
                ReportRepairItem item = (ReportRepairItem) getItem(position);
                ((ItemViewHolder) holder).bind(item);
                // This only happens when there are too few items for a toggle, so the last item
                // row sits directly above nothing and its divider is hidden.
                if (expandView != null &&  position == getItemCount() - 1) {
                    ((ItemViewHolder) holder).divider.setVisibility(View.GONE);
                } else {
                    ((ItemViewHolder) holder).divider.setVisibility(View.VISIBLE);
                }
                break;

            case 2:
                if (!(holder instanceof ExpandViewHolder)) return;
                ((ExpandViewHolder) holder).updateExpandState(expanded);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        // Type 1 wraps the single headerView instance as is.
        if (headerView != null && viewType == 1) {
            holder = new HeaderViewHolder(headerView);
        } else  if (expandView != null && viewType == 2){
            // Wraps the single expandView instance; its click listener is attached once, at
            // creation, rather than on every bind.
            final ExpandViewHolder expandHolder = new ExpandViewHolder(expandView);
            if (expandHolder.itemView != null) {
                expandHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flipping expanded changes getItemCount, so the list is refreshed before
                        // the listener is told the new state.
                        expanded = !expanded;
                        notifyDataSetChanged();
                        if (expandListener != null) {
                            expandListener.onExpandToggle(expandHolder.itemView,
                                    expandHolder.getAdapterPosition(), viewType, expanded);
                        }
                    }
                });
            }
            holder = expandHolder;

        }else {
            final View view = inflater.inflate(R.layout.layout_clean_serve_items, parent, false);
            final ItemViewHolder itemHolder = new ItemViewHolder(view);
            holder = itemHolder;
            // getAdapterPosition is read at click time, so the reported position reflects later
            // inserts and removals.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(itemHolder.itemView, itemHolder.getAdapterPosition(), viewType);
                    }
                }
            });
            itemHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returns false when no listener is set, so the long press is not consumed.
                    return longClickListener != null ? longClickListener.onItemLongClick(itemHolder.itemView,
                            itemHolder.getAdapterPosition(), viewType): false;
                }
            });

        }
        return holder;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position, int viewType);
    }

    public interface OnItemLongClickListener {
        public boolean onItemLongClick(View view, int position, int viewType);
    }

    public interface OnExpandToggleListener {
        public void onExpandToggle(View view, int position, int viewType, boolean expand);
    }

    private static class ExpandViewHolder extends RecyclerView.ViewHolder {
        Context context;
        TextView expandText;
        ImageView arrowIcon;

        public ExpandViewHolder(View itemView) {
            super(itemView);
            // Applied to the shared expandView each time a toggle holder is built.
            itemView.setBackgroundResource(R.drawable.ll_bg_color_selector);
            context = itemView.getContext();
            expandText = (TextView) itemView.findViewById(R.id.tv_expand_collapse);
            arrowIcon = (ImageView) itemView.findViewById(R.id.iv_arrow);
        }

        /**
         * Expanded shows the collapse text with an up arrow; collapsed shows the show-all text
         * with a down arrow.
         */
        public void updateExpandState(boolean expand) {
            if (expand) {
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

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        Context context;
        CheckBox checkBox;
        ImageView coverImage;
        TextView nameText;
        TextView noteText;
        TextView priceText;
        TextView countTimeText;
        View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_img);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_type);
            noteText = (TextView) itemView.findViewById(R.id.tv_item_type_desc);
            priceText = (TextView) itemView.findViewById(R.id.tv_jellybean_num_payed);
            countTimeText = (TextView) itemView.findViewById(R.id.tv_count_time);
            divider = itemView.findViewById(R.id.view_line);
            // Example: a screen 1080 wide gives a cover 216 wide and 216 * 50 / 60 = 180 high, a
            // 6:5 ratio.
            int coverWidth = ScreenUtils.getScreenWidth(context) / 5;
            ViewGroup.LayoutParams params = coverImage.getLayoutParams();
            params.width = coverWidth;
            params.height = coverWidth * 50 / 60;
            coverImage.setLayoutParams(params);
        }

        public void bind(ReportRepairItem item) {
            // A null item leaves whatever the views last showed.
            if(item != null) {
                Glide.with(context).load(item.getCoverUrl()).into(coverImage);
                nameText.setText(item.getName());
                noteText.setText(item.getNote());
                priceText.setText(item.getPrice());
                // The count-time field is always hidden in these rows.
                countTimeText.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Wraps headerView unchanged; nothing is bound to it in onBindViewHolder.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
