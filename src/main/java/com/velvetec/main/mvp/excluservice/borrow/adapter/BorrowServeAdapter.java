/*
 * Feeds a RecyclerView with a list of service items, optionally preceded by a header row and
 * followed by an expand/collapse footer row, and tracks which row positions the user has checked.
 * setItems and addFooter change the data or the extra rows and refresh the whole list.
 * getItemCount and getItemViewType then decide how many rows exist and which are header (type 1),
 * footer (type 2) or item (type 0), and onCreateViewHolder and onBindViewHolder build and fill
 * rows from that. Clicking the footer flips the shared expanded flag, which changes the row count
 * on the next pass, and toggleCheck updates checkedPositions, which binding reads to draw the
 * checked look.
 */
package com.velvetec.main.mvp.excluservice.borrow.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvetec.main.R;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.mvp.excluservice.bean.BaseServeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 借用服务列表Adapter
 */

public class BorrowServeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 折叠界限
     */
    protected int collapseLimit = 6;
    /**
     * header
     */
    private View headerView;
    /**
     * footer('展开全部/折叠'视图)
     */
    private View footerView;
    /**
     * 是否展开
     */
    private volatile boolean expanded = false;
    /**
     * 数据源
     */
    private List<BaseServeItem> items = new ArrayList<>();
    /**
     * 存放被选中Item的position
     */
    private List<Integer> checkedPositions = new ArrayList<>();
    /**
     * ItemClick Listener
     */
    private OnItemClickListener onItemClickListener;
    /**
     * ItemLongClickListener
     */
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * ItemCheckListener
     */
    private OnItemCheckListener onItemCheckListener;
    /**
     * 改变的选中状态监听
     */
    private OnSelectionChangedListener selectionListener;


    /**
     * (个数)超过设定('折叠界限')值的列表
     *
     * @param list 数据源
     * @return
     */
    private boolean exceedsLimit(List<BaseServeItem> list) {
        // True only when there are more than collapseLimit items, and null gives false. With the
        // default of 6, seven items return true and six return false, so folding and the
        // header/footer view types start at the seventh item.
        return list != null && list.size() != 0 && list.size() > collapseLimit;
    }

    /**
     * Item选中
     *
     * @param position
     */
    public void toggleCheck(int position) {
        if (checkedPositions == null)
            checkedPositions = new ArrayList<>();
        // Positions are adapter row positions, not data indexes, and tapping the same position
        // twice removes it again. The Integer cast makes remove use List.remove(Object), which
        // deletes the value. Without it, remove(int) would delete by index and could throw for a
        // large position.
        if (checkedPositions.contains(position))
            checkedPositions.remove((Integer) position);
        else
            checkedPositions.add(position);
        // Data Set Changed
        notifyItemChanged(position);
        // The listener receives the number of checked positions after the toggle, for example 2
        // after a second row is checked.
        if (selectionListener != null)
            selectionListener.onSelectionChanged(checkedPositions.size());
    }

    /**
     * 设置footer(此处的footer参数并不代表新产生的View作为footer
     * 而是unexpanded状态下的'展开折叠'footer/expanded状态下的'折叠'footer)
     *
     * @param footer 视图
     */
    public void addFooter(View footer) {
        // Only the reference is stored, and onCreateViewHolder wraps this same View whenever a
        // footer holder is created.
        footerView = footer;
        // Adding the footer can change the collapsed row count, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    /**
     * Item点击事件监听回调函数
     *
     * @param listener 回调接口
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.onItemCheckListener = listener;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    /**
     * 设置数据列表
     *
     * @param data 数据
     */
    public void setItems(List<BaseServeItem> data) {
        // A null list becomes an empty list so the count and lookup methods see size zero. A
        // non-null list is kept as given rather than copied.
        if (data == null) this.items = new ArrayList<>();
        else this.items = data;
        // Data Set Changed
        this.notifyDataSetChanged();
    }

    /**
     * 根据查询(默认)返回该项的数据
     *
     * @param position 位置索引
     * @return Object
     */
    public Object getItem(int position) {
        // An empty list or any position outside 0..size-1 yields null. onBindViewHolder passes the
        // row position straight in, so rows past the data get null.
        if (items != null && items.size() != 0 && position >= 0 && position < items.size())
            return items.get(position);
        else return null;
    }

    @Override
    public int getItemCount() {
        // Worked example with collapseLimit 6 and 10 items: footer only gives 7 rows when
        // collapsed (6 items plus footer) and 11 when expanded, header only gives 7, both give 12,
        // and neither gives 10. With 4 items, footer only or header only gives 4 rows, while both
        // give 6.
        int count = 0;
        // 没有Header和Footer--默认显示源数据(统一为Item布局)
        if (headerView == null && footerView == null) {
            count = (items == null || items.size() == 0) ? 0 : items.size();

            // 仅设置footer(unexpanded-'展开全部'/expanded-'折叠')
        } else if (headerView == null && footerView != null) {
            // The expanded flag is read only in this branch, so the header-only and both branches
            // give the same count whether expanded or not.
            if (exceedsLimit(items)) count = expanded ? items.size() + 1 : collapseLimit + 1;
            else count = (items == null || items.size() <= 0) ? 0 : items.size();

            // 仅设置header
        } else if (headerView != null && footerView == null) {
            if (exceedsLimit(items)) count = collapseLimit + 1;
            else count = items == null || items.size() <= 0 ? 0 : items.size();

            // header/footer同时设置
            // 注1:此处'unexpanded'时,真正显示的footer为'展开全部';'expanded'状态下为'折叠'
            // 注2:此处未按collapseLimit折叠
        } else
            count = (items == null || items.size() <= 0) ? 0 : items.size() + 2;

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Header and footer types are returned only when the list exceeds collapseLimit. Otherwise
        // every row is type 0, including the two extra rows counted when both header and footer
        // are set. With footer only, 10 items and the collapsed state, position 6 equals
        // getItemCount()-1 and becomes the footer.
        int ViewType = 0;
        if (headerView != null || footerView != null)
            if (exceedsLimit(items)) {
                if (position == 0 && headerView != null) ViewType = 1;
                else if (position == getItemCount() - 1 && footerView != null) ViewType = 2;
            }
        return ViewType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only grid layouts get the span override, so with other layout managers header and footer
        // rows lay out like items.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            // The previous lookup is captured so item rows keep the span sizes it gave, and if
            // there is none each item takes one span.
            final GridLayoutManager.SpanSizeLookup originalSpanSizeLookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int ty = getItemViewType(position);
                    switch (ty) {
                        case 0:
                            return originalSpanSizeLookup != null ? originalSpanSizeLookup.getSpanSize(position) : 1;
                        case 1:
                            //header和footer独占一行
                            return ((GridLayoutManager) layoutManager).getSpanCount();
                        case 2:
                            return ((GridLayoutManager) layoutManager).getSpanCount();
                        default:
                            return 1;
                    }
                }
            });
            // 设置spanCount
            grid.setSpanCount(grid.getSpanCount());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Item rows get their checked background and visible check mark from checkedPositions. The
        // check mark uses INVISIBLE rather than GONE, so it keeps its layout space when unchecked.
        switch (getItemViewType(position)) {
            case 0:
                if (holder instanceof ItemViewHolder) {
                    // 是否已选
                    if (checkedPositions.contains(position))
                        ((ItemViewHolder) holder).itemView.setBackgroundResource(R.drawable.shape_item_borrow_check);
                    else
                        ((ItemViewHolder) holder).itemView.setBackgroundResource(R.drawable.ll_bg_color_selector);
                    ((ItemViewHolder) holder).checkBox.setVisibility(checkedPositions.contains(position) ? View.VISIBLE : View.INVISIBLE);
                    ((ItemViewHolder) holder).checkBox.setBackgroundResource(R.drawable.ic_checkbox_checked);
                    // The row position is used directly as the data index. For positions past the
                    // data, getItem returns null and bindItem returns without loading anything.
                    BaseServeItem item = (BaseServeItem) getItem(position);
                    ((ItemViewHolder) holder).bindItem(item);
                }
                break;
            case 1:   // Header
                break;
            case 2:   // Footer
                // The footer text and arrow follow the expanded flag each time the footer is
                // rebound, which happens after the click handler's notifyDataSetChanged.
                if (holder instanceof ExpandViewHolder)
                    ((ExpandViewHolder) holder).setExpanded(expanded);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Header and footer holders wrap the Views supplied by the caller instead of inflating new
        // ones, while item rows are inflated from the item layout.
        if (headerView != null && viewType == 1) {
            holder = new HeaderViewHolder(headerView);
        } else if (footerView != null && viewType == 2) {
            holder = new ExpandViewHolder(footerView);
            // Apply Listener to the ExpandViewHolder
            final ExpandViewHolder expandHolder = (ExpandViewHolder) holder;
            if (expandHolder.itemView != null) {
                expandHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flipping expanded changes getItemCount, so the whole data set is
                        // refreshed before the listener is told the new state along with the
                        // footer's type 2.
                        expanded = !expanded;
                        notifyDataSetChanged();
                        // ExpandViewHolder点击事件回调
                        if (onItemCheckListener != null)
                            onItemCheckListener.onItemCheckChanged(expandHolder.itemView,
                                    expandHolder.getAdapterPosition(), viewType, expanded);
                    }
                });
            }
        } else {
            View rootView = inflater.inflate(R.layout.item_borrow_items_layout, parent, false);
            final ItemViewHolder itemHolder = new ItemViewHolder(rootView);
            // Apply Listener to the ContentViewHolder
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so it reflects the row's current
                    // position rather than the position where it was first bound. RecyclerView
                    // returns NO_POSITION (-1) while an adapter update is still pending.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(itemHolder.itemView, itemHolder.getAdapterPosition(), viewType);
                }
            });
            itemHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Without a listener this returns false, so the long press is not consumed.
                    // Otherwise the listener's return value decides whether the event is consumed.
                    return onItemLongClickListener != null &&
                            onItemLongClickListener.onItemLongClick(itemHolder.itemView,
                                    itemHolder.getAdapterPosition(), viewType);
                }
            });
            holder = itemHolder;
        }
        return holder;
    }

    /**
     * ItemClick事件监听
     */
    public interface OnItemClickListener {
        /**
         * @param view     该Item视图
         * @param position 当前位置
         * @param viewType 当前Item类型
         */
        void onItemClick(View view, int position, int viewType);
    }

    /**
     * Footer展开状态更改监听
     */
    public interface OnItemCheckListener {
        /**
         * @param view     该Item视图
         * @param position 当前位置
         * @param viewType 当前Item类型
         * @param expanded 展开状态
         */
        void onItemCheckChanged(View view, int position, int viewType, boolean expanded);
    }

    /**
     * Item选中状态更改监听
     */
    public interface OnSelectionChangedListener {
        /**
         * count is the number of checked positions after the latest toggle.
         */
        void onSelectionChanged(int count);
    }

    /**
     * ItemLongClick事件回调
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position, int viewType);
    }

    /**
     * ContentViewHolder
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        // Context
        Context context;
        // 是否已选
        TextView checkBox;
        // 内容图片
        ImageView itemImage;
        // 库存状态图片--N
        ImageView stockStateIcon;
        // 服务名
        TextView itemName;
        // 服务金额/免费
        TextView priceText;

        /**
         * 初始化
         *
         * @param itemView
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            checkBox = (TextView) itemView.findViewById(R.id.cb_check);
            itemImage = (ImageView) itemView.findViewById(R.id.iv_item_img);
            stockStateIcon = (ImageView) itemView.findViewById(R.id.iv_stock_state_ic);
            itemName = (TextView) itemView.findViewById(R.id.tv_item_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_free_or_amount);
            // 初始化设置图片大小
            int imgWidth = ScreenUtils.getScreenWidth(context) / 5;
            // The height scales the width by a dimension divided by itself, so the image is
            // square. On a 1080-pixel-wide screen the width is 1080 / 5 = 216, and the image is
            // 216 by 216 pixels.
            int imgHeight = imgWidth * context.getResources().getDimensionPixelOffset(R.dimen.padding_80dp) / context.getResources().getDimensionPixelOffset(R.dimen.padding_80dp);
            // The layout params from the inflated layout are changed in place and then set back so
            // the new size is applied.
            ViewGroup.LayoutParams layoutParams = itemImage.getLayoutParams();
            layoutParams.width = imgWidth;
            layoutParams.height = imgHeight;
            itemImage.setLayoutParams(layoutParams);
        }

        /**
         * 数据绑定
         *
         * @param item 对象
         */
        public void bindItem(BaseServeItem item) {
            // A null item leaves the row's previous image and text unchanged, and because holders
            // are recycled that content may belong to an earlier item.
            if (item == null) return;

            // bind data
            Glide
                    .with(context)
                    .load(item.getItemImgUrl())
                    .into(itemImage);
            // The name and price are fixed text and do not read the item. Only the image URL comes
            // from it.
            itemName.setText("物品名称");
            priceText.setText("免费");
        }
    }

    /**
     * HeaderViewHolder
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * ExpandViewHolder
     */
    private static class ExpandViewHolder extends RecyclerView.ViewHolder {
        // Context
        Context context;
        // “展开全部/折叠” 文本
        TextView expandToggle;
        // icon图
        ImageView arrowIcon;

        public ExpandViewHolder(View itemView) {
            super(itemView);
            // The footer gets the same pressable background that unchecked item rows use.
            itemView.setBackgroundResource(R.drawable.ll_bg_color_selector);
            this.context = itemView.getContext();
            expandToggle = (TextView) itemView.findViewById(R.id.tv_expand_collapse);
            arrowIcon = (ImageView) itemView.findViewById(R.id.iv_arrow);
        }

        /**
         * 布局更新
         *
         * @param expanded
         */
        public void setExpanded(boolean expanded) {
            // The expanded state shows the collapse label with the up arrow, and the collapsed
            // state shows the show-all label with the down arrow.
            if (expanded) {
                // true 'collapse' 折叠
                String collapse = context.getResources().getString(R.string.collapse);
                expandToggle.setText(collapse);
                arrowIcon.setImageResource(R.drawable.ic_gray_arrow_up);
            } else {
                // false '展开全部'
                String expand = context.getResources().getString(R.string.show_all);
                expandToggle.setText(expand);
                arrowIcon.setImageResource(R.drawable.ic_gray_arrow_bottom);
            }
        }
    }
}
