/*
 * Backs a list view of reservation items. getView inflates a row layout only when no recycled view
 * is offered, and keeps that row's views in a holder stored as the view tag. bindView then fills
 * the image, name and price for the item at that position. The holder sizes the image from the
 * screen width once per inflated row, so recycled rows keep that size. setItems supplies the list;
 * it swaps the reference and notifies the view to redraw.
 */
package com.velvetec.main.mvp.excluservice.orders.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvetec.main.R;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.mvp.excluservice.entity.ReserveItem;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 预约项目列表的适配器
 */
public class ReserveItemAdapter extends BaseAdapter {

    private Context context;
    private List<ReserveItem> items;
    private LayoutInflater inflater;
    private String type;

    public ReserveItemAdapter(Context cx) {
        context = cx;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<ReserveItem>();
    }

    public void setType(String type){
        this.type = type;
    }

    /**
     * The previous list is cleared before the reference is swapped, unless the same instance is
     * passed again, and the new list is kept as
     * given, not copied. A null list makes getCount return 0.
     */
    public void setItems(List items) {
        // Keeps the clear below from failing after an earlier setItems(null) left the field null.
        if (this.items == null) {
            this.items = new ArrayList<ReserveItem>();
        }
        if (this.items != items) this.items.clear();
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a missing or empty list; for a non-empty list, an out-of-range position
        // still throws from List.get.
        return items != null && items.size() > 0 ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ReserveItemViewHolder holder;
        // A null view means there is no row to recycle, so a new row and holder are built;
        // otherwise the holder saved in the tag is reused, which avoids repeated findViewById
        // calls.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_reserve_item, null);
            holder = new ReserveItemViewHolder(view,context);
            view.setTag(holder);
        } else {
            holder = (ReserveItemViewHolder) view.getTag();
        }
        bindView(holder, position);
        return view;
    }

    private void bindView(ReserveItemViewHolder holder, int position) {
        // Indexing here relies on the list view asking only for positions below getCount, which is
        // 0 when the list is null.
        ReserveItem item = items.get(position);
        //调用框架加载图片
        Glide.with(context)
                .load(item.getCoverUrl())
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.image);
        holder.name.setText(item.getName());
        // Type "4" rows fill price and quantity into a string resource containing HTML markup, and
        // Html.fromHtml turns it into styled text. Any other type, including null, shows the raw
        // price.
        if(TextUtils.equals(item.getType(),"4")){
            //洗衣服项目时,绑定单价与数量
            Spanned price = Html.fromHtml(context.getResources().getString(R.string.wash_clothes_price,
                    item.getPrice(),item.getQuantity()));
            holder.price.setText(price);
        }else {
            //普通项目只绑定单价
            holder.price.setText(item.getPrice());
        }
    }



    private static class ReserveItemViewHolder {

        RoundedImageView image;
        TextView name;
        TextView price;

        public ReserveItemViewHolder(View view,Context cx) {
            image = (RoundedImageView) view.findViewById(R.id.iv_item_img);
            name = (TextView) view.findViewById(R.id.tv_item_name);
            price = (TextView) view.findViewById(R.id.tv_item_price);

            /*
             * 动态计算底部项目图片尺寸 = 底部项目图片容器宽高
             *  以屏幕宽度375dp为基准
             *  计算结果为 84*70
             */
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
            // Multiplying before dividing makes integer division lose less. On a 1080 px wide
            // screen the width is 1080*84/375 = 241 and the height is 241*70/84 = 200, close to
            // the 84:70 ratio. The cast requires the image's parent in the row layout to be a
            // LinearLayout.
            params.width = ScreenUtils.getScreenWidth(cx) * 84 / 375;
            params.height = params.width * 70 / 84;
            image.setLayoutParams(params);
        }
    }
}
