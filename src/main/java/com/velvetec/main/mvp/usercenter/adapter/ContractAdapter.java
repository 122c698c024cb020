/*
 * Shows the user's rental contracts in a RecyclerView, one inflated row per ContractEntity.
 * onCreateViewHolder and onBindViewHolder only cast and forward to createHolder and
 * bindViewHolder. bindViewHolder fills the row from the entity and uses the entity's state string
 * to pick the badge background, button texts, which views are visible and where the left button
 * sits. The entities list is replaced by setEntities, extended by addEntities and shortened by
 * removeEntity, and each of these notifies the RecyclerView. Button taps go to the
 * ItemClickListener with the tapped view and the row's current adapter position. The countdown-end
 * listener is read at bind time, so rows bound before setCountdownEndListener keep the old one
 * until they are rebound.
 */
package com.velvetec.main.mvp.usercenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.velvetec.main.R;
import com.velvetec.main.common.util.DateUtils;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.usercenter.entity.ContractEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 我的合同显示适配器
 */
public class ContractAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflating rows, for string, colour and drawable lookups, and for Glide loads on
     * every bind.
     */
    public Context context;
    public LayoutInflater inflater;
    /**
     * Rows in display order. The field becomes null after setEntities(null), which getItemCount
     * treats as an empty list.
     */
    private List<ContractEntity> entities;
    private ItemClickListener listener;
    /**
     * Handed to each row's CountdownView on every bind.
     */
    private CountdownView.OnCountdownEndListener countdownEndListener;

    public ContractAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        entities = new ArrayList<>();
    }

    /**
     * Returns null only when the list is null or empty. Otherwise it defers to List.get, so a
     * position outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public ContractEntity getEntity(int position) {
        return entities == null || entities.size() == 0 ? null : entities.get(position);
    }

    public void setCountdownEndListener(CountdownView.OnCountdownEndListener listener) {
        countdownEndListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Inflates the row with parent for its layout params but does not attach it, because
     * RecyclerView attaches rows itself.
     */
    public ContractViewHolder createHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.layout_my_contract_list_item, parent, false);
        ContractViewHolder holder = new ContractViewHolder(root, context);
        return holder;
    }

    /**
     * Runs on every bind of a possibly recycled holder. Each state branch sets the views it
     * depends on, and any view a branch leaves alone keeps whatever the previous row bound into
     * this holder set.
     */
    public void bindViewHolder(final ContractViewHolder holder, int position) {
        // Both click listeners are reattached on each bind and read getAdapterPosition at tap
        // time. After removeEntity shifts rows, the listener therefore still gets the row's
        // current index and the view that was tapped, which tells the two buttons apart.
        holder.rightButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(holder.rightButtonContainer, holder.getAdapterPosition());
                }
            }
        });

        holder.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(holder.leftButton, holder.getAdapterPosition());
                }
            }
        });

        // Set before the null check, so a row whose entity is null still gets the current
        // countdown listener.
        holder.countdown.setOnCountdownEndListener(countdownEndListener);
        ContractEntity entity = entities.get(position);
        //设置数据
        if (entity != null) {
            //===============================布局处理==================================//
            //setText
            holder.apartName.setText(entity.getApartName());
            // Style name and door number are joined with no separator between them.
            holder.roomName.setText(entity.getStyleName() + entity.getDoorNo());
            holder.contractState.setText(entity.getStateName());
            //设置图片
            Glide.with(context).load(entity.getCoverUrl()).into(holder.roomImage);
            //设置合同时间
            String contractTimeStr = String.format(context.getResources().getString(R.string.room_rent_time_slot),
                    entity.getStartDate(), entity.getEndDate());
            holder.contractTime.setText(contractTimeStr);
            //设置租金和费用描述
            String fomatRent = FormatUtils.formatThousands(entity.getRentYuan() + "");
            String rent = String.format(context.getResources().getString(R.string.room_min_rent_01),
                    fomatRent);
            SpannableString spannableString = new SpannableString(rent);
            // Enlarges the characters from index 1 up to, but not including, the last two. For a
            // formatted string of 8 characters the span covers indices 1 to 5, leaving the first
            // character and the final two at the default size. The string must be at least 3
            // characters long, or setSpan rejects the range.
            spannableString.setSpan(new AbsoluteSizeSpan(context.getResources().
                            getDimensionPixelSize(R.dimen.textsize_14sp)), 1, rent.length() - 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.rentAmount.setText(spannableString);
            //设置租赁方式
            holder.payType.setText(entity.getPayTypeName());
            //处理界面显示和按钮点击事件
            switch (entity.getState()) {
                // A state string not listed in this switch changes nothing, so visibility and
                // layout stay as the holder's previous row left them. A null state throws
                // NullPointerException, because a switch on a String calls hashCode. In state "0"
                // only the left button is shown, pinned to the parent's right edge with no margin,
                // in the spot the hidden right container would take.
                case "0": {
                    holder.line.setVisibility(View.VISIBLE);
                    holder.leftButton.setVisibility(View.VISIBLE);
                    holder.rightButtonContainer.setVisibility(View.GONE);
                    holder.contractState.setBackground(context.getResources().getDrawable(R.drawable.bg_red_textview));
                    holder.leftButton.setText(context.getResources().getString(R.string.cancel_contract));
                    RelativeLayout.LayoutParams params =
                            (RelativeLayout.LayoutParams) holder.leftButton.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.rightMargin = 0;
                    holder.leftButton.setLayoutParams(params);
                }
                break;
                // No buttons and no line view are shown; only the red badge is set.
                case "10": {
                    holder.line.setVisibility(View.GONE);
                    holder.leftButton.setVisibility(View.GONE);
                    holder.rightButtonContainer.setVisibility(View.GONE);
                    holder.contractState.setBackground(context.getResources().getDrawable(R.drawable.bg_red_textview));
                }
                break;
                // Both buttons start visible, and then the isShowJy and isShowXy flags may hide
                // them. A flag other than "1" or "0" leaves its button visible; for isShowXy it
                // also leaves the left button's layout params as the last bind set them.
                case "20": {
                    holder.line.setVisibility(View.VISIBLE);
                    holder.contractState.setBackground(context.getResources().getDrawable(R.drawable.bg_green_textview));
                    holder.countdown.setVisibility(View.GONE);
                    holder.leftButton.setVisibility(View.VISIBLE);
                    holder.rightButtonContainer.setVisibility(View.VISIBLE);
                    holder.rightButton.setTextColor(context.getResources().getColor(R.color.bg_red_color));
                    holder.rightButtonContainer.setBackground(context.getResources().getDrawable(R.drawable.btn_stroke_pay_bg));
                    holder.rightButton.setText(context.getResources().getString(R.string.renewal_the_contract));
                    holder.leftButton.setText(context.getResources().getString(R.string.terminate_the_contract));
                    if(TextUtils.equals("1", entity.getIsShowJy())){
                        holder.leftButton.setVisibility(View.VISIBLE);
                    }else if(TextUtils.equals("0", entity.getIsShowJy())){
                        holder.leftButton.setVisibility(View.GONE);
                    }
                    if(TextUtils.equals("1", entity.getIsShowXy())){
                        holder.rightButtonContainer.setVisibility(View.VISIBLE);
                        // With the right container shown, passing 0 removes the parent-right rule,
                        // and the left button is placed left of the container with a 15 dp gap.
                        RelativeLayout.LayoutParams params =
                                (RelativeLayout.LayoutParams) holder.leftButton.getLayoutParams();
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        params.addRule(RelativeLayout.LEFT_OF, R.id.ll_btn_right_container);
                        params.rightMargin = ScreenUtils.dpToPx(context, 15f);
                        holder.leftButton.setLayoutParams(params);
                    }else if(TextUtils.equals("0", entity.getIsShowXy())){
                        // With the right container gone, the left button takes the parent's right
                        // edge with no margin, the same layout as state "0".
                        holder.rightButtonContainer.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams params =
                                (RelativeLayout.LayoutParams) holder.leftButton.getLayoutParams();
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params.rightMargin = 0;
                        holder.leftButton.setLayoutParams(params);
                    }
                }
                break;
                // Shows one right-side action and no left button. The action is hidden when
                // DateUtils.daysBetween of the end date and the entity's now date is 0 or less: a
                // result of 0 or -2 hides it, while 3 keeps it.
                case "30": {
                    holder.line.setVisibility(View.VISIBLE);
                    holder.countdown.setVisibility(View.GONE);
                    holder.leftButton.setVisibility(View.GONE);
                    holder.rightButtonContainer.setVisibility(View.VISIBLE);
                    holder.contractState.setBackground(context.getResources().getDrawable(R.drawable.bg_green_textview));
                    holder.rightButton.setTextColor(context.getResources().getColor(R.color.btn_red));
                    holder.rightButtonContainer.setBackground(context.getResources().getDrawable(R.drawable.btn_stroke_pay_bg));
                    holder.rightButton.setText(context.getResources().getString(R.string.cancel_cancellation));
                    String endDateStr = entity.getEndDate();
                    String nowDateStr = entity.getNowDate();
                    int betweenDays = DateUtils.daysBetween(DateUtils.parseDateAnySeparator(endDateStr),
                            DateUtils.parseDateAnySeparator(nowDateStr));
                    if (betweenDays <= 0) {
                        holder.rightButtonContainer.setVisibility(View.GONE);
                    }
                }
                break;
                // States 40, 50, 70 and 42 all bind the same way: grey badge, no left button, and
                // a grey-outlined right button carrying the delete-contract text.
                case "40": {
                    holder.line.setVisibility(View.VISIBLE);
                    holder.countdown.setVisibility(View.GONE);
                    holder.leftButton.setVisibility(View.GONE);
                    holder.rightButtonContainer.setVisibility(View.VISIBLE);
                    holder.contractState.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_textview));
                    holder.rightButton.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
                    holder.rightButtonContainer.setBackground(context.getResources().getDrawable(R.drawable.btn_stroke_cancel_pay_bg));
                    holder.rightButton.setText(context.getResources().getString(R.string.delete_the_contract));
                }
                break;
                case "50": {
                    holder.line.setVisibility(View.VISIBLE);
                    holder.countdown.setVisibility(View.GONE);
                    holder.leftButton.setVisibility(View.GONE);
                    holder.rightButtonContainer.setVisibility(View.VISIBLE);
                    holder.contractState.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_textview));
                    holder.rightButton.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
                    holder.rightButtonContainer.setBackground(context.getResources().getDrawable(R.drawable.btn_stroke_cancel_pay_bg));
                    holder.rightButton.setText(context.getResources().getString(R.string.delete_the_contract));
                }
                break;
                case "70": {
                    holder.line.setVisibility(View.VISIBLE);
                    holder.countdown.setVisibility(View.GONE);
                    holder.leftButton.setVisibility(View.GONE);
                    holder.rightButtonContainer.setVisibility(View.VISIBLE);
                    holder.contractState.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_textview));
                    holder.rightButton.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
                    holder.rightButtonContainer.setBackground(context.getResources().getDrawable(R.drawable.btn_stroke_cancel_pay_bg));
                    holder.rightButton.setText(context.getResources().getString(R.string.delete_the_contract));
                }
                break;
                // Green badge as in states 20 and 30, but, as in state 10, no line view and no
                // buttons.
                case "32": {
                    holder.contractState.setBackground(context.getResources().getDrawable(R.drawable.bg_green_textview));
                    holder.line.setVisibility(View.GONE);
                    holder.leftButton.setVisibility(View.GONE);
                    holder.rightButtonContainer.setVisibility(View.GONE);
                }
                break;
                case "42": {
                    holder.line.setVisibility(View.VISIBLE);
                    holder.countdown.setVisibility(View.GONE);
                    holder.leftButton.setVisibility(View.GONE);
                    holder.rightButtonContainer.setVisibility(View.VISIBLE);
                    holder.contractState.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_textview));
                    holder.rightButton.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
                    holder.rightButtonContainer.setBackground(context.getResources().getDrawable(R.drawable.btn_stroke_cancel_pay_bg));
                    holder.rightButton.setText(context.getResources().getString(R.string.delete_the_contract));
                }
                break;
            }
        }
    }

    /**
     * Keeps the passed list itself rather than a copy, so later addEntities or removeEntity calls
     * change the caller's list. When a different list is passed, the current one is emptied first,
     * which also empties it for anyone else holding it. Passing null leaves the adapter empty
     * until addEntities creates a new list.
     */
    public void setEntities(List<ContractEntity> entities) {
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
     * Removes the row, animates the removal, then rebinds the rows after it so their bound
     * positions match. For example, removing position 1 from 5 rows leaves 4 and rebinds positions
     * 1 to 3, while removing the last row skips the rebind. An out-of-range position throws from
     * List.remove.
     */
    public void removeEntity(int position) {
        entities.remove(position);
        notifyItemRemoved(position);
        if (position != entities.size()) {
            notifyItemRangeChanged(position, entities.size() - position);
        }
    }

    /**
     * Appends to the held list, which may be the caller's list from setEntities, and refreshes
     * every row rather than only the new range. A null argument makes addAll throw.
     */
    public void addEntities(List<ContractEntity> entities) {
        if (this.entities == null) {
            this.entities = new ArrayList<>();
        }
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createHolder and there is a single view
        // type.
        bindViewHolder((ContractViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
