/*
 * Shows invoice header rows in a list with swipe menus and reports row clicks to one
 * ItemClickListener. The adapter keeps its own list: setInvoices replaces it and redraws
 * everything, addInvoices appends and announces only the new range, and removeItem drops one row.
 * A tap on the row body and a tap on the edit area go to the same listener with the same adapter
 * position. The listener tells the two apart by the View it is passed.
 */
package com.velvetec.main.mvp.hotel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatix.lib.swipe.SwipeMenuAdapter;
import com.velvetec.main.R;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.hotel.entity.InvoiceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票抬头列表（可侧滑删除）：点击条目选择，点击编辑区编辑
 */
public class InvoiceLetterHeadAdapter extends SwipeMenuAdapter {

    /**
     * Elements are copied in with addAll, so later changes to a caller's list do not show here
     * until it is passed in again.
     */
    private final List<InvoiceEntity> invoices = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setInvoices(List<InvoiceEntity> list) {
        invoices.clear();
        invoices.addAll(list);
        notifyDataSetChanged();
    }

    public void addInvoices(List<InvoiceEntity> list) {
        // The new rows start at the old size. With 3 rows and 2 added, this announces an insert at
        // 3 of count 2. A null list throws from addAll.
        int start = invoices.size();
        invoices.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void removeItem(int position) {
        // An out-of-range position, such as a stale -1, is ignored and nothing is announced.
        if (position >= 0 && position < invoices.size()) {
            invoices.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * There is no bounds check, so an invalid position throws IndexOutOfBoundsException.
     */
    public InvoiceEntity getItem(int position) {
        return invoices.get(position);
    }

    @Override
    public int getItemCount() {
        return invoices.size();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice_letter_head, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        final InvoiceHolder holder = new InvoiceHolder(realContentView);
        // One listener serves both views. The position is read at click time, not bind time, so it
        // stays correct after rows above are removed. Clicks that land while the holder has
        // NO_POSITION are dropped.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        };
        holder.rootView.setOnClickListener(clickListener);
        holder.editView.setOnClickListener(clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        InvoiceHolder holder = (InvoiceHolder) viewHolder;
        InvoiceEntity invoice = invoices.get(position);
        holder.companyNameView.setText(invoice.getCompanyName());
        holder.typeView.setText(invoice.getTypeMsg());
        holder.invoiceNoView.setText(invoice.getInvoiceNo());
    }

    /**
     * All five ids must exist in item_invoice_letter_head. The three text ids must be TextViews,
     * or the casts throw.
     */
    static class InvoiceHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final View editView;
        final TextView companyNameView;
        final TextView typeView;
        final TextView invoiceNoView;

        InvoiceHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rl_root);
            editView = itemView.findViewById(R.id.fl_edit_invoice);
            companyNameView = (TextView) itemView.findViewById(R.id.tv_company_name);
            typeView = (TextView) itemView.findViewById(R.id.tv_invoice_type);
            invoiceNoView = (TextView) itemView.findViewById(R.id.tv_invoice_no);
        }
    }
}
