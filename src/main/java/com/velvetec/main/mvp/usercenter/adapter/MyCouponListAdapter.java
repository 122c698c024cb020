/*
 * Shows coupon entities in a RecyclerView. setCouponList replaces the list, addCouponList appends
 * a page, and onBindViewHolder styles each row by the entity's state code. onCreateViewHolder
 * records the title colours and container background of a freshly inflated row in shared fields.
 * State "0" rows restore those defaults, undoing the greyed look that states "1" and "2" leave on
 * a recycled holder. All rows come from one layout, so each new holder writes the same defaults
 * over the old ones.
 */
package com.velvetec.main.mvp.usercenter.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvetec.main.R;
import com.velvetec.main.mvp.usercenter.bean.MyCouponListEntity;
import com.velvetec.main.widget.CornerLabelLayout;

import java.util.ArrayList;
import java.util.List;

public class MyCouponListAdapter extends RecyclerView.Adapter<CouponViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<MyCouponListEntity.DataBean.CouponListBean> coupons;
    private ColorStateList titleDefaultColors;
    /**
     * This is a ConstantState rather than a Drawable, so each restored row gets its own drawable
     * instance from newDrawable instead of sharing one.
     */
    private Drawable.ConstantState containerDefaultBackground;

    public MyCouponListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.coupons = new ArrayList<>();
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_coupon_list_item, parent, false);
        CouponViewHolder holder = new CouponViewHolder(view);
        titleDefaultColors = holder.title.getTextColors();
        Drawable containerBackground = holder.container.getBackground();
        // If the container has no background, null is stored, and state "0" rows then clear the
        // background.
        containerDefaultBackground = containerBackground == null ? null : containerBackground.getConstantState();
        return holder;
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        // A null entry skips binding entirely, so a recycled holder keeps the previous row's text
        // and styling.
        MyCouponListEntity.DataBean.CouponListBean entity = coupons.get(position);

        if (entity != null) {
            holder.amount.setText(entity.getDisAmount());
            holder.title.setText(entity.getCouponName());
            holder.minMoneyCanUse.setText(entity.getNote()); //设置使用说明
            // Appending an empty string turns each date into a String for the two placeholders of
            // coupon_expiry_date.
            String expiryDate = String.format(context.getResources().getString(R.string.coupon_expiry_date)
                    , entity.getGetDate() + ""
                    , entity.getLoseDate() + "");
            holder.expiryDate.setText(expiryDate);
            // The corner label's size, position and text style are set on every bind and do not
            // depend on state.
            holder.cornerLabel.setLabelDistance(80);
            holder.cornerLabel.setLabelHeight(56);
            holder.cornerLabel.setLabelGravity(CornerLabelLayout.Gravity.TOP_RIGHT);
            holder.cornerLabel.setLabelTextSize(42);
            holder.cornerLabel.setLabelTextColor(context.getResources().getColor(R.color.white));
            holder.cornerLabel.setLabelTextDirection(CornerLabelLayout.TextDirection.LEFT_TO_RIGHT);

            // getState must not be null. A state other than "0", "1" or "2" changes no colours, so
            // the row keeps whatever styling the holder showed last.
            if (entity.getState().equals("0")) { //可使用
                holder.container.setBackgroundDrawable(containerDefaultBackground == null ? null : containerDefaultBackground.newDrawable());
                holder.title.setTextColor(titleDefaultColors);
                holder.cornerLabel.setBackgroundResource(R.drawable.coupon_item_bg_02);
                holder.cornerLabel.setLabelText("可使用");
                holder.cornerLabel.setLabelBackground(new ColorDrawable(context.getResources().getColor(R.color.btn_red)));
                holder.amount.setTextColor(context.getResources().getColor(R.color.btn_red));
            }
            // States "1" and "2" apply the same greyed styling and differ only in the label text.
            if (entity.getState().equals("1")) { //已使用
                //修改最外层布局的显示背景
                holder.container.setBackgroundResource(R.drawable.coupon_item_bg_has_used);
                holder.cornerLabel.setLabelBackground(new ColorDrawable(context.getResources().getColor(R.color.input_edittext_hint_color)));
                holder.cornerLabel.setLabelText("已使用");
                holder.cornerLabel.setBackgroundResource(R.drawable.coupon_item_bg_has_used);
                holder.amount.setTextColor(context.getResources().getColor(R.color.input_edittext_hint_color));
                holder.title.setTextColor(context.getResources().getColor(R.color.input_edittext_hint_color));
            }
            if (entity.getState().equals("2")) { //已过期
                holder.cornerLabel.setLabelBackground(new ColorDrawable(context.getResources().getColor(R.color.input_edittext_hint_color)));
                holder.cornerLabel.setLabelText("已过期");
                holder.container.setBackgroundResource(R.drawable.coupon_item_bg_has_used);
                holder.cornerLabel.setBackgroundResource(R.drawable.coupon_item_bg_has_used);
                holder.amount.setTextColor(context.getResources().getColor(R.color.input_edittext_hint_color));
                holder.title.setTextColor(context.getResources().getColor(R.color.input_edittext_hint_color));
            }
        }
    }

    public void setCouponList(List<MyCouponListEntity.DataBean.CouponListBean> couponList) {
        // A null or empty list returns before clearing, so the previous coupons stay on screen.
        if (couponList == null || couponList.size() == 0) return;

        if (this.coupons == null) {
            this.coupons = new ArrayList<>();
        }
        this.coupons.clear();
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list are not shown.
        this.coupons.addAll(couponList);
        notifyDataSetChanged();
    }

    public void addCouponList(List<MyCouponListEntity.DataBean.CouponListBean> couponList) {
        if (couponList == null || couponList.size() == 0) return;

        if (this.coupons == null) {
            this.coupons = new ArrayList<>();
        }
        this.coupons.addAll(couponList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }
}
