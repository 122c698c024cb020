/*
 * Lists prepaid coupon bills, each row with its own live countdown. Each bean's overDate arrives
 * as remaining milliseconds. convertOverDates, run by setBeans and addBeans, rewrites positive
 * values as an absolute deadline (current time plus remaining) and sets checkCountDown so the
 * rewrite happens only once. bindViewHolder and the attach listener built in createHolder then
 * take remaining time as deadline minus the current time and start or stop the row's
 * CountdownView, which is also stopped whenever the row leaves the window. Pay and cancel taps
 * reach the ItemClickListener with the button and the row's layout position.
 */
package com.velvetec.main.mvp.usercenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.iwgang.countdownview.CountdownView;

import com.velvetec.main.R;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.usercenter.bean.CouponsBillEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 优惠券账单适配器
 */
public class CouponsBillAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CouponsBillEntity.DataBean.ListBean> beans;
    private ItemClickListener listener;
    private CountdownView.OnCountdownEndListener countdownEndListener;

    public CouponsBillAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        beans = new ArrayList<>();
    }

    /**
     * 将剩余倒计时毫秒数换算为截止时间戳
     */
    private CouponsBillEntity.DataBean.ListBean refreshOverDate(CouponsBillEntity.DataBean.ListBean bean){
        long serviceTime = System.currentTimeMillis();
        long countdownTime = Long.parseLong(bean.getOverDate());
        // Values of 0 or less are left unchanged, so an expired bill never gets a deadline. For
        // example, overDate 60000 at current time 1000 becomes 61000. parseLong throws on
        // non-integer text, which is why both callers check isIntegerString first.
        if(countdownTime>0){
            bean.setOverDate(String.valueOf(serviceTime+countdownTime));
        }
        return bean;
    }

    /**
     * Skips null beans, beans already converted, non-integer values and values of 0 or less. Beans
     * are changed in place, so the caller's objects hold the deadline afterwards. A null list
     * throws.
     */
    private void convertOverDates(List<CouponsBillEntity.DataBean.ListBean> list) {
        for (CouponsBillEntity.DataBean.ListBean bean : list) {
            if (bean != null && !bean.isCheckCountDown() && FormatUtils.isIntegerString(bean.getOverDate())
                    && Long.parseLong(bean.getOverDate()) > 0) {
                refreshOverDate(bean);
                bean.setCheckCountDown(true);
            }
        }
    }

    public CouponsBillEntity.DataBean.ListBean getBean(int position) {
        // A negative position yields null, such as the -1 that getAdapterPosition returns when it
        // cannot determine a position.
        return position<0 || beans == null || beans.size() == 0 ? null : beans.get(position);
    }

    public void setCountdownEndListener(CountdownView.OnCountdownEndListener listener) {
        this.countdownEndListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public PayBillViewHolder createHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.layout_pre_pay_coupons_item, parent, false);
        final PayBillViewHolder holder = new PayBillViewHolder(root);
        // Listeners are attached once per holder and read getLayoutPosition at tap time, so the
        // reported index follows whichever row the holder currently shows.
        holder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(holder.payButton, holder.getLayoutPosition());
                }
            }
        });
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(holder.cancelButton, holder.getLayoutPosition());
                }
            }
        });

        holder.countdown.setOnCountdownEndListener(countdownEndListener);
        // On each attach the remaining time is recomputed from the stored deadline, so a row
        // scrolled back into view shows the current value instead of resuming from where it
        // stopped. Detaching stops the timer.
        holder.countdown.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                int postion = holder.getAdapterPosition();
                CouponsBillEntity.DataBean.ListBean bean = getBean(postion);
                if (bean == null || !FormatUtils.isIntegerString(bean.getOverDate())) {
                    return;
                }
                long billService = Long.parseLong(bean.getOverDate());
                long localTime = System.currentTimeMillis();
                updateCountdown(holder, billService - localTime);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                holder.countdown.stop();
            }
        });
        return holder;
    }

    public void bindViewHolder(final PayBillViewHolder holder, int position) {
        CouponsBillEntity.DataBean.ListBean bean = beans.get(position);
        if (bean != null) {
            holder.couponName.setText(bean.getCardName());
            //===============================计算时间==================================//
            //计算订单过期时间
            if (FormatUtils.isIntegerString(bean.getOverDate())) {
                // For a converted bean overDate is a deadline, so subtracting now gives the
                // remaining time. An unconverted bean still holds the remaining time directly.
                long countDownTime = Long.valueOf(bean.getOverDate());
                if (bean.isCheckCountDown()) {
                    countDownTime -= System.currentTimeMillis();
                }
                if (countDownTime > 0) {
                    // Stopping before starting makes the view restart from the new value instead
                    // of continuing the previous row's timer.
                    holder.countdown.stop();
                    holder.countdown.start(countDownTime);
                    // A bean not yet converted is converted here, after its raw remaining value
                    // has started the timer, so later binds compute from the deadline. When the
                    // remaining time is 0 or less, this bind leaves the view alone;
                    // updateCountdown on attach shows zeros.
                    if(!bean.isCheckCountDown()){
                        bean = refreshOverDate(bean);
                        bean.setCheckCountDown(true);
                    }
                }
            }
            //支付 、优惠、实付金额
            holder.payNum.setText(bean.getDueAmountYuan());
            holder.discountNum.setText(bean.getCouponAmountYuan());
            holder.actualPayNum.setText(bean.getPayAmountYuan());
            //按钮
            holder.payButton.setClickable(true);
            // Both buttons are re-enabled and made clickable on every bind, so a recycled holder
            // starts enabled.
            holder.payButton.setEnabled(true);
            holder.cancelButton.setClickable(true);
            holder.cancelButton.setEnabled(true);
        }
    }

    /**
     * Starts the view when the remaining time is positive. Otherwise it stops the view and shows
     * all zeros, for example for a deadline 500 ms in the past.
     */
    public void updateCountdown(PayBillViewHolder holder, long countdown) {
        //计算订单过期时间
        if (countdown > 0) {
            holder.countdown.start(countdown);
        } else {
            holder.countdown.stop();
            holder.countdown.allShowZero();
        }
    }

    /**
     * Copies the converted beans into the adapter's own list, so the caller's list object is not
     * held, though its beans are modified.
     */
    public void setBeans(List<CouponsBillEntity.DataBean.ListBean> beans) {
        this.beans.clear();
        convertOverDates(beans);
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }

    /**
     * Converts only the new beans; beans already held keep their deadlines.
     */
    public void addBeans(List<CouponsBillEntity.DataBean.ListBean> beans) {
        convertOverDates(beans);
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PayBillViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
