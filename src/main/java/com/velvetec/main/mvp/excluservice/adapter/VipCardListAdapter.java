/*
 * Feeds a RecyclerView with membership cards, each showing a name, a price and a shop name, plus a
 * background and an icon chosen by the card's numeric type. onCreateViewHolder and
 * onBindViewHolder hand their work to createCardHolder and bindCard. Binding also stores a dialog
 * drawable on the card object itself, so the card passed to the listener carries an image that
 * matches its type. Taps on the buy button and on the card body go to separate listener methods,
 * each given that card.
 */
package com.velvetec.main.mvp.excluservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.mvp.excluservice.bean.VipcardResponseBean;

import java.util.ArrayList;
import java.util.List;

//会员卡列表的适配器
public class VipCardListAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty. setCards then stores the caller's list reference, and a null list gives zero
     * items.
     */
    private List<VipcardResponseBean.VipcardBean> cards;
    /**
     * Called from the click handlers set up in bindCard.
     */
    private OnCardActionListener listener;

    public VipCardListAdapter(Context context, OnCardActionListener listener) {
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        cards = new ArrayList<>();
        this.context=context;
    }

    /**
     * Every item uses the same layout, so the view type is ignored.
     */
    public CardViewHolder createCardHolder(ViewGroup parent, int type) {
        View itemView = inflater.inflate(R.layout.vipcard_item_layout, parent, false);
        return new CardViewHolder(itemView);
    }

    public VipcardResponseBean.VipcardBean getCard(int position) {
        // A null list returns null; a position outside a non-null list throws.
        return cards == null ? null : cards.get(position);
    }

    public void bindCard(CardViewHolder holder, int position) {
        final VipcardResponseBean.VipcardBean card = getCard(position);
        if (card == null) {
            // Nothing is bound for a null card, so the recycled row keeps its previous content.
            return;
        }
        holder.cardName.setText(card.getCommName());
        holder.price.setText(card.getPrice());
        holder.shopName.setText(card.getApartName());
        // Types 6 to 16 and type 20 each set a background, a list icon and a dialog image. For any
        // other type none of these is set, so a recycled holder keeps the previous card's
        // background and icon and the card's dialog drawable stays as it was.
        switch (card.getType()){
            case 6 :
                holder.cardLayout.setBackgroundResource(R.drawable.common_blue_item_layout);
                holder.icon.setImageResource(R.drawable.card_swim);
                // The dialog drawable is written into the card only here, so a card gets it only
                // after it has been bound at least once.
                card.setDialogDrawable(R.drawable.ic_swim);
                break;
            case 7 :
                holder.cardLayout.setBackgroundResource(R.drawable.common_deepblue_item_layout);
                holder.icon.setImageResource(R.drawable.card_fitness);
                card.setDialogDrawable(R.drawable.ic_fitness);
                break;
            case 8 :
                holder.cardLayout.setBackgroundResource(R.drawable.common_orange_item_layout);
                holder.icon.setImageResource(R.drawable.card_yoga);
                card.setDialogDrawable(R.drawable.ic_yoga);
                break;
            case 9 :
                holder.cardLayout.setBackgroundResource(R.drawable.common_deepblue_item_layout);
                holder.icon.setImageResource(R.drawable.card_biqiu);
                card.setDialogDrawable(R.drawable.ic_biqiu);
                break;
            case 10 :
                holder.cardLayout.setBackgroundResource(R.drawable.common_green_item_layout);
                holder.icon.setImageResource(R.drawable.card_tennis);
                card.setDialogDrawable(R.drawable.ic_tennis);
                break;
            case 11 :
                holder.cardLayout.setBackgroundResource(R.drawable.common_red_item_layout);
                holder.icon.setImageResource(R.drawable.card_basketball);
                card.setDialogDrawable(R.drawable.ic_basketball);
                break;
            case 12 :
                holder.cardLayout.setBackgroundResource(R.drawable.common_purple_item_layout);
                holder.icon.setImageResource(R.drawable.card_boxing);
                card.setDialogDrawable(R.drawable.ic_boxing);
                break;
            case 13 :
                holder.cardLayout.setBackgroundResource(R.drawable.common_orange_item_layout);
                holder.icon.setImageResource(R.drawable.card_zhuoqiu);
                card.setDialogDrawable(R.drawable.ic_zhouqiu);
                break;
            case 14 :
                holder.cardLayout.setBackgroundResource(R.drawable.common_red_item_layout);
                holder.icon.setImageResource(R.drawable.card_cinema);
                card.setDialogDrawable(R.drawable.ic_cinema);
                break;
            case 15 :
                holder.cardLayout.setBackgroundResource(R.drawable.common_blue_item_layout);
                holder.icon.setImageResource(R.drawable.card_game);
                card.setDialogDrawable(R.drawable.ic_game);
                break;
            case 16 :
                holder.cardLayout.setBackgroundResource(R.drawable.common_green_item_layout);
                holder.icon.setImageResource(R.drawable.card_swimblue);
                card.setDialogDrawable(R.drawable.ic_pingpong);
                break;
            case 20 :
                holder.cardLayout.setBackgroundResource(R.drawable.common_black_item_layout);
                holder.icon.setImageResource(R.drawable.ic_tongka);
                card.setDialogDrawable(R.drawable.ic_blace_tongka);
                break;
        }
        // Both listeners are set again on each bind, so a recycled row reports the card now at its
        // position.
        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBuyClick(card);
            }
        });
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCardClick(card);
            }
        });
    }

    public void setCards(List<VipcardResponseBean.VipcardBean> cards){
        this.cards=cards;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list from setCards counts as no cards.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createCardHolder, so the cast to CardViewHolder holds.
        bindCard((CardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardHolder(parent, viewType);
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        Context context;
        RelativeLayout cardLayout;
        TextView cardName;
        TextView shopName;
        TextView price;
        TextView buyButton;
        ImageView icon;

        public CardViewHolder(View view) {
            super(view);
            this.context = view.getContext();
            this.cardLayout = (RelativeLayout) view.findViewById(R.id.card_layout);
            this.icon = (ImageView) view.findViewById(R.id.icon);
            this.cardName = (TextView) view.findViewById(R.id.card_name);
            this.shopName = (TextView) view.findViewById(R.id.shop_name);
            this.price = ((TextView) view.findViewById(R.id.price));
            this.buyButton = ((TextView) view.findViewById(R.id.buy_btn));
        }
    }

    /**
     * Receives the bound card for the two tap targets: onBuyClick for the buy button and
     * onCardClick for the card body.
     */
    public interface OnCardActionListener {
        void onBuyClick(VipcardResponseBean.VipcardBean card);

        void onCardClick(VipcardResponseBean.VipcardBean card);
    }
}
