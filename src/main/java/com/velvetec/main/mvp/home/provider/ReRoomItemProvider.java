/*
 * Supplies a row for IndexReRoomTopEntity items: the provider inflates home_house__layout, and
 * binding sets nothing, so every such row shows only what the layout itself defines.
 */
package com.velvetec.main.mvp.home.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvetec.main.R;
import com.velvetec.main.mvp.home.entity.IndexReRoomTopEntity;

import me.drakeet.multitype.ItemViewProvider;

public class ReRoomItemProvider extends ItemViewProvider<IndexReRoomTopEntity, ReRoomItemProvider.ReRoomViewHolder> {

    @NonNull
    @Override
    protected ReRoomViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected ReRoomViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated from the parent's context with attachToRoot false because RecyclerView adds the
        // row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.home_house__layout, parent, false);
        return new ReRoomViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ReRoomViewHolder holder, @NonNull IndexReRoomTopEntity entity) {
        bindData(holder, entity);
    }

    /**
     * The body is empty, so the entity's fields have no effect and recycled holders need no reset.
     */
    protected void bindData(@NonNull ReRoomViewHolder holder, @NonNull IndexReRoomTopEntity entity) {

    }

    /**
     * Holds no view references, because no data is bound.
     */
    static class ReRoomViewHolder extends RecyclerView.ViewHolder {
        public ReRoomViewHolder(View itemView) {
            super(itemView);
        }
    }

}
