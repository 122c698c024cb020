/*
 * Shows the chosen laundry items as rows, each with a cover image, a name, a price and a +/-
 * stepper, and keeps each item's count string in step with its stepper. Stepper changes and the
 * delete button both go through setItemNum. It writes the new count into the shared item, redraws
 * that row and reports the recomputed total count and total price to the registered listeners.
 * Rows whose count is empty, non-numeric or not above zero are collapsed to zero size rather than
 * removed, so row positions always match indexes in the items list. Totals are recomputed from the
 * whole list on each change, not kept as running sums.
 */
package com.velvetec.main.mvp.excluservice.washclothes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landatix.lib.ordercar.asb.AnimShopButton;
import com.landatix.lib.ordercar.asb.IOnAddDelListener;
import com.velvetec.main.R;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.excluservice.bean.ReportRepairItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:服务已选洗衣属性
 */
public class SelectWashClothesItemsAdapter extends RecyclerView.Adapter {

    /**
     * Receives the recomputed total price from setItemNum and clearAllNums; setItems never calls
     * it.
     */
    private OnPriceChangeListener priceChangeListener;
    /**
     * Called only from the stepper callbacks, after setItemNum has stored the count, and only
     * while the holder's position still maps to an item.
     */
    private OnNumChangeListener numChangeListener;
    /**
     * Receives the sum of all parsed counts from setItemNum, clearAllNums and setItems.
     */
    private OnTotalCountListener totalCountListener;
    /**
     * Holds one row per item, including items whose count is zero; setItems replaces it with the
     * caller's list object.
     */
    private List<ReportRepairItem> items = new ArrayList<>();
    private Map<String, Integer> numMap = new HashMap<>();
    private ItemClickListener itemClickListener;

    public interface OnTotalCountListener {
        public void onTotalCountChanged(int totalCount);
    }

    public interface OnNumChangeListener {
        public void onNumChanged(int position, int num);
    }

    public interface OnPriceChangeListener {
        public void onPriceChanged(String price);
    }


    static class ItemViewHolder extends RecyclerView.ViewHolder {
        Context context;
        FrameLayout delItemLayout;
        ImageView typeIcon;
        TextView nameView;
        AnimShopButton stepper;
        TextView totalAmount;

        public ItemViewHolder(View view) {
            super(view);
            context = view.getContext();
            delItemLayout = (FrameLayout) view.findViewById(R.id.fl_del_item);
            typeIcon = (ImageView) view.findViewById(R.id.iv_item_type_icon);
            nameView = (TextView) view.findViewById(R.id.tv_item_name);
            stepper = (AnimShopButton) view.findViewById(R.id.ss_stepper);
            totalAmount = (TextView) view.findViewById(R.id.tv_total_amount);
        }

        /**
         * A count that fails either FormatUtils integer check shows as 0 on the stepper, and an
         * empty price is displayed as 0.0.
         */
        public void bind(ReportRepairItem item) {
            if (item == null) return;

            //1.洗衣框构建
            int size = context.getResources().getDimensionPixelSize(R.dimen.padding_80dp);

            // Forces the cover into an 80dp square whatever size the layout gives it; the cast
            // requires the icon's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) typeIcon.getLayoutParams();
            lp.width = size;
            lp.height = size;
            typeIcon.setLayoutParams(lp);

            Glide.with(context).load(item.getCoverUrl()).into(typeIcon);
            //2.洗衣名称构建
            nameView.setText(item.getName());

            int num = 0;

            if(FormatUtils.isIntegerString(item.getNum())&&FormatUtils.isInteger(item.getNum())) {
                num = Integer.valueOf(item.getNum());
            }

            stepper.setCount(num);

            //3.金额构建
            String price = item.getPrice();
            if(TextUtils.isEmpty(price)) {
                price ="0.0";
            }
            totalAmount.setText(price);

        }

        /**
         * Hiding sets the row to GONE with zero width and height; showing restores WRAP_CONTENT
         * height and MATCH_PARENT width, so a recycled holder that was collapsed can appear again.
         */
        public void setItemVisible(boolean visible) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visible) {
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
            }
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Any position outside the list gives null instead of throwing, including
     * RecyclerView.NO_POSITION (-1) from a holder that is no longer laid out.
     */
    public ReportRepairItem getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * Listeners are attached once per holder and read the holder's layout position when clicked,
     * so they follow the holder when it is reused for another item.
     */
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_washclothes_items_layout, parent, false);
        final ItemViewHolder holder = new ItemViewHolder(itemView);

        //4.删除选项设置
        holder.delItemLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Deleting sets the count to 0 rather than removing the item; the rebind that
                // follows collapses the row because its count is not above zero.
                setItemNum(holder.getLayoutPosition(),0);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.delItemLayout, holder.getLayoutPosition());
                }
            }
        });
        //增加减少按钮设置
        holder.stepper.setOnAddDelListener(new IOnAddDelListener() {
            @Override
            public void onAddSuccess(int num) {//增加成功后
                // The stepper passes the new absolute count, not a step; going from 2 to 3 passes
                // 3, which is stored as the string "3".
                setItemNum(holder.getLayoutPosition(),num);

                // The item check skips the callback when the holder's position no longer maps to
                // an item.
                if(numChangeListener != null && getItem(holder.getLayoutPosition()) != null)
                numChangeListener.onNumChanged(holder.getLayoutPosition(),num);
            }

            @Override
            public void onAddFailed(int num, FailType failType) {

            }

            @Override
            public void onDelSuccess(int num) {
                setItemNum(holder.getLayoutPosition(),num);
                if(numChangeListener != null && getItem(holder.getLayoutPosition()) != null)
                    numChangeListener.onNumChanged(holder.getLayoutPosition(),num);
            }

            @Override
            public void onDelFaild(int num, FailType failType) {
            }
        });
        return holder;
    }

    /**
     * Sets every count to "0" and redraws all rows, which collapses them all; with no items only
     * the price is reported, and it is then "0".
     */
    public synchronized void clearAllNums() {
        if (items == null || items.size() == 0){
            if(priceChangeListener != null) priceChangeListener.onPriceChanged(calcTotalPrice());
            return;
        }

        for(ReportRepairItem item :items){
            item.setNum("0");
        }
        notifyDataSetChanged();

        if(totalCountListener != null)
            totalCountListener.onTotalCountChanged(calcTotalCount(items));

        if(priceChangeListener != null) priceChangeListener.onPriceChanged(calcTotalPrice());

    }

    /**
     * With a valid position the count is stored and the price is reported before the count. An
     * empty list or an out-of-range position changes nothing and reports the count before the
     * price.
     */
    public synchronized void setItemNum(int position,int num){
        if(items == null || items.size() ==0) {
            if(totalCountListener != null) totalCountListener.onTotalCountChanged(calcTotalCount(items));
            if (priceChangeListener != null) priceChangeListener.onPriceChanged(calcTotalPrice());
            return;
        }

        if(position >= 0 &&position < items.size()) {
            ReportRepairItem item = items.get(position);
            item.setNum(num+"");
            // Removing and re-adding at the same index keeps the list order; the item was already
            // updated in place.
            items.remove(position);
            items.add(position, item);
            notifyItemChanged(position);
        }else{
            if(totalCountListener != null)
                totalCountListener.onTotalCountChanged(calcTotalCount(items));
            if (priceChangeListener != null)
                priceChangeListener.onPriceChanged(calcTotalPrice());
            return;
        }

        if(priceChangeListener != null)
            priceChangeListener.onPriceChanged(calcTotalPrice());
        if(totalCountListener != null)
            totalCountListener.onTotalCountChanged(calcTotalCount(items));


    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnPriceChangeListener(OnPriceChangeListener priceChangeListener) {
        this.priceChangeListener = priceChangeListener;
    }

    public void setOnNumChangeListener(OnNumChangeListener numChangeListener){
        this.numChangeListener = numChangeListener;
    }
    public void setOnTotalCountListener(OnTotalCountListener totalCountListener) {
        this.totalCountListener = totalCountListener;
    }

    /**
     * Rows and items share one index because this adapter adds no extra rows.
     */
    public void bindViewHolder(ItemViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        ReportRepairItem item = items.get(position);
        if (item != null) {
            holder.bind(item);

            if(TextUtils.isEmpty(item.getNum()))
                holder.setItemVisible(false);

            int num = 0;

            // A count that fails either FormatUtils integer check counts as 0, so it collapses the
            // row.
            if(FormatUtils.isIntegerString(item.getNum())&&FormatUtils.isInteger(item.getNum())) {
                num = Integer.valueOf(item.getNum());
            }

            // Items with no quantity are collapsed out of the list
            if(num <= 0){
                holder.setItemVisible(false);
            }else {
                // Visibility is set explicitly because a recycled holder may have been collapsed
                // for an earlier item.
                holder.setItemVisible(true);
            }



        }
    }

    /**
     * A null or empty list is ignored and the current items are kept. A different old list is
     * emptied in place, and the passed list itself is adopted. Only the count is reported here,
     * not the price.
     */
    public synchronized void setItems(List<ReportRepairItem> items) {
        if (items != null && items.size() != 0) {
            if (this.items != null && this.items != items) this.items.clear();
            this.items = items;
            notifyDataSetChanged();

            if (totalCountListener != null) {
                totalCountListener.onTotalCountChanged(calcTotalCount(this.items));
            }
        }
    }

    /**
     * Sums each count that passes both FormatUtils integer checks and skips the rest; counts "2",
     * "abc" and "3" give 5. It reads the list passed in, which need not be this adapter's list.
     */
    public synchronized int calcTotalCount(List<ReportRepairItem> items) {
        int result = 0;
        if (items == null || items.size() == 0) {
            return result;
        }
        String numSign ="0";

        for (int i = 0; i < items.size();i++) {
            numSign = items.get(i).getNum();
            if(FormatUtils.isIntegerString(numSign) && FormatUtils.isInteger(numSign)){
                result = result + Integer.valueOf(numSign);
            }
        }
        return result;
    }


    /**
     * Starts from "0" and, for each non-null item, adds price times parsed count using the
     * FormatUtils decimal string helpers. Price 12.5 with count "2" plus price 8 with count ""
     * adds 25 and 0.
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

    @Override
    public int getItemCount() {
        // Includes zero-count items, because they stay in the list as collapsed rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }
}
