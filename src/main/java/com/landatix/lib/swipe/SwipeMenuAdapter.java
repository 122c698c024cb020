/*
 * Lets subclasses supply plain content views while the final onCreateViewHolder decides whether to
 * wrap them. The content is wrapped when the recyclerView field holds a SwipeMenuRecyclerView
 * whose menuCreator yields at least one item on either side. It then goes inside a SwipeMenuLayout
 * that becomes the holder's itemView, and menu clicks are forwarded to that view's
 * menuItemClickListener with the holder's current position.
 */
package com.landatix.lib.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 条目内容由子类创建, 放进SwipeMenuRecyclerView后按其SwipeMenuCreator给内容包上侧滑菜单
 */
public abstract class SwipeMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    SwipeMenuRecyclerView recyclerView;

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    /**
     * @param realContentView 带菜单时是包住内容的SwipeMenuLayout, 否则就是内容本身
     */
    public abstract RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);
        // Read for each new holder, so a creator set later affects only holders created
        // afterwards; while recyclerView is null, no menus are built.
        SwipeMenuCreator creator = recyclerView == null ? null : recyclerView.menuCreator;
        if (creator == null) {
            return onCompatCreateViewHolder(contentView, viewType);
        }
        SwipeMenu leftMenu = new SwipeMenu();
        SwipeMenu rightMenu = new SwipeMenu();
        creator.onCreateMenu(leftMenu, rightMenu, viewType);
        if (leftMenu.getMenuItems().isEmpty() && rightMenu.getMenuItems().isEmpty()) {
            return onCompatCreateViewHolder(contentView, viewType);
        }
        SwipeMenuLayout menuLayout = new SwipeMenuLayout(parent.getContext(), contentView, leftMenu, rightMenu);
        final RecyclerView.ViewHolder holder = onCompatCreateViewHolder(menuLayout, viewType);
        menuLayout.setOnMenuItemClickListener(new SwipeMenuLayout.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(SwipeMenuLayout layout, int menuPosition, int direction) {
                if (recyclerView != null && recyclerView.menuItemClickListener != null) {
                    // getAdapterPosition is taken at click time, so it follows moves since
                    // binding; it is RecyclerView.NO_POSITION while an adapter update is pending.
                    recyclerView.menuItemClickListener.onItemClick(layout, holder.getAdapterPosition(), menuPosition, direction);
                }
            }
        });
        return holder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.itemView instanceof SwipeMenuLayout) {
            // Resets the layout's scroll offset, so an offset left by a swipe does not carry over
            // to the item bound next.
            holder.itemView.scrollTo(0, 0);
        }
    }
}
