/*
 * Lists the service items the user has chosen, each row showing an icon, a name and a price beside
 * a delete button. setItems hands in the list, and bindItemViewHolder fills each row and wires its
 * delete button. A click on delete reports the row's current position to the delete listener
 * before removeItem drops that row and refreshes the whole list. Every holder is a
 * SelectItemViewHolder, since onCreateViewHolder only creates that type and onBindViewHolder casts
 * to it.
 */
package com.velvetec.main.mvp.excluservice.clean.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvetec.main.R;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.excluservice.bean.ReportRepairItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCleanServiceItemsAdapter extends RecyclerView.Adapter{
    // 选择项
    private Map<String, Integer> selectedCounts = new HashMap<>();
    // 选择的服务项目
    private List<ReportRepairItem> items = new ArrayList<>();
    // 删除监听
    private ItemClickListener itemDeleteListener;

    public SelectItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_select_clean_items_layout, parent, false);
        return new SelectItemViewHolder(view);
    }

    public synchronized void clearItems() {
        if (items != null && items.size() != 0) {
            // Clears the held list in place; because setItems keeps the caller's list by
            // reference, that list is emptied too.
            items.clear();
            notifyDataSetChanged();
        }
    }

    public synchronized void removeItem(int position) {
        if (items != null && items.size() != 0) {
            // The position must lie within the list, or List.remove throws
            // IndexOutOfBoundsException.
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void setOnItemDeleteListener(ItemClickListener itemDeleteListener) {
        this.itemDeleteListener = itemDeleteListener;
    }

    public void bindItemViewHolder(final SelectItemViewHolder holder, final int position) {
        // 取得指定位置的项目
        ReportRepairItem item = items.get(position);
        // 添加删除监听事件
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from the bind, since
                // earlier removals shift rows. NO_POSITION means the row is being removed or laid
                // out, so the click is ignored.
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                // 告知删除
                if (itemDeleteListener != null) {
                    // The listener runs before removal, so it can still find the item at current.
                    itemDeleteListener.onItemClick(holder.deleteButton, current);
                }
                removeItem(current);
            }
        });
        holder.bind(item);
    }

    public synchronized void setItems(List<ReportRepairItem> itemBeanList) {
        // A null or empty list is ignored and the current items stay; clearItems is the way to
        // empty the list.
        if (itemBeanList != null && itemBeanList.size() != 0) {
            if (items != null && items != itemBeanList) {
                // A different previous list is emptied in place, so a caller still holding it sees it
                // cleared. The new list is then kept by reference.
                items.clear();
            }
            items = itemBeanList;
            notifyDataSetChanged();
        }
    }

    public Object getItem(int position) {
        // Returns null rather than throwing for any position outside the list.
        return items == null || items.size() == 0 || position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((SelectItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    static class SelectItemViewHolder extends RecyclerView.ViewHolder {

        // 删除按钮
        ImageView deleteButton;
        // 服务项目类型图标
        ImageView typeIcon;
        // 服务项目名称
        TextView nameText;
        // 几豆
        TextView totalText;

        Context context;

        public SelectItemViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            deleteButton = (ImageView) itemView.findViewById(R.id.fl_del_item);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_item_type_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_name);
            totalText = (TextView) itemView.findViewById(R.id.tv_total_amount);
        }

        public void bind(ReportRepairItem item) {
            if (item != null) {
                // 设置图标大小
                Resources resources = context.getResources();
                // 图片大小
                int dimenSize = resources.getDimensionPixelSize(R.dimen.padding_80dp);
                // This cast requires the icon's parent to be a RelativeLayout. The icon is made a
                // square of the padding_80dp dimension on every bind.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) typeIcon.getLayoutParams();
                params.width = dimenSize;
                params.height = dimenSize;
                typeIcon.setLayoutParams(params);
                // 图片加载库
                Glide.with(context).load(item.getCoverUrl()).into(typeIcon);
                nameText.setText(item.getName());
                String price = item.getPrice();
                // The price string is shown as given, with no formatting.
                totalText.setText(price);
            }
        }

    }
}
