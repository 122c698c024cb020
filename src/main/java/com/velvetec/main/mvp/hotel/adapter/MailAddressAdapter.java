/*
 * Lists mail addresses and sends taps on each row's edit and delete buttons to one
 * ItemClickListener with the row's adapter position. The adapter owns its list: setAddresses
 * replaces it and redraws everything, addAddresses appends and announces the inserted range, and
 * removeItem deletes one row if the position is valid. The listener tells edit from delete by the
 * View it is passed.
 */
package com.velvetec.main.mvp.hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.hotel.entity.MailAddressEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮寄地址列表：编辑、删除按钮通过ItemClickListener回调
 */
public class MailAddressAdapter extends RecyclerView.Adapter<MailAddressAdapter.AddressHolder> {

    /**
     * The inflater is built once from the constructor's Context and reused for every row.
     */
    private final LayoutInflater inflater;
    private final List<MailAddressEntity> addresses = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public MailAddressAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setAddresses(List<MailAddressEntity> list) {
        addresses.clear();
        // The caller's elements are copied, so the adapter does not share the caller's list.
        addresses.addAll(list);
        notifyDataSetChanged();
    }

    public void addAddresses(List<MailAddressEntity> list) {
        // The appended block begins at the old size. With 4 rows plus 3, this announces positions
        // 4 through 6.
        int start = addresses.size();
        addresses.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void removeItem(int position) {
        // Positions outside 0..size-1 are ignored without any notification.
        if (position >= 0 && position < addresses.size()) {
            addresses.remove(position);
            notifyItemRemoved(position);
        }
    }

    public MailAddressEntity getItem(int position) {
        // There is no bounds check, so a bad position throws.
        return addresses.get(position);
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final AddressHolder holder = new AddressHolder(inflater.inflate(R.layout.item_mail_address, parent, false));
        // The adapter position is looked up on each click, so it follows removals and inserts. A
        // holder with NO_POSITION, for example one being removed, sends nothing.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        };
        holder.editView.setOnClickListener(clickListener);
        holder.deleteView.setOnClickListener(clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(AddressHolder holder, int position) {
        MailAddressEntity address = addresses.get(position);
        holder.nameView.setText(address.getRealName());
        holder.phoneView.setText(address.getMobileNo());
        // Province, city, district and street are joined with no separator, so "A", "B", "C", "D"
        // shows as "ABCD". A null part shows as the text "null".
        holder.addressView.setText(address.getProvinceName() + address.getCityName() + address.getBoroughName()
                + address.getAddress());
    }

    static class AddressHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView phoneView;
        final TextView addressView;
        final View editView;
        final View deleteView;

        AddressHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_recipient);
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
            addressView = (TextView) itemView.findViewById(R.id.tv_mail_address);
            editView = itemView.findViewById(R.id.tv_edit);
            deleteView = itemView.findViewById(R.id.tv_delete);
        }
    }
}
