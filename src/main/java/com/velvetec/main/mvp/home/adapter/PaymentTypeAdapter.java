/*
 * Shows payment channels as a single-choice list of radio rows, each with a name, an icon and an
 * optional tip. The chosen row is tracked by index in selectedPosition, which starts at 0 so the
 * first channel begins checked. Tapping a row or calling setSelectedPosition updates the index and
 * rebinds every row, so only the matching row stays checked.
 */
package com.velvetec.main.mvp.home.adapter;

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
    private int selectedPosition = 0;

	public PaymentTypeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        paymentTypes = new ArrayList<>();
    }

	public void clearItems(){
		if (paymentTypes != null) {
			paymentTypes.clear();
			notifyDataSetChanged();
		}
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

    /**
     * The previous list is emptied when a different one arrives, and then the caller's list itself
     * is kept. It must not be null, since getCount reads its size without a check.
     */
    public void setPaymentTypes(List<PaymentTypeItem> payChannels) {
        if (paymentTypes == null) {
            paymentTypes = new ArrayList<>();
        }
		if (paymentTypes != payChannels) {
			paymentTypes.clear();
		}
        paymentTypes = payChannels;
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
		View view = convertView;
		PaymentTypeViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.layout_contract_pay_item, null);
            holder = new PaymentTypeViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.tv_pay_type_name);
            holder.radioButton = (RadioButton) view.findViewById(R.id.rb_wechat_pay);
            holder.iconButton = (ImageButton) view.findViewById(R.id.ib_pay_icon);
			holder.tipView = (TextView) view.findViewById(R.id.tip);
            view.setTag(holder);
        } else {
            holder = (PaymentTypeViewHolder) view.getTag();
        }

		PaymentTypeItem item = (PaymentTypeItem) getItem(position);
		if (item != null) {
			holder.nameView.setText(item.getChannelName());

			// The tip shows only for the channel whose id is "3"; the id must not be null here.
			if (item.getPayId().equals("3")){
				holder.tipView.setVisibility(View.VISIBLE);
			}else{
				holder.tipView.setVisibility(View.GONE);
			}

			String url = item.getIconUrl();
			if (!TextUtils.isEmpty(url)){
				Glide.with(context)
						.load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
						.centerCrop().crossFade().into(holder.iconButton);
			}
		}

		// The listener is replaced before setChecked runs, so any callback it fires uses this
		// row's position and not the position a recycled view showed earlier. For example, with
		// three channels, checking row 2 sets selectedPosition to 2, and the rebind unchecks rows
		// 0 and 1.
		holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					selectedPosition = position;
					notifyDataSetChanged();
				}
			}
		});
		if (selectedPosition == position) {
			holder.radioButton.setChecked(true);
		} else {
			holder.radioButton.setChecked(false);
		}

		return view;
	}
	
	private static class PaymentTypeViewHolder {
		TextView nameView;
		TextView tipView;
		RadioButton radioButton;
		ImageButton iconButton;
	}
}
