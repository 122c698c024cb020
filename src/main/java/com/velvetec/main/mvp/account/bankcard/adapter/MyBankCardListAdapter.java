/*
 * Shows the user's bank cards in a swipeable RecyclerView list, one row per card with a bank logo
 * loaded through Glide, the bank name, the card type text and the card number. Rows are inflated
 * in onCreateContentView and wrapped in a BankCardViewHolder whose parent layout forwards clicks,
 * with the row's current position, to the registered ItemClickListener. The card list is replaced
 * with setBankCards, extended with addBankCards and emptied with clear, and each call that changes
 * the list ends with notifyDataSetChanged. Because setBankCards ignores null or empty input, clear
 * is the only way to remove every row.
 */
package com.velvetec.main.mvp.account.bankcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landatix.lib.swipe.SwipeMenuAdapter;
import com.velvetec.main.R;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.account.bankcard.bean.BankCardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡列表
 *
 */
public class MyBankCardListAdapter extends SwipeMenuAdapter {

    /**
     * Backing list for the rows; the setters copy elements into it and never keep the caller's
     * list, so later changes to that list do not reach the adapter.
     */
    private List<BankCardBean> bankCards = new ArrayList<>();

    /**
     * Stays null until setOnItemClickListener is called, and while it is null row clicks do
     * nothing.
     */
    private ItemClickListener listener;

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated against the parent so its layout params resolve, but not attached, because
        // RecyclerView attaches item views itself.
        View view = inflater.inflate(R.layout.layout_item_bank_card_list, parent, false);
        return view;
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return createViewHolder(realContentView, viewType);
    }

    /**
     * The click listener is attached once per holder here, not on every bind, and reads
     * getAdapterPosition at click time, so it reports the row's current position even after the
     * list has shifted; RecyclerView can report NO_POSITION (-1) for a holder that has been
     * removed.
     */
    public BankCardViewHolder createViewHolder(View realContentView, final int viewType) {
        final BankCardViewHolder holder = new BankCardViewHolder(realContentView);
        // 条目点击事件
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onItemClick(holder.parentLayout, holder.getAdapterPosition());
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter makes comes from createViewHolder.
        bindViewHolder((BankCardViewHolder) holder, position);
    }

    public void bindViewHolder(BankCardViewHolder holder, int position) {
        // The position must lie in 0..size-1, or List.get throws IndexOutOfBoundsException.
        holder.bind(bankCards.get(position));
    }

    public BankCardBean getBankCard(int position) {
        // Only a null list gives null; a position outside the list throws, as in bindViewHolder.
        return null == bankCards ? null : bankCards.get(position);
    }

    public void setBankCards(List<BankCardBean> bankCards) {
        // Null or empty input returns early and leaves the current rows in place, so passing an
        // empty list does not clear the screen.
        if (bankCards != null && bankCards.size() != 0) {
            if (null == this.bankCards) this.bankCards = new ArrayList<>();

            // The list is replaced by clearing it and then copying the new cards in, so the old
            // rows do not stay in front of the new ones.
            this.bankCards.clear();
            this.bankCards.addAll(bankCards);
            notifyDataSetChanged();
        }
    }

    public void addBankCards(List<BankCardBean> bankCards) {
        if (bankCards != null && bankCards.size() != 0) {
            if (null == this.bankCards) this.bankCards = new ArrayList<>();

            // Appends with no duplicate check: three shown cards plus a batch of two gives five
            // rows, even if a card appears in both.
            this.bankCards.addAll(bankCards);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (null != this.bankCards) {
            this.bankCards.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return null == bankCards ? 0 : bankCards.size();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    /**
     * Looks up the row's views by id once, when the holder is created, so binding only sets their
     * contents.
     */
    static class BankCardViewHolder extends RecyclerView.ViewHolder {
        Context context;
        LinearLayout parentLayout;
        ImageView logoView;
        TextView bankTypeName;
        TextView cardType;
        TextView cardNo;

        public BankCardViewHolder(final View itemView) {
            super(itemView);

            context = itemView.getContext();
            parentLayout = (LinearLayout) itemView.findViewById(R.id.ll_parent);
            logoView = (ImageView) itemView.findViewById(R.id.iv_bank_logo);
            bankTypeName = (TextView) itemView.findViewById(R.id.tv_bank_type_name);
            cardType = (TextView) itemView.findViewById(R.id.tv_card_type);
            cardNo = (TextView) itemView.findViewById(R.id.tv_card_no);
        }

        public void bind(BankCardBean bankCard) {
            // A null bean leaves the views as they were, so a recycled row keeps showing the last
            // card bound to it.
            if (null != bankCard) {
                // Glide is started from the item view's context, and the logo is loaded from the
                // bean's cover URL.
                Glide.with(context)
                        .load(bankCard.getCoverUrl())
                        .into(logoView);
                bankTypeName.setText(bankCard.getBankName());
                cardType.setText(bankCard.getCardTypeMsg());
                cardNo.setText(bankCard.getCardNo());
            }
        }

    }

}
