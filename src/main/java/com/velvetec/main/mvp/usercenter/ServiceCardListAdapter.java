/*
 * Renders a list of HomeServiceEntity items as service cards in a RecyclerView. Each bind writes
 * the name, shop and date range, then uses the entity's type string to pick the card background,
 * the list icon, and a dialog drawable that is stored back onto the entity. For every listed type
 * except "20", updateCardStyle lets the entity's state override the background. A tap passes the
 * bound entity to the OnCardClickListener given to the constructor.
 */
package com.velvetec.main.mvp.usercenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.mvp.usercenter.entity.HomeServiceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw adapter type, so onBindViewHolder casts; the cast holds because every holder comes from
 * createCardHolder.
 */
public class ServiceCardListAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty and is replaced by reference in setData; a null list is accepted and gives a
     * count of 0.
     */
    private List<HomeServiceEntity> dataList;

    private LayoutInflater inflater;
    private OnCardClickListener listener;

    /**
     * The listener is called directly on every card tap, so it must not be null.
     */
    public ServiceCardListAdapter(Context context, OnCardClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        dataList = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCardHolder((CardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardHolder(parent, viewType);
    }


    public CardViewHolder createCardHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; parent only
        // supplies layout params.
        return new CardViewHolder(inflater.inflate(R.layout.servicecard_item_layout, parent, false));
    }

    public HomeServiceEntity getItem(int position) {
        // The null check only covers the list; a position outside the list still throws.
        return dataList == null ? null : dataList.get(position);
    }

    public void bindCardHolder(CardViewHolder holder, int position) {
        final HomeServiceEntity obj = getItem(position);
        if (obj != null) {
            holder.cardNameView.setText(obj.getName());
            holder.shopNameView.setText(obj.getApartName());
            holder.timeView.setText(obj.getStartDate() + "-" + obj.getEndDate());
            // A string switch throws on a null type, so the entity must carry one; types not
            // listed here set no background, icon or dialog drawable in this method.
            switch (obj.getType()) {
                case "6"://游泳
                    // For example, with state "50", a type "6" card gets the gray background and a
                    // visible label; with any other state, it gets the blue background and a
                    // hidden label.
                    updateCardStyle(obj.getState(), R.drawable.common_blue_allconner_item_layout, holder);
                    holder.iconView.setImageResource(R.drawable.card_swim);
                    // The dialog drawable is written onto the entity at bind time, and
                    // ServiceCardListFragment reads it from the tapped entity when it builds the
                    // detail dialog.
                    obj.setDialogDrawable(R.drawable.ic_swim);
                    break;
                case "7"://健身
                    updateCardStyle(obj.getState(), R.drawable.common_deepblue_allconner_item_layout, holder);
                    holder.iconView.setImageResource(R.drawable.card_fitness);
                    obj.setDialogDrawable(R.drawable.ic_fitness);
                    break;
                case "8"://瑜伽
                    updateCardStyle(obj.getState(), R.drawable.common_orange_allconner_item_layout, holder);
                    holder.iconView.setImageResource(R.drawable.card_yoga);
                    obj.setDialogDrawable(R.drawable.ic_yoga);
                    break;
                case "9":
                    updateCardStyle(obj.getState(), R.drawable.common_deepblue_allconner_item_layout, holder);
                    holder.iconView.setImageResource(R.drawable.card_biqiu);
                    obj.setDialogDrawable(R.drawable.ic_biqiu);
                    break;
                case "10":
                    updateCardStyle(obj.getState(), R.drawable.common_green_allconner_item_layout, holder);
                    holder.iconView.setImageResource(R.drawable.card_tennis);
                    obj.setDialogDrawable(R.drawable.ic_tennis);
                    break;
                case "11"://篮球
                    updateCardStyle(obj.getState(), R.drawable.common_red_allconner_item_layout, holder);
                    holder.iconView.setImageResource(R.drawable.card_basketball);
                    obj.setDialogDrawable(R.drawable.ic_basketball);
                    break;
                case "12"://拳击
                    updateCardStyle(obj.getState(), R.drawable.common_purple_allconner_item_layout, holder);
                    holder.iconView.setImageResource(R.drawable.card_boxing);
                    obj.setDialogDrawable(R.drawable.ic_boxing);
                    break;
                case "13":
                    updateCardStyle(obj.getState(), R.drawable.common_orange_allconner_item_layout, holder);
                    holder.iconView.setImageResource(R.drawable.card_zhuoqiu);
                    obj.setDialogDrawable(R.drawable.ic_zhouqiu);
                    break;
                case "14"://电影
                    updateCardStyle(obj.getState(), R.drawable.common_red_allconner_item_layout, holder);
                    holder.iconView.setImageResource(R.drawable.card_cinema);
                    obj.setDialogDrawable(R.drawable.ic_cinema);
                    break;
                case "15":
                    updateCardStyle(obj.getState(), R.drawable.common_blue_allconner_item_layout, holder);
                    holder.iconView.setImageResource(R.drawable.card_game);
                    obj.setDialogDrawable(R.drawable.ic_game);
                    break;
                case "16":
                    updateCardStyle(obj.getState(), R.drawable.common_green_allconner_item_layout, holder);
                    holder.iconView.setImageResource(R.drawable.card_swimblue);
                    obj.setDialogDrawable(R.drawable.ic_pingpong);
                    break;
                // Type "20" sets its background directly, so state has no effect on it.
                // aliableView is always hidden for it.
                case "20":
                    holder.cardLayout.setBackgroundResource(R.drawable.common_black_allconner_item_layout);
                    holder.aliableView.setVisibility(View.GONE);
                    holder.iconView.setImageResource(R.drawable.ic_tongka);
                    obj.setDialogDrawable(R.drawable.ic_blace_tongka);
                    break;
            }
            // A new listener replaces the old one on each bind, so a recycled view reports the
            // entity it currently shows.
            holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCardClick(obj);
                }
            });
        }

    }

    /**
     * Swaps in the new list and rebinds every visible row through notifyDataSetChanged.
     */
    public void setData(List<HomeServiceEntity> list) {
        this.dataList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    // State "50" shows the card greyed out with the unavailable label
    private void updateCardStyle(String state, int layout1, CardViewHolder holder) {
        // state.equals throws on null, so every entity that reaches this method needs a non-null
        // state.
        if (state.equals("50")) {
            holder.cardLayout.setBackgroundResource(R.drawable.common_gray_allconner_item_layout);
            holder.aliableView.setVisibility(View.VISIBLE);
        } else {
            holder.cardLayout.setBackgroundResource(layout1);
            holder.aliableView.setVisibility(View.GONE);

        }

    }


    /**
     * Looks up the card's child views once per inflated item so that bindCardHolder can reuse them
     * on every rebind.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout cardLayout;
        ImageView iconView;
        TextView timeView;
        TextView shopNameView;
        TextView cardNameView;
        Context context;
        TextView aliableView;

        public CardViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            cardLayout = (RelativeLayout) itemView.findViewById(R.id.card_layout);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            timeView = (TextView) itemView.findViewById(R.id.time);
            shopNameView = (TextView) itemView.findViewById(R.id.shop_name);
            cardNameView = (TextView) itemView.findViewById(R.id.card_name);
            aliableView = (TextView) itemView.findViewById(R.id.aliable_txt);
        }
    }

    /**
     * Receives the entity exactly as bound, including the dialog drawable set during binding.
     */
    public interface OnCardClickListener {
        void onCardClick(HomeServiceEntity entity);
    }

}
