/*
 * Shows room search results in a RecyclerView with a single row layout. onCreateViewHolder and
 * onBindViewHolder only delegate to createHolder and bindHolder. Those inflate the row and fill a
 * RoomViewHolder with image, names, a short description, price, rent state and a tag. Only rows
 * with rent state "1" wire the reserve button to the ItemClickListener.
 */
package com.velvetec.main.mvp.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvetec.main.R;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.home.entity.RoomEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference from setItems and may be null, which makes getItemCount return 0.
     */
    private List<RoomEntity> items;
    private ItemClickListener listener;// recycler item click listener

    public SearchResultAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    public RoomViewHolder createHolder(ViewGroup parent, int viewType) {
        View viewItem = inflater.inflate(R.layout.layout_search_result_item, parent, false);
        return new RoomViewHolder(viewItem, context);
    }

    /**
     * There is no range check, so a position outside 0..size-1 makes List.get throw.
     */
    public RoomEntity getItem(int position) {
        return items == null ? null : items.get(position);
    }

    /**
     * clear items
     */
    public void clearItems() {
        // An already empty list returns without requesting a redraw.
        if (items == null || items.size() == 0) {
            return;
        }

        items.clear();
        notifyDataSetChanged();
    }

    /**
     * set recycler item click listener
     *
     * @param listener
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Views are set on every bind because holders are reused. A branch that matches no code leaves
     * the value from the previous room.
     */
    public void bindHolder(final RoomViewHolder holder, int position) {
        RoomEntity item = (RoomEntity) items.get(position);
        if (item == null) {
            return;
        }
        // image
        Glide.with(context)
                .load(item.getCoverUrl())
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.roomImage);
        // title
        holder.apartName.setText(item.getApartName());
        holder.roomNum.setText(item.getDoorNo());

        // Fills the tv_room_short_desc_str format with floor number, getToward value and area, in
        // that order.
        String floorStr = String.format(context.getResources().getString(R.string.tv_room_short_desc_str), item.getFloorNum(), item.getToward(), item.getRoomArea());
        holder.describeInfo.setText(floorStr);
        // price 1-月租 2-日租
        if (TextUtils.equals(item.getRentType(), "1")) {
            // buildStyledText combines the currency sign, the grouped price and the suffix with
            // style spannable_string_style2. Rent types other than "1" and "2" leave the price
            // text untouched.
            holder.rentPrice.setText(FormatUtils.buildStyledText(context, "¥", FormatUtils.formatThousands(item.getSellPrice()), "/月", R.style.spannable_string_style2));
        } else if (TextUtils.equals(item.getRentType(), "2")) {
            holder.rentPrice.setText(FormatUtils.buildStyledText(context, "¥", FormatUtils.formatThousands(item.getSellPrice()), "/晚", R.style.spannable_string_style2));
        }
        // rent state
        if (TextUtils.equals(item.getRentState(), "1")) {
            // The click listener is set only here. A row later rebound with state "0" keeps it,
            // but its button is disabled, and a disabled view does not fire clicks.
            holder.rentStateContainer.setVisibility(View.GONE);
            holder.reserveButton.setEnabled(true);
            holder.reserveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, holder.getLayoutPosition());
                    }
                }
            });
        } else if (TextUtils.equals(item.getRentState(), "0")) {
            holder.rentStateContainer.setVisibility(View.VISIBLE);
            holder.reserveButton.setEnabled(false);
        }
        // Only sexType "1" shows the tag; every other value, null included, hides it.
        if (TextUtils.equals(item.getSexType(), "1")) {
            holder.onlyFemaleTag.setVisibility(View.VISIBLE);
        } else {
            holder.onlyFemaleTag.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the caller's list itself, so clearItems empties the caller's list too.
     */
    public void setItems(List<RoomEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RoomViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = createHolder(parent, viewType);
        return viewHolder;
    }
}
