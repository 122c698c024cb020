/*
 * Shows the outcome of an exchange as a bottom popup. Bag type "2" shows up to two coupon cards,
 * and any other or missing type shows a treasure box name. Each popup and its inner views are
 * inflated once by its init method and kept in fields, then refilled and shown by a bind method on
 * every show call. The caller's listener runs after the confirm button dismisses the popup.
 */
package com.velvetec.main.mvp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.bean.CouponResponse;
import com.velvetec.main.bean.ExchangeCouponResponse;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.mvp.excluservice.widget.BottomPopup;
import com.velvetec.main.mvp.excluservice.widget.CouponView;

import java.util.List;

/**
 * 兑换宝箱或者优惠券展示dialog
 */
public class ExchangeCouponDialog {
    /**
     * Holds the last response passed to show; a null one makes show return without touching either
     * popup.
     */
    private ExchangeCouponResponse exchangeResponse;
    private BottomPopup couponDialog;
    private BottomPopup treasureDialog;
    //自定义内容
    private LayoutInflater inflater;
    private Context context;
    private TextView treasureName;
    private Button treasureConfirm;
    private LinearLayout couponList;
    private Button confirmButton;

    /**
     * No popup is built here; show builds the one it needs on first use.
     */
    public ExchangeCouponDialog(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Relies on initTreasureDialog having run first, which show guarantees, since treasureConfirm
     * is used without a null check.
     */
    private void bindTreasure(final ExchangeCouponResponse response, final View.OnClickListener listener) {
        if (treasureDialog != null) {
            if (treasureName != null) {
                treasureName.setText(response.getBagName());
            }

            // Replaces the previous click listener, so only the listener from the latest show call
            // runs.
            treasureConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    treasureDialog.getDialog().dismiss();
                    listener.onClick(v);
                }
            });
            treasureDialog.show();
        }
    }

    private void bindCoupons(ExchangeCouponResponse response, final View.OnClickListener listener) {
        if (couponDialog != null) {
            // Dismisses first and then calls the listener, the same order as in the treasure
            // popup.
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    couponDialog.getDialog().dismiss();
                    listener.onClick(v);
                }
            });

            // Removes cards left from an earlier show before adding new ones.
            couponList.removeAllViews();
            List<CouponResponse> coupons = response.getCouponList();
            // A null or empty list leaves the popup hidden. A longer list is cut to two cards, so
            // five coupons show only the first two.
            if (coupons != null && coupons.size() != 0) {
                int size = coupons.size();
                if (size > 2) { //只展示两张
                    size = 2;
                }
                for (int i = 0; i < size; i++) {
                    final CouponResponse coupon = coupons.get(i);
                    if (coupon == null) {
                        return;
                    }
                    View couponView = LayoutInflater.from(context).inflate(R.layout.coupon_dialog_item, couponList, false);
                    couponView.setPadding(0, 0, 0, 20);
                    TextView couponName = (TextView) couponView.findViewById(R.id.coupon_name);
                    couponName.setText(coupon.getCouponName());
                    TextView limitDes = (TextView) couponView.findViewById(R.id.price);
                    TextView rightDes = (TextView) couponView.findViewById(R.id.limt_des);
                    String dis_amount = coupon.getDisAmount();
                    CouponView cardView = (CouponView) couponView.findViewById(R.id.card_layout);
                    // Type "1" uses the red card and shows dis_amount as a value. Range "3" shows
                    // yuan amounts with thousands formatting and a ¥ prefix, and other ranges show
                    // amounts rounded up with 糖块. Type "2" uses the orange card and a 折 figure.
                    // Any other type keeps the layout's own background and price text.
                    if (coupon.getCouponType().equals("1")) {
                        cardView.setBackgroundResource(R.drawable.common_red_allconner_item_layout);
                        if (coupon.getRangeType().equals("3")) {
                            rightDes.setText("满" + FormatUtils.formatThousands(coupon.getStartAmount()) + "元可用");
                            limitDes.setText(FormatUtils.buildStyledText(context, "¥", FormatUtils.formatThousands(dis_amount), "", R.style.spannable_string_white));
                        } else {
                            rightDes.setText("满" + AppUtil.formatCeilNumber(coupon.getStartAmount()) + "糖块可用");
                            limitDes.setText(FormatUtils.buildStyledText(context, "", AppUtil.formatCeilNumber(dis_amount), "糖块", R.style.spannable_string_white));
                        }
                    } else if (coupon.getCouponType().equals("2")) {
                        cardView.setBackgroundResource(R.drawable.common_orange_allconner_item_layout);
                        if (coupon.getRangeType().equals("3")) {
                            rightDes.setText("满" + FormatUtils.formatThousands(coupon.getStartAmount()) + "元可用");
                        } else {
                            rightDes.setText("满" + AppUtil.formatCeilNumber(coupon.getStartAmount()) + "糖块可用");
                        }
                        // For example, dis_amount "0.85" becomes 8.5, is passed as "8.5" to
                        // formatThousands, and is followed by 折. A non-numeric value throws
                        // NumberFormatException here.
                        double cash = Double.valueOf(dis_amount).doubleValue() * 10;
                        limitDes.setText(FormatUtils.buildStyledText(context, "", FormatUtils.formatThousands(String.valueOf(cash)), "折", R.style.spannable_string_white));
                    }

                    TextView valid_date = (TextView) couponView.findViewById(R.id.time);
                    // Start and end dates are shown as received, joined by 至.
                    valid_date.setText(coupon.getStartDate() + "至" + coupon.getEndDate());
                    couponList.addView(couponView);
                }
                // Shown only after at least one card has been added.
                couponDialog.show();
            }

        }
    }


    /**
     * 优惠券列表
     */
    public void initCouponDialog() {
        if (couponDialog == null) {
            View view = inflater.inflate(R.layout.coupon_list_dialog_layout, null);
            confirmButton = (Button) view.findViewById(R.id.btn_sure);
            couponList = (LinearLayout) view.findViewById(R.id.coupon_list);
            // Built only once; later calls keep the same confirmButton and couponList references
            // that bindCoupons fills.
            couponDialog = AppUtil.showExcluServicePopup(context, view, 8);
        }
    }

    /**
     * 展示配置
     *
     * @param exchangeCouponResponse 兑换结果
     * @param listener               确认按钮点击回调
     */
    public void show(ExchangeCouponResponse exchangeCouponResponse, final View.OnClickListener listener) {
        this.exchangeResponse = exchangeCouponResponse;
        if (exchangeResponse == null) {
            return;
        }
        String bagType = exchangeResponse.getBagType();
        // Only the exact string "2" selects coupons; null or any other bag type falls through to
        // the treasure popup.
        if (bagType != null && bagType.equals("2")) {//优惠券展示
            initCouponDialog();
            bindCoupons(exchangeCouponResponse, listener);
        } else {//宝箱展示
            initTreasureDialog();
            bindTreasure(exchangeCouponResponse, listener);
        }
    }



    /**
     * 宝箱列表
     */
    public void initTreasureDialog() {
        // Built only once; treasureName and treasureConfirm point into this view for bindTreasure
        // to reuse.
        if (treasureDialog == null) {
            View view = inflater.inflate(R.layout.treasure_dialog_layout, null);
            treasureName = (TextView) view.findViewById(R.id.treasure_name);
            treasureConfirm = (Button) view.findViewById(R.id.btn_sure);
            treasureDialog = AppUtil.showExcluServicePopup(context, view, 0);
        }
    }
}
