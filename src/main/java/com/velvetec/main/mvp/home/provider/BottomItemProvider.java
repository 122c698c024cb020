/*
 * Supplies a footer-style row for IndexPageBottomEntity items: the provider inflates
 * home_bottom_view_layout, and binding leaves the row exactly as the layout defines it.
 */
package com.velvetec.main.mvp.home.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvetec.main.R;
import com.velvetec.main.mvp.home.entity.IndexPageBottomEntity;

import me.drakeet.multitype.ItemViewProvider;

public class BottomItemProvider extends ItemViewProvider<IndexPageBottomEntity, BottomItemProvider.BottomViewHolder> {

    @Override
    protected BottomViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    protected BottomViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.home_bottom_view_layout, parent, false);
        return new BottomViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull BottomViewHolder holder, @NonNull IndexPageBottomEntity entity) {
        bindData(holder, entity);
    }

    /**
     * The body is empty, so the entity's contents never affect the row and a recycled holder needs
     * nothing reset.
     */
    protected void bindData(@NonNull BottomViewHolder holder, @NonNull IndexPageBottomEntity entity) {

    }

    /**
     * Keeps no view references, since nothing is bound.
     */
    static class BottomViewHolder extends RecyclerView.ViewHolder {
        public BottomViewHolder(View itemView) {
            super(itemView);
        }
    }

}
