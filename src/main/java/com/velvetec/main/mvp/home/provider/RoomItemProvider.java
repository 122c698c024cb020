/*
 * Shows each RoomEntity as a room row. The row carries a cover image and an apartment icon loaded
 * with Glide, the apartment name, door number, note, a star rating and a female-only tag. The
 * holder sets its click listener once in its constructor, and that listener reads the room field.
 * bindData refreshes room through setRoom on every bind, so a tap on a recycled row opens
 * RoomInfoDetailActivity for the room now shown.
 */
package com.velvetec.main.mvp.home.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvetec.main.R;
import com.velvetec.main.mvp.home.RoomInfoDetailActivity;
import com.velvetec.main.mvp.home.entity.RoomEntity;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import me.drakeet.multitype.ItemViewProvider;

public class RoomItemProvider extends ItemViewProvider<RoomEntity, RoomItemProvider.RoomViewHolder> {

    @Override
    protected RoomViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    protected RoomViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.home_house_item_layout, parent, false);
        return new RoomViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RoomViewHolder holder, @NonNull RoomEntity entity) {
        bindData(holder, entity);
    }

    protected void bindData(@NonNull RoomViewHolder holder, @NonNull RoomEntity entity) {
        // A null entity hides the whole row instead of binding it.
        if (entity == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.setRoom(entity);
            Glide.with(holder.context).load(entity.getCoverUrl()).into(holder.houseIcon);
            Glide.with(holder.context).load(entity.getApartUrl()).into(holder.icon);
            holder.apartName.setText(entity.getApartName());
            holder.houseNo.setText(entity.getDoorNo());
            holder.desc.setText(entity.getNote());
            // The level string is parsed with Float.valueOf, so "4.5" gives four and a half stars;
            // non-numeric text throws NumberFormatException, and null throws NullPointerException.
            holder.ratingBar.setRating(Float.valueOf(entity.getLevel()));
            // TextUtils.equals accepts null, so a missing sexType hides the tag; only "1" shows
            // it. The else branch hides it again on a recycled row.
            if(TextUtils.equals(entity.getSexType(),"1")){
                holder.onlyFemaleTag.setVisibility(View.VISIBLE);
            }else{
                holder.onlyFemaleTag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Caches the row's views and context; room is the entity last bound and is read by the click
     * listener.
     */
    static class RoomViewHolder extends RecyclerView.ViewHolder {
        RoomEntity room;
        ImageView icon;
        ImageView houseIcon;
        TextView apartName;
        TextView houseNo;
        TextView onlyFemaleTag;
        SimpleRatingBar ratingBar;
        TextView desc;
        Context context;

        public RoomViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            icon = (ImageView) itemView.findViewById(R.id.apart_icon);
            houseIcon = (ImageView) itemView.findViewById(R.id.house_icon);
            apartName = (TextView) itemView.findViewById(R.id.apart_name);
            houseNo = (TextView) itemView.findViewById(R.id.house_no);
            ratingBar = (SimpleRatingBar) itemView.findViewById(R.id.star_view);
            desc = (TextView) itemView.findViewById(R.id.desc);
            onlyFemaleTag = (TextView)itemView.findViewById(R.id.tv_only_female);
            // Registered once per holder. It reads room at tap time, so it opens the room bound
            // last and does nothing before the first bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (room != null) {
                        Bundle bundle = new Bundle();
                        // The room goes under extra_serializable_bundle_key inside a bundle that
                        // is itself nested under extra_bundle_key.
                        bundle.putSerializable("extra_serializable_bundle_key", room);
                        Intent intent = new Intent(context, RoomInfoDetailActivity.class);
                        intent.putExtra("extra_bundle_key", bundle);
                        context.startActivity(intent);
                    }
                }
            });
        }

        public void setRoom(RoomEntity room) {
            this.room = room;
        }
    }
}
