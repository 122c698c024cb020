/*
 * Shows a list of service orders as RecyclerView rows, with an optional "no more data" footer as
 * the last row when showFooter is true. bindItem fills each order row from a HomeServiceEntity:
 * the order number, the cover image, labels chosen by type and order type, the two price texts
 * with mixed text sizes, and the buttons chosen by state and, for state "30", by role. Button
 * clicks go to itemChildClickListener together with the row's current adapter position. For state
 * "10" the countdown starts from overDate. On that first bind overDate is rewritten from a
 * remaining duration into an absolute end time and checkCountDown is set, so later binds and
 * re-attach events compute the remaining time from the clock.
 */
package com.velvetec.main.mvp.usercenter.serviceorder.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.velvetec.main.R;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.mvp.usercenter.adapter.base.OrderViewHolder;
import com.velvetec.main.mvp.usercenter.entity.HomeServiceEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ServiceOrderAdapter extends RecyclerView.Adapter {
    /**
     * Handed to every bound row's countdown view. The setter does not rebind rows, so set it
     * before the list is shown.
     */
    protected CountdownView.OnCountdownEndListener countdownEndListener ;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Rows are read from this list by index. After setEntities it is the caller's own list, held
     * by reference.
     */
    protected List<HomeServiceEntity> entities;
    /**
     * When true, getItemCount adds one trailing row of view type 2 after the entities.
     */
    protected boolean showFooter = false;
    protected ItemClickListener itemChildClickListener;
    /**
     * Read only in the state "30" branch of bindItem. 1 shows both buttons, 2 shows only the left
     * one, and any other value leaves both buttons hidden by the reset done before the state
     * switch.
     */
    private int role;

    public ServiceOrderAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        entities = new ArrayList<>();
    }

    /**
     * View type 1 inflates an order row. Every other type inflates the footer layout, and the
     * holder is told which type it got.
     */
    public OrderViewHolder createOrderViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == 1) {
            itemView = inflater.inflate(R.layout.layout_home_service_order_list_item, parent,
                    false);
        } else {
            itemView = inflater.inflate(R.layout.no_more_data_bottom_view_layout, parent,
                    false);
        }
        return new OrderViewHolder(itemView, context, viewType);
    }

    /**
     * Returns null for a null list or any out-of-range position. This covers the footer index and
     * the -1 that getAdapterPosition gives for a row not bound to the adapter, so the attach
     * listener can call it without a range check.
     */
    public HomeServiceEntity getItem(int position) {
        if (entities == null || position < 0 || position >= entities.size() || entities.size() ==
                0) {
            return null;
        }
        return entities.get(position);
    }

    /**
     * Turns the remaining time stored in overDate into an absolute end timestamp.
     *
     * @param entity
     */
    public HomeServiceEntity toAbsoluteOverDate(HomeServiceEntity entity) {
        // Example: overDate "60000" read at now = 1,000,000 becomes "1060000". A zero or negative
        // value is left as it is. The same object is changed and returned. A non-numeric overDate
        // makes parseLong throw, which is why bindItem checks isIntegerString before calling.
        long now = System.currentTimeMillis();
        long timestamp = Long.parseLong(entity.getOverDate());
        if (timestamp > 0) {
            entity.setOverDate(String.valueOf(now + timestamp));
        }
        return entity;
    }

    public void setCountdownEndListener(CountdownView.OnCountdownEndListener countdownEndListener) {
        this.countdownEndListener = countdownEndListener;
    }

    public void setItemChildClickListener(ItemClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    // first character in the left size, the rest in the right size
    private SpannableString buildPriceSpan(Context context, String text, @DimenRes int dpLeft,
                                           @DimenRes int dpRight, @ColorRes int colorId) {
        // An empty text returns null, and each caller then sets the plain string instead. Example:
        // for a 6-character text, index 0 gets the dpLeft size and indices 1 to 6 get the dpRight
        // size. A colorId of 0 adds no colour span, and every call in this class passes 0.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SpannableString spannableString = new SpannableString(text);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(dpLeft));
        spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sizeSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(dpRight));
        spannableString.setSpan(sizeSpan, 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (colorId != 0) {
            ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(context.getResources().getColor(colorId));
            spannableString.setSpan(foregroundSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    // last two characters in the left size, the rest in the right size
    private SpannableString buildUnitSpan(Context context, String text, @DimenRes int dpLeft,
                                           @DimenRes int dpRight, @ColorRes int colorId) {
        // Example: for "1,200AB" (length 7), indices 5 to 7 get the dpLeft size and 0 to 5 get the
        // dpRight size. The text must be at least two characters long, because a one-character
        // text gives a start of -1 for setSpan.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SpannableString spannableString = new SpannableString(text);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(dpLeft));
        spannableString.setSpan(sizeSpan, text.length() - 2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sizeSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(dpRight));
        spannableString.setSpan(sizeSpan, 0, text.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (colorId != 0) {
            ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(context.getResources().getColor(colorId));
            spannableString.setSpan(foregroundSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Holders are recycled, so every visible property this method may change is set again on each
     * bind. The footer row only gets its footerView shown.
     */
    public void bindItem(final OrderViewHolder holder, final int position) {
        // last position,show a footer view
        if (showFooter && position == getItemCount() - 1) {
            holder.footerView.setVisibility(View.VISIBLE);
        } else {
            // left button onClickListener
            holder.leftButtonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemChildClickListener.onItemClick(holder.leftButtonText, holder
                            .getAdapterPosition());
                }
            });
            // right button onClickListener
            holder.rightButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemChildClickListener != null) {
                        itemChildClickListener.onItemClick(holder.rightButtonContainer,
                                holder.getAdapterPosition());
                    }
                }
            });
            holder.countdownView.setOnCountdownEndListener(countdownEndListener);
            // The tag stored under the ll_btn_right_container id marks a holder whose countdown
            // already has the attach listener. Without this check, each rebind of a recycled
            // holder would add one more listener.
            if (holder.countdownView.getTag(R.id.ll_btn_right_container) == null) {
                holder.countdownView.addOnAttachStateChangeListener(new CountdownView
                        .OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // On re-attach the remaining time is recomputed from the absolute
                        // overDate. Example: overDate 1,060,000 and now 1,040,000 give 20,000 ms.
                        // A zero or negative result shows all zeros.
                        int itemPosition = holder.getAdapterPosition();
                        HomeServiceEntity entity = getItem(itemPosition);
                        if (entity != null && FormatUtils.isIntegerString(entity.getOverDate())) {
                            long overTime = Long.parseLong(entity.getOverDate());
                            long distanceTime = overTime - System.currentTimeMillis();
                            updateCountdown(holder, distanceTime);
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        // Stops the timer while the row is off screen. The attach callback
                        // restarts it from the clock.
                        holder.countdownView.stop();
                    }
                });
                holder.countdownView.setTag(R.id.ll_btn_right_container, Boolean.TRUE);
            }
            // Safe to index directly here, because the footer position was handled above.
            HomeServiceEntity entity = entities.get(position);
            if (entity != null) {
                String orderNoStr;
                // Order type "6" formats the number with the bill_no string, and every other type
                // uses order_no. Appending "" turns the value into a string, giving "null" when it
                // is absent.
                if (TextUtils.equals(entity.getOrderType(), "6")) {
                    orderNoStr = String.format(context.getResources()
                            .getString(R.string.bill_no), entity.getOrderNo() + "");
                } else {
                    orderNoStr = String.format(context.getResources()
                            .getString(R.string.order_no), entity.getOrderNo() + "");
                }
                holder.orderNoText.setText(orderNoStr);
                holder.orderStateText.setText(entity.getStateMsg());
                Glide.with(context)
                        .load(entity.getCoverUrl())
                        .into(holder.roomImage);
                // These defaults stay in place for any type other than "2", "3" and "4": the
                // generic label and empty name and duration.
                int orderTypeLabelId = R.string.service_time_duration_02;
                String oldServerName = "";
                String serverName = "";
                String orderDuration = "";
                switch (entity.getType()) {
                    // For a type "3" row with order type "6", the name field shows the
                    // repair_compensation text and the entity name moves into the duration field.
                    case "3":
                        serverName = entity.getName();
                        orderTypeLabelId = R.string.repair_time;
                        if (TextUtils.equals("6", entity.getOrderType())) {
                            orderTypeLabelId = R.string.compensation_for_content;
                            serverName = context.getResources().getString(R.string.repair_compensation);
                            orderDuration = entity.getName();
                        } else {
                            orderDuration = TextUtils.isEmpty(entity.getTimeSlices()) ? entity
                                    .getServiceTime() : entity.getServiceTime() + " " + entity
                                    .getTimeSlices();
                        }
                        break;
                    case "2":
                        orderTypeLabelId = R.string.clean_time;
                        serverName = entity.getName();
                        // oldServerName ends up with the same name, so order type "6" shows the
                        // same text here as any other order type.
                        if (TextUtils.equals("6", entity.getOrderType())) {
                            oldServerName = entity.getName();
                            serverName = oldServerName;
                        }
                        // Example: serviceTime "A" with timeSlices "B" gives "A B". An empty
                        // timeSlices gives just "A".
                        orderDuration = TextUtils.isEmpty(entity.getTimeSlices()) ? entity
                                .getServiceTime() : entity.getServiceTime() + " " + entity
                                .getTimeSlices();
                        break;
                    case "4":
                        serverName = entity.getName();
                        orderTypeLabelId = R.string.take_clothes_time_02;
                        orderDuration = TextUtils.isEmpty(entity.getTimeSlices()) ? entity
                                .getServiceTime() : entity.getServiceTime() + " " + entity
                                .getTimeSlices();
                        break;
                }
                holder.roomNameText.setText(serverName);
                holder.orderTypeText.setText(context.getResources().getString(orderTypeLabelId));
                holder.orderDurationText.setText(orderDuration);

                // A non-integer amount leaves num at 0. The count is shown only when num is above
                // 1, and INVISIBLE keeps its space in the layout.
                int num = 0;
                if (FormatUtils.isInteger(entity.getOrderAmount())) {
                    num = Integer.valueOf(entity.getOrderAmount());
                }
                holder.moreItemNumText.setVisibility(num > 1 ? View.VISIBLE : View.INVISIBLE);
                String itemNumStr = String.format(context.getResources()
                        .getString(R.string.order_num_02), entity.getOrderAmount());

                holder.moreItemNumText.setText(itemNumStr);
                SpannableString spannableString = null;
                String orderPriceStr;
                // Order type "6" prices use room_min_rent_02 with the first character made
                // smaller. All other types use unit_bean_num_01 with the last two characters made
                // smaller. The pay amount and the due amount are formatted the same way.
                if (TextUtils.equals(entity.getOrderType(), "6")) {
                    orderPriceStr = String.format(context.getResources()
                            .getString(R.string.room_min_rent_02), FormatUtils.formatThousands("" + entity.getPayAmount()));
                    spannableString = buildPriceSpan(context, orderPriceStr,
                            R.dimen.textsize_10sp, R.dimen.textsize_14sp, 0);
                    holder.payAmountText.setText(spannableString != null ? spannableString :
                            orderPriceStr);

                    orderPriceStr = String.format(context.getResources()
                            .getString(R.string.room_min_rent_02), FormatUtils.formatThousands("" + entity.getDuePayAmount()));
                    spannableString = buildPriceSpan(context, orderPriceStr,
                            R.dimen.textsize_10sp, R.dimen.textsize_14sp, 0);
                    holder.dueAmountText.setText(spannableString != null ? spannableString :
                            orderPriceStr);
                } else {
                    orderPriceStr = String.format(context.getResources()
                            .getString(R.string.unit_bean_num_01), FormatUtils.formatThousands(""+entity.getPayAmount()));
                    spannableString = buildUnitSpan(context, orderPriceStr,
                            R.dimen.textsize_10sp, R.dimen.textsize_14sp, 0);
                    holder.payAmountText.setText(spannableString != null ? spannableString :
                            orderPriceStr);

                    orderPriceStr = String.format(context.getResources()
                            .getString(R.string.unit_bean_num_01), FormatUtils.formatThousands(""+entity.getDuePayAmount()));
                    spannableString = buildUnitSpan(context, orderPriceStr,
                            R.dimen.textsize_10sp, R.dimen.textsize_14sp, 0);
                    holder.dueAmountText.setText(spannableString != null ? spannableString :
                            orderPriceStr);
                }

                // Empty amounts count as "0". A non-numeric amount makes the BigDecimal
                // constructor throw. The due amount is shown only when it is strictly greater: due
                // "120" against pay "100" shows it, while "100.0" against "100" compares equal and
                // hides it.
                String dueAmountText = entity.getDuePayAmount();
                String payAmountText = entity.getPayAmount();
                dueAmountText = TextUtils.isEmpty(dueAmountText) ? "0" : dueAmountText;
                payAmountText = TextUtils.isEmpty(payAmountText) ? "0" : payAmountText;
                BigDecimal bigDueAmount = new BigDecimal(dueAmountText);
                BigDecimal bigPayAmount = new BigDecimal(payAmountText);
                if (bigDueAmount.compareTo(bigPayAmount) > 0) {
                    holder.dueAmountText.setVisibility(View.VISIBLE);
                } else {
                    holder.dueAmountText.setVisibility(View.GONE);
                }
                // OR-ing the flag keeps the paint's other flags, and setting it again on later
                // binds changes nothing.
                holder.dueAmountText.getPaint().setFlags(holder.dueAmountText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线

                // Both buttons are hidden before the switch so that a recycled holder drops its
                // previous buttons. States that no case matches keep them hidden.
                holder.leftButtonText.setVisibility(View.GONE);
                holder.rightButtonContainer.setVisibility(View.GONE);
                switch (entity.getState()) {
                    case "10":
                        holder.leftButtonText.setVisibility(View.GONE);
                        holder.rightButtonContainer.setVisibility(View.VISIBLE);
                        holder.countdownView.setVisibility(View.VISIBLE);
                        // btnDetailsState to be paid style
                        holder.orderStateText.setTextColor(context.getResources().getColor(R
                                .color.btn_red));
                        holder.rightButtonContainer.setBackground(context.getResources().getDrawable(R.drawable
                                        .btn_stroke_pay_bg));
                        holder.rightButtonText.setTextColor(context.getResources().getColor(R.color
                                .btn_red));
                        holder.rightButtonText.setText(context.getResources().getString(R.string
                                        .pay_right_now));
                        // should show the countdownView
                        if (FormatUtils.isIntegerString(entity.getOverDate())) {
                            long timestamp = Long.valueOf(entity.getOverDate());
                            if (entity.isCheckCountDown()) {
                                timestamp -= System.currentTimeMillis();
                            }
                            if (timestamp > 0) {
                                holder.countdownView.setVisibility(View.VISIBLE);
                                // Stopping first replaces any timer still running from the item
                                // this holder showed before.
                                holder.countdownView.stop();
                                holder.countdownView.start(timestamp);
                                // update timestamp to be absolute timestamp
                                if (!entity.isCheckCountDown()) {
                                    entity = toAbsoluteOverDate(entity);
                                    entity.setCheckCountDown(true);
                                }
                            } else {
                                holder.countdownView.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case "20": {
                        holder.leftButtonText.setVisibility(View.VISIBLE);
                        holder.rightButtonContainer.setVisibility(View.VISIBLE);
                        holder.countdownView.setVisibility(View.GONE);
                        holder.orderStateText.setTextColor(context.getResources().getColor(R
                                .color.btn_red));
                        holder.rightButtonContainer.setBackground(context.getResources().getDrawable(R.drawable
                                .btn_stroke_cancel_pay_bg));
                        holder.rightButtonText.setTextColor(context.getResources().getColor(R.color
                                .textview_normal_black_color));

                        holder.leftButtonText.setText(context.getResources().getString(R.string
                                .cancel_bill));
                        holder.rightButtonText.setText(context.getResources().getString(R.string
                                .update_subscribe));

                        // The layout params are shared across rebinds, so the rules are set
                        // explicitly here. addRule with 0 removes ALIGN_PARENT_RIGHT, and the left
                        // button is placed to the left of the right container with a 15 dp gap.
                        RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams)
                                holder.leftButtonText.getLayoutParams();
                        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        btnParams.addRule(RelativeLayout.LEFT_OF, R.id.ll_btn_right_container);
                        btnParams.rightMargin = ScreenUtils.dpToPx(context, 15.0F);
                        holder.leftButtonText.setLayoutParams(btnParams);

                        // For type "3" the left button is aligned to the parent's right edge again
                        // with no margin. This overrides the placement set just above.
                        if (TextUtils.equals(entity.getType(), "3")) {
                            holder.rightButtonContainer.setVisibility(View.VISIBLE);
                            btnParams = (RelativeLayout.LayoutParams) holder.leftButtonText.getLayoutParams();
                            btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            btnParams.rightMargin = 0;
                            holder.leftButtonText.setLayoutParams(btnParams);
                        }
                        break;
                    }
                    case "35":
                        holder.leftButtonText.setVisibility(View.GONE);
                        holder.rightButtonContainer.setVisibility(View.VISIBLE);
                        holder.countdownView.setVisibility(View.GONE);
                        holder.orderStateText.setTextColor(context.getResources().getColor(R
                                .color.btn_red));
                        holder.rightButtonContainer.setBackground(context.getResources().getDrawable(R.drawable
                                .btn_stroke_cancel_pay_bg));
                        holder.rightButtonText.setTextColor(context.getResources().getColor(R.color
                                .textview_normal_black_color));
                        holder.rightButtonText.setText(context.getResources().getString(R.string
                                .phone_contact));
                        break;

                    case "30":
                        // Role 1 places the left button beside the right container. Role 2 hides
                        // the right container and pins the left button to the parent's right edge
                        // with no margin.
                        if (role == 1) {
                            holder.leftButtonText.setVisibility(View.VISIBLE);
                            holder.rightButtonContainer.setVisibility(View.VISIBLE);
                            holder.countdownView.setVisibility(View.GONE);
                            holder.orderStateText.setTextColor(context.getResources().getColor(R
                                    .color.btn_red));
                            holder.rightButtonContainer.setBackground(context.getResources().getDrawable(R.drawable
                                    .btn_stroke_cancel_pay_bg));
                            holder.rightButtonText.setTextColor(context.getResources().getColor(R.color
                                    .textview_normal_black_color));
                            holder.leftButtonText.setText(context.getResources().getString(R
                                    .string.cancel_bill));
                            holder.rightButtonText.setText(context.getResources().getString(R.string
                                    .phone_contact));

                            RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams)
                                    holder.leftButtonText.getLayoutParams();
                            btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                            btnParams.addRule(RelativeLayout.LEFT_OF, R.id.ll_btn_right_container);
                            btnParams.rightMargin = ScreenUtils.dpToPx(context, 15.0F);
                            holder.leftButtonText.setLayoutParams(btnParams);
                        } else if (role == 2) {
                            holder.leftButtonText.setVisibility(View.VISIBLE);
                            holder.rightButtonContainer.setVisibility(View.GONE);
                            holder.countdownView.setVisibility(View.GONE);
                            holder.orderStateText.setTextColor(context.getResources().getColor(R
                                    .color.btn_red));
                            holder.rightButtonContainer.setBackground(context.getResources().getDrawable(R.drawable
                                    .btn_stroke_cancel_pay_bg));
                            holder.rightButtonText.setTextColor(context.getResources().getColor(R.color
                                    .textview_normal_black_color));
                            holder.leftButtonText.setText(context.getResources().getString(R
                                    .string.cancel_bill));

                            RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams)
                                    holder.leftButtonText.getLayoutParams();
                            btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            btnParams.rightMargin = 0;
                            holder.leftButtonText.setLayoutParams(btnParams);
                        }
                        break;
                    // States "40", "50" and "15" share one layout: only the right button is shown
                    // with the delete_order text, and the state text is black.
                    case "40":
                    case "50":
                    case "15":
                        holder.leftButtonText.setVisibility(View.GONE);
                        holder.rightButtonContainer.setVisibility(View.VISIBLE);
                        holder.countdownView.setVisibility(View.GONE);
                        holder.orderStateText.setTextColor(context.getResources().getColor(R
                                .color.textview_normal_black_color));
                        holder.rightButtonContainer.setBackground(context.getResources().getDrawable(R.drawable
                                        .btn_stroke_cancel_pay_bg));
                        holder.rightButtonText.setTextColor(context.getResources().getColor(R.color
                                        .textview_normal_black_color));
                        holder.rightButtonText.setText(context.getResources().getString(R.string
                                        .delete_order));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * update countdown
     *
     * @param holder
     * @param distanceTime
     */
    public void updateCountdown(OrderViewHolder holder, long distanceTime) {
        // A positive distance counts down that many milliseconds. Zero or a negative distance
        // stops the view and shows all zeros.
        if (distanceTime > 0) {
            holder.countdownView.start(distanceTime);
        } else {
            holder.countdownView.stop();
            holder.countdownView.allShowZero();
        }
    }

    /**
     * A different old list is cleared in place before being replaced, so any other reference to it
     * sees it emptied. The new list is kept by reference, so later addEntities calls also add to the
     * caller's list. A null list gives a count of 0.
     */
    public void setEntities(List<HomeServiceEntity> entities) {
        if (this.entities == null) {
            this.entities = new ArrayList<>();
        }
        if (this.entities != entities) {
            this.entities.clear();
        }
        this.entities = entities;
        notifyDataSetChanged();
    }

    /**
     * The item count changes with this flag, so the whole list is refreshed.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        notifyDataSetChanged();
    }

    /**
     * No refresh is triggered here, so rows already bound keep their old buttons until they are
     * bound again.
     */
    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Appends to whatever list is held. After setEntities that is the caller's list, which is
     * changed as well.
     */
    public void addEntities(List<HomeServiceEntity> list) {
        if (entities == null) {
            entities = new ArrayList<>();
        }
        this.entities.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Example: removing position 1 from 5 items leaves 4 and refreshes positions 1 to 3 so they
     * rebind with their new positions. Removing the last item skips the range refresh.
     */
    public void removeItem(int position) {
        entities.remove(position);
        notifyItemRemoved(position);
        if (position != entities.size()) {
            notifyItemRangeChanged(position, entities.size() - position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 even when the footer is enabled, so the footer never appears alone.
        int count = 0;
        if (showFooter) {
            if (entities != null) {
                count = entities.size() + 1;
            }
        } else {
            if (entities != null) {
                count = entities.size();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // 1: order item, 2: footer
        int type = 1;
        // Example: 3 entities with the footer enabled give a count of 4, and position 3 is type 2.
        if (showFooter && position == getItemCount() - 1) {
            type = 2;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createOrderViewHolder.
        bindItem((OrderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOrderViewHolder(parent, viewType);
    }
}
