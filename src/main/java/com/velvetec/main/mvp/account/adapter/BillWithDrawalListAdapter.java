/*
 * Shows withdrawal bill records in a RecyclerView, with each row's title, pay date and formatted
 * amount taken from one BillWithDrawal. Rows are filled through replaceItems or appendItems, and
 * each of these tells the RecyclerView to redraw. onCreateViewHolder and onBindViewHolder hand off
 * to createItemHolder and bindItemHolder. One optional ItemClickListener receives the tapped row's
 * layout and position, and clearAll empties the rows and drops the listener together.
 */
package com.velvetec.main.mvp.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.account.bean.BillWithDrawal;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:提现账单
 */
public class BillWithDrawalListAdapter extends RecyclerView.Adapter{

    /**
     * Read on every click rather than captured when a holder is built, so setting or clearing it
     * later also affects rows that already exist.
     */
    private ItemClickListener listener;
    /**
     * Starts empty, so getItemCount reports 0 until replaceItems or appendItems supplies data.
     */
    private List<BillWithDrawal> items = new ArrayList<>();

    public BillViewHolder createItemHolder(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_withdrawal_water, parent, false);
        final BillViewHolder holder = new BillViewHolder(itemView);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // getLayoutPosition is read when the tap happens, because a recycled holder
                    // may sit at a different position than the one it had when it was created.
                    listener.onItemClick(holder.itemLayout, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    public void clearListener(){
        if (listener != null){
            listener = null;
        }
    }

    public void setListener(ItemClickListener itemListener){
        this.listener = itemListener;
    }

    public void bindItemHolder(BillViewHolder bolderItem, int position){
        BillWithDrawal item = items.get(position);
        // A null entry skips binding, so a recycled holder keeps the text it showed for its
        // previous row.
        if (item != null){
            bolderItem.typeView.setText(item.getTitle());
            bolderItem.timeView.setText(item.getPayDate());
            // The amount is inserted into the room_min_rent_04 format string, which is looked up
            // through the context cached in the holder.
            String rentMoney = String.format(bolderItem.context.getResources().getString(R.string.room_min_rent_04), item.getMoney());
            bolderItem.moneyView.setText(rentMoney);
        }
    }

    public void replaceItems(List<BillWithDrawal> list){
        // A null or empty list returns early and leaves the current rows in place, so emptying the
        // list needs clearItems instead.
        if (list == null || list.size() == 0){
            return ;
        }
        if (items == null){
            items = new ArrayList<>();
        }
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearItems(){
        if (items != null){
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void appendItems(List<BillWithDrawal> list){
        if (list == null || list.size() == 0){
            return ;
        }
        if (items == null){ items = new ArrayList<>();}
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearAll(){
        clearItems();
        clearListener();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BillViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    static class BillViewHolder extends RecyclerView.ViewHolder{
        private Context context;
        private RelativeLayout itemLayout;
        private TextView typeView;
        private TextView timeView;
        private TextView moneyView;

        public BillViewHolder(View itemView) {
            super(itemView);
            // The context is cached here so that bindItemHolder can reach string resources without
            // needing a parent view.
            this.context = itemView.getContext();
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            moneyView = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }
}
