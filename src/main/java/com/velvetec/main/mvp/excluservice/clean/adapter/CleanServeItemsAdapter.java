/*
 * Shows ReportRepairItem rows, each with a checkbox, and lets the user select rows and add up
 * their prices. Items come in through setItems. The selection is kept as a list of adapter
 * positions that toggleSelection, clearSelection and the bind step all read, and a selection
 * listener is told the new count after each change. When a header or footer view is set and the
 * list is longer than threshold, only threshold content rows plus that extra row are counted.
 * Clicking the footer flips expanded and rebuilds the list. getItemCount and getItemViewType
 * decide which positions are header, footer or content, and onCreateViewHolder and
 * onBindViewHolder act on that type.
 */
package com.velvetec.main.mvp.excluservice.clean.adapter;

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

public class CleanServeItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    private OnExpandClickListener expandListener;
    private OnSelectionChangedListener selectionListener;
    private View headerView;
    private View footerView;
    // 给定阈值
    protected int threshold = 3;
    /**
     * Whether the footer currently shows all rows. Only the footer's click listener flips it, and
     * getItemCount reads it only in the footer-only case.
     */
    private volatile boolean expanded = false;
    private List<ReportRepairItem> items = new ArrayList<>();
    /**
     * Holds the adapter positions of checked rows in the order they were checked. setItems does
     * not reset them, so they keep pointing at the same indices in a replacement list.
     */
    private List<Integer> selectedPositions = new ArrayList<>();

    /**
     * 超出阈值
     */
    private boolean exceedsThreshold(List<ReportRepairItem> items) {
        // With threshold 3, a list of 4 or more items exceeds it; a null or empty list never does.
        return items != null && items.size() != 0 && items.size() > threshold;
    }

    public List<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * 选择或者取消position位置的元素
     */
    public void toggleSelection(int position) {
        if (selectedPositions == null) {
            selectedPositions = new ArrayList<>();
        }
        if (selectedPositions.contains(position)) {
            // Integer.valueOf makes this remove by value; remove(int) would drop the entry at that
            // index of the list instead.
            selectedPositions.remove(Integer.valueOf(position));
        } else {
            selectedPositions.add(position);
        }
        // 刷新该项视图
        notifyItemChanged(position);
        // The listener receives the count after the change, e.g. 2 when one of three checked rows
        // is unchecked.
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedPositions.size());
        }
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // The field is set first so that getItemCount already reflects the footer when the change
        // is reported.
        notifyDataSetChanged();
    }

    /**
     * 单击监听
     *
     * @param clickListener 单击监听器
     */
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItems(List<ReportRepairItem> itemList) {
        if (itemList == null) {
            this.items = new ArrayList<>();
        } else {
            // The caller's list is kept by reference, not copied.
            this.items = itemList;
        }
        notifyDataSetChanged();
    }

    public int getTotalPrice() {
        int total = 0;
        if (selectedPositions != null && selectedPositions.size() != 0) {
            for (int i = 0; i < selectedPositions.size(); i++) {
                // Each price string is parsed as a whole number, so a price like "12.5" or an
                // empty string makes Integer.valueOf throw NumberFormatException. With selected
                // positions [0, 2] and prices "30" and "45", the total is 75.
                total += Integer.valueOf(this.items.get(selectedPositions.get(i)).getPrice());
            }
        }
        return total;
    }

    public void toggleSelectionByItemId(int itemsId) {
        // Every item whose id matches is toggled, so duplicate ids toggle several rows.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemId() == itemsId) {
                toggleSelection(i);
            }
        }
    }

    public Object getItem(int position) {
        // Returns null rather than throwing for any position outside the list.
        return items == null || items.size() == 0 || position < 0 || position >= items.size() ? null : items.get(position);
    }

    public List<ReportRepairItem> getSelectedItems() {
        List<ReportRepairItem> itemList = new ArrayList<>();
        // With nothing selected the result is null, not an empty list, so callers must check for
        // null.
        if (getSelectedPositions() == null || getSelectedPositions().size() == 0) {
            itemList = null;
        } else {
            List<Integer> selectedPositions = getSelectedPositions();
            for (int i = 0; i < selectedPositions.size(); i++) {
                // Items come out in the order they were selected; a stored position beyond the
                // current list adds null.
                itemList.add((ReportRepairItem) getItem(selectedPositions.get(i)));
            }
        }
        return itemList;
    }

    public void clearSelection() {
        if (!selectedPositions.isEmpty()) {
            selectedPositions.clear();
            // The whole list is refreshed because any visible row may have its checkbox set.
            notifyDataSetChanged();
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(0);
            }
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Counts by which of header and footer are set. Footer only, 5 items: collapsed gives 3 +
        // 1 = 4 and expanded gives 5 + 1 = 6, while 3 or fewer items give just their count with no
        // footer row. Header only: threshold + 1 when the list exceeds threshold, else the item
        // count. Both set: items + 2 when non-empty, 0 when empty.
        if (headerView == null && footerView == null) {
            count = items == null || items.size() == 0 ? 0 : items.size();
        } else {
            if (headerView == null && footerView != null) {
                if (exceedsThreshold(items)) {
                    count = expanded ? items.size() + 1 : threshold + 1;
                } else {
                    count = items != null && items.size() > 0 ? items.size() : 0;
                }
            } else if (headerView != null && footerView == null) {
                count = exceedsThreshold(items) ? threshold + 1 : items != null && items.size() > 0 ? items.size() : 0;

            } else {
                count = items != null && items.size() > 0 ? items.size() + 2 : 0;
            }

        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // Header and footer types are returned only when the list exceeds threshold; otherwise
        // every position, first and last included, is content type 0.
        if (headerView != null || footerView != null) {
            // 如果超出阈值
            if (exceedsThreshold(items)) {
                // 顶上的布局
                if (position == 0) {
                    viewType = headerView != null ? 1 : viewType;
                } else if (position == getItemCount() - 1) {
                    viewType = footerView != null ? 2 : viewType;
                }
            }
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.getItemViewType(position)) {
            case 0:
                if (holder instanceof CleanItemViewHolder) {
                    // 设置checkbox选中
                    ((CleanItemViewHolder) holder).checkBox.setChecked(selectedPositions.contains(position));
                    // The adapter position is used directly as the index into items.
                    ReportRepairItem itemBean = (ReportRepairItem) getItem(position);
                    ((CleanItemViewHolder) holder).bind(itemBean);
                    // The last row hides its divider when a footer is set; this branch reaches the
                    // last position only when that position is typed as content.
                    if (footerView != null && position == getItemCount() - 1) {
                        ((CleanItemViewHolder) holder).dividerLine.setVisibility(View.GONE);
                    } else {
                        ((CleanItemViewHolder) holder).dividerLine.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2:
                if (holder instanceof ExpandViewHolder) {
                    ((ExpandViewHolder) holder).setExpanded(expanded);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        // The header and footer holders wrap the single views that were passed in, not inflated
        // copies.
        if (headerView != null && viewType == 1) {
            holder = new HeaderViewHolder(headerView);
        } else if (footerView != null && viewType == 2) {
            final ExpandViewHolder expandHolder = new ExpandViewHolder(footerView);
            holder = expandHolder;
            // 注册点击监听
            if (expandHolder.itemView != null) {
                expandHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flipping expanded changes getItemCount, so the whole list is refreshed
                        // instead of one row; the listener then receives the new state.
                        expanded = !expanded;
                        notifyDataSetChanged();
                        if (expandListener != null) {
                            expandListener.onExpandClick(expandHolder.itemView, expandHolder.getAdapterPosition(), viewType, expanded);
                        }
                    }
                });
            }
        } else {
            // 内容布局
            View view = inflater.inflate(R.layout.layout_clean_serve_items, parent, false);
            final CleanItemViewHolder cleanHolder = new CleanItemViewHolder(view);
            holder = cleanHolder;
            // 单击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The position is read at click time so that it stays current after
                        // inserts or removals; it can be NO_POSITION while a layout is pending.
                        clickListener.onItemClick(cleanHolder.itemView, cleanHolder.getAdapterPosition(), viewType);
                    }
                }
            });
            // 长按事件
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns false when no listener is set, so the long press is not consumed.
                    return longClickListener != null
                            ? longClickListener.onItemLongClick(cleanHolder.itemView, cleanHolder.getAdapterPosition(), viewType) : false;
                }
            });
        }
        return holder;
    }

    private static class ExpandViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView arrowView;
        Context context;

        public ExpandViewHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundResource(R.drawable.ll_bg_color_selector);
            context = itemView.getContext();
            titleView = (TextView) itemView.findViewById(R.id.tv_expand_collapse);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
        }

        /**
         * True shows the collapse text with the up arrow; false shows the show-all text with the
         * down arrow.
         */
        public void setExpanded(boolean expanded) {
            if (expanded) {
                String collapse = context.getResources().getString(R.string.collapse);
                titleView.setText(collapse);
                arrowView.setImageResource(R.drawable.ic_gray_arrow_up);
            } else {
                String showAll = context.getResources().getString(R.string.show_all);
                titleView.setText(showAll);
                arrowView.setImageResource(R.drawable.ic_gray_arrow_bottom);
            }
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class CleanItemViewHolder extends RecyclerView.ViewHolder {
        // 覆盖图片
        ImageView coverImage;
        // 名称
        TextView nameText;
        // 备注
        TextView noteText;
        // 价格
        TextView priceText;
        // 计量单位
        TextView countTimeText;
        // 选择
        CheckBox checkBox;
        // 底部分割线
        View dividerLine;
        // 上下文
        Context context;

        public CleanItemViewHolder(View convertView) {
            super(convertView);
            context = convertView.getContext();
            checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            coverImage = (ImageView) convertView.findViewById(R.id.iv_img);
            nameText = (TextView) convertView.findViewById(R.id.tv_item_type);
            noteText = (TextView) convertView.findViewById(R.id.tv_item_type_desc);
            priceText = (TextView) convertView.findViewById(R.id.tv_jellybean_num_payed);
            countTimeText = (TextView) convertView.findViewById(R.id.tv_count_time);
            dividerLine = convertView.findViewById(R.id.view_line);
            // The cover is one fifth of the screen width with a 6:5 width-to-height ratio: on a
            // 1080-pixel-wide screen it is 216 by 216 * 50 / 60 = 180 pixels.
            int width = ScreenUtils.getScreenWidth(context) / 5;
            ViewGroup.LayoutParams params = coverImage.getLayoutParams();
            params.width = width;
            params.height = width * 50 / 60;
            coverImage.setLayoutParams(params);
        }

        public void bind(ReportRepairItem itemBean) {
            // A null item leaves the recycled views showing what they last held.
            if (itemBean != null) {
                // 显示覆盖图片
                Glide.with(context).load(itemBean.getCoverUrl()).into(coverImage);
                // 名称
                nameText.setText(itemBean.getName());
                // 备注
                noteText.setText(itemBean.getNote());
                // 价格
                priceText.setText(itemBean.getPrice());
                // 计量单位
                countTimeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives the clicked row view, its adapter position at click time, and the view type passed
     * to onCreateViewHolder.
     */
    public interface OnItemClickListener {
        /**
         * 单击事件
         *
         * @param view     条目布局
         * @param position 位置
         */
        void onItemClick(View view, int position, int viewType);
    }

    public interface OnItemLongClickListener {
        /**
         * 长按事件
         *
         * @param view     条目布局
         * @param position 位置
         */
        boolean onItemLongClick(View view, int position, int viewType);
    }

    /**
     * expand is the state after the click.
     */
    public interface OnExpandClickListener {
        void onExpandClick(View view, int position, int viewType, boolean expand);
    }

    /**
     * count is the number of selected positions after the change.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(int count);
    }
}
