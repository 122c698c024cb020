/*
 * Shows room style entities in a RecyclerView, each row with a cover image, a title and a selected
 * or unselected icon. Selection is kept on the entities themselves. setSelectedPosition marks one
 * index, while setEntities marks rows whose style id matches the entity stored earlier through
 * setLastSelectedEntity, so that call must come first to take effect. Clicks go to an optional
 * ItemClickListener with the row's current position. The mutating methods are synchronized on the
 * adapter, and a valid selection change ends with notifyDataSetChanged so every row is rebound.
 */
package com.velvetec.main.mvp.home.fragments.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvetec.main.R;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.home.entity.RoomStyleEntity;

import java.util.ArrayList;
import java.util.List;

public class RoomPlaneStylesAdapter
        extends RecyclerView.Adapter<RoomPlaneStylesAdapter.RoomStyleViewHolder> {
    private ItemClickListener listener;
    private List<RoomStyleEntity> entities;
    /**
     * The remembered selection, read only inside setEntities; changing it alone does not re-mark
     * any row.
     */
    private RoomStyleEntity lastSelectedEntity;

    public RoomPlaneStylesAdapter() {
        // Starts with an empty list so getItemCount and getEntity work before setEntities runs;
        // setEntities may later replace it with null.
        entities = new ArrayList<>();
    }

    @Override
    public RoomStyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_room_plane_style_list_layout, parent, false);
        final RoomStyleViewHolder holder = new RoomStyleViewHolder(view);
        // One listener per holder; the position is read at click time through getLayoutPosition,
        // so a recycled holder reports the row it shows now, not the one it was created for.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read on every click, so setOnItemClickListener may be
                // called after holders already exist.
                if (listener != null) {
                    listener.onItemClick(holder.parentLayout, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    /**
     * An out-of-range position leaves every flag unchanged and skips the refresh. For example,
     * with 3 entities, position 3 does nothing, while position 1 selects the second entity and
     * clears the first and third.
     */
    public synchronized void setSelectedPosition(int position) {
        if (entities == null || entities.size() == 0) {
            return;
        }
        if (position >= 0 && position < entities.size()) {
            int size = entities.size();
            RoomStyleEntity entity = null;
            for (int i = 0; i < size; i++) {
                entity = entities.get(i);
                if (i == position) {
                    entity.setSelected(true);
                } else {
                    entity.setSelected(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the reference; rows are re-marked at the next setEntities call.
     */
    public synchronized void setLastSelectedEntity(RoomStyleEntity entity) {
        LogUtils.debug("RoomPlaneStylesAdapter >>>> setLastSelectedRoomStyleEntity");
        lastSelectedEntity = entity;
        if (AppUtil.isDebuggable() && lastSelectedEntity != null) {
            LogUtils.debug(
                    "RoomPlaneStylesAdapter >>>> setLastSelectedRoomStyleEntity mLastSelectedRoomStyleEntity = "
                            + lastSelectedEntity.toString());
        }
    }

    @Override
    public void onBindViewHolder(RoomStyleViewHolder holder, int position) {
        // Indexes the list directly, so position must lie within getItemCount.
        holder.bind(entities.get(position));
    }

    public synchronized void setEntities(List<RoomStyleEntity> list) {
        entities = list;
        // When a last selection is stored, the entity with the same style id is marked selected
        // and all others are cleared. If the list is null or empty, the method refreshes the
        // list and returns.
        if (lastSelectedEntity != null) {
            if (entities == null || entities.size() == 0) {
                notifyDataSetChanged();
                return;
            }
            int size = entities.size();
            RoomStyleEntity entity = null;
            // The match uses TextUtils.equals, which counts two null style ids as equal, and every
            // row with the same id as the stored entity gets selected.
            for (int i = 0; i < size; i++) {
                entity = entities.get(i);
                if (TextUtils.equals(entity.getStyleId(), lastSelectedEntity.getStyleId())) {
                    entity.setSelected(true);
                } else {
                    entity.setSelected(false);
                }
            }
        }
        // Without a stored selection, the new entities keep whatever selected flags they arrived
        // with.
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing for a null or empty list or an index outside 0..size-1.
     */
    public synchronized RoomStyleEntity getEntity(int position) {
        if (entities == null || entities.size() == 0) {
            return null;
        }
        if (position >= 0 && position < entities.size()) {
            return entities.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    /**
     * Looks up the row's child views once, so bind only has to set their content.
     */
    static class RoomStyleViewHolder extends RecyclerView.ViewHolder {
        Context context;
        FrameLayout parentLayout;
        ImageView styleImage;
        TextView styleName;
        FrameLayout maskLayout;
        ImageView selectIcon;

        public RoomStyleViewHolder(View view) {
            super(view);
            context = view.getContext();
            parentLayout = (FrameLayout) view.findViewById(R.id.fl_parent);
            styleImage = (ImageView) view.findViewById(R.id.iv_style_img);
            styleName = (TextView) view.findViewById(R.id.tv_style_name);
            maskLayout = (FrameLayout) view.findViewById(R.id.fl_mask);
            selectIcon = (ImageView) view.findViewById(R.id.iv_is_select);
        }

        public void bind(RoomStyleEntity entity) {
            // A null entity clears only the title; the image and icon keep what the recycled row
            // last showed.
            if (entity == null) {
                styleName.setText("");
                return;
            }
            // Both sizes come from dimension resources converted to pixels for the screen density,
            // and Glide loads the cover at that size.
            int width = context.getResources().getDimensionPixelSize(R.dimen.padding_80dp);
            int height = context.getResources().getDimensionPixelSize(R.dimen.padding_50dp);
            Glide.with(context)
                    .load(entity.getCoverUrl())
                    .override(width, height)
                    .into(styleImage);
            styleName.setText(entity.getTitle());
            selectIcon.setImageResource(
                    entity.isSelected() ? R.drawable.ic_selected_red : R.drawable.ic_unselect
            );
        }
    }
}
