/*
 * Extends MultiTypeAdapter for the home page list, treating the provider at index 0 as a
 * BannerItemProvider. When the row at position 0 attaches or detaches, the adapter calls that
 * provider's resumeAt with true or false and the holder's layout position. Detaching any row also
 * clears Glide's memory caches. clearItems empties the item list in place and refreshes.
 */
package com.velvetec.main.mvp.home.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velvetec.main.mvp.home.provider.BannerItemProvider;

import java.util.List;

import me.drakeet.multitype.Item;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * HomePageMultiTypeAdapter
 */
public class HomePageMultiTypeAdapter extends MultiTypeAdapter {

    public HomePageMultiTypeAdapter(@NonNull List<? extends Item> items) {
        super(items);
    }

    /**
     * 清空所有数据
     */
    public synchronized void clearItems() {
        // The list is cleared in place rather than replaced. notifyDataSetChanged runs even when
        // the list is null.
        if (null != items) {
            items.clear();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A match on either position counts as the first row, because layout and adapter positions
        // can differ while updates are pending.
        if (holder.getLayoutPosition() == 0 || holder.getAdapterPosition() == 0) {
            BannerItemProvider bannerItemProvider = (BannerItemProvider) getProviderByIndex(0);
            if (bannerItemProvider != null) {
                bannerItemProvider.resumeAt(true, holder.getLayoutPosition());
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.itemView.getContext() != null) {
            Glide.get(holder.itemView.getContext()).clearMemory();
            Glide.get(holder.itemView.getContext().getApplicationContext()).clearMemory();
        }
        if (holder.getLayoutPosition() == 0 || holder.getAdapterPosition() == 0) {
            BannerItemProvider bannerItemProvider = (BannerItemProvider) getProviderByIndex(0);
            // On detach, resumeAt(false, …) runs only while the banner reports auto scroll,
            // whereas on attach only a null provider is skipped.
            if (bannerItemProvider.isAutoScroll()) {
                bannerItemProvider.resumeAt(false, holder.getLayoutPosition());
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
