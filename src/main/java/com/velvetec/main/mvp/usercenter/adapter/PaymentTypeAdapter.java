/*
 * Lists PaymentTypeItem entries as single-choice rows. Each row shows the channel name, an icon
 * loaded with Glide from the item's URL, a radio button and a tip line. One shared
 * selectedPosition decides which radio button is checked. Checking a row, or calling
 * setSelectedPosition, stores the new position and redraws every row, so at most one row shows as
 * checked. setPaymentTypes replaces the whole list and redraws.
 */
package com.velvetec.main.mvp.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvetec.main.R;
import com.velvetec.main.bean.PaymentTypeItem;

import java.util.ArrayList;
import java.util.List;

public class PaymentTypeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    private List<PaymentTypeItem> paymentTypes;

    /**
     * Defaults to 0, so the first row is checked until something else is picked. A position past
     * the end of the list leaves no row checked.
     */
    private int selectedPosition = 0;

    public PaymentTypeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.paymentTypes = new ArrayList<>();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setPaymentTypes(List<PaymentTypeItem> paymentTypes) {
        if (this.paymentTypes == null) {
            this.paymentTypes = new ArrayList<>();
        }
        this.paymentTypes = paymentTypes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paymentTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return paymentTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PaymentTypeHolder paymentTypeHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_contract_pay_item, null);

            paymentTypeHolder = new PaymentTypeHolder();
            //显示支付名称
            paymentTypeHolder.nameText = (TextView) convertView.findViewById(R.id.tv_pay_type_name);
            //选择支付类型
            paymentTypeHolder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_wechat_pay);
            //显示支付图标
            paymentTypeHolder.iconButton = (ImageButton) convertView.findViewById(R.id.ib_pay_icon);
            paymentTypeHolder.tipText = (TextView) convertView.findViewById(R.id.tip);

            convertView.setTag(paymentTypeHolder);
        } else {
            paymentTypeHolder = (PaymentTypeHolder) convertView.getTag();
        }

        // A null entry leaves the row's name, tip and icon as they were, while the radio button
        // below is still updated.
        PaymentTypeItem paymentTypeItem = (PaymentTypeItem) getItem(position);
        if (paymentTypeItem != null) {
            paymentTypeHolder.nameText.setText(paymentTypeItem.getChannelName());
            String payId = paymentTypeItem.getPayId();
            // The tip line is shown only for pay id "3". Any other id hides it, which also clears
            // a tip left on a recycled row.
            if(payId.equals("3")){
                paymentTypeHolder.tipText.setVisibility(View.VISIBLE);
            }else{
                paymentTypeHolder.tipText.setVisibility(View.GONE);
            }

            String iconUrl = paymentTypeItem.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                Glide.with(context).load(iconUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .crossFade()
                        .into(paymentTypeHolder.iconButton);
            } else {
                // Clearing the Glide target cancels any load still pending from the recycled row,
                // so an earlier item's icon cannot land here. Only then is the drawable emptied.
                Glide.clear(paymentTypeHolder.iconButton);
                paymentTypeHolder.iconButton.setImageDrawable(null);
            }
        }

        // Replaced on every bind, so the listener captures this row's position rather than the one
        // the recycled view had before. Unchecking is ignored; only a check changes the selection.
        paymentTypeHolder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            }
        });
        // Every bound row is set explicitly, which resets a recycled button's old state. For
        // example, with selectedPosition 2, rows 0 and 1 are unchecked and row 2 is checked.
        if (this.selectedPosition == position) {
            paymentTypeHolder.radioButton.setChecked(true);
        } else {
            paymentTypeHolder.radioButton.setChecked(false);
        }

        return convertView;
    }

    private static class PaymentTypeHolder {
        RadioButton radioButton;
        TextView nameText;
        TextView tipText;
        ImageButton iconButton;
    }


}
