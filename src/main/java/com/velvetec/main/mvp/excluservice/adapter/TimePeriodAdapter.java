/*
 * Fills a grid of appointment time slots, each showing its time range and either a price or a
 * fully-booked message. On every bind the background follows the slot's selected flag and slots
 * whose state is "0" are disabled. A slot with no price has its price hidden and is switched to a
 * centred horizontal row. The ViewHolder records the layout's original orientation and gravities,
 * so a recycled view bound to a priced slot gets them back.
 */
package com.velvetec.main.mvp.excluservice.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.mvp.excluservice.entity.TimePeriodEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间段gridview适配器
 */
public class TimePeriodAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter owns this list and never replaces it. setEntities clears and refills it, and
     * getEntities returns this same instance, so changes made through it show in the grid after
     * notifyDataSetChanged.
     */
    private List<TimePeriodEntity> entities;
    private LayoutInflater inflater;

    public TimePeriodAdapter(@NonNull Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        entities = new ArrayList<>();
    }

    public List<TimePeriodEntity> getEntities(){
        return entities;
    }
    public void setEntities(List<TimePeriodEntity> list){
        // Copies every element of the given list. A null argument makes addAll throw after the old
        // slots have already been cleared.
        if(entities == null){
            entities = new ArrayList<>();
        }
        entities.clear();
        entities.addAll(list);
        getCount();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the slot entity itself; i must be within the list.
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view == null){
            // Inflated against the parent without attaching it, so the layout's own params apply.
            // The ViewHolder constructor reads these params to record the defaults.
            view = inflater.inflate(R.layout.layout_time_period_item, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        TimePeriodEntity entity = entities.get(i);
        if(entity != null){
            viewHolder.timeRange.setText(entity.getTimeRange());
            // A selected slot only swaps its background. The price text and enabled state are set
            // below for every slot.
            if(entity.isSelected()){
                viewHolder.container.setBackground(context.getResources().getDrawable(R.drawable.shape_time_period_selected));
            }else {
                viewHolder.container.setBackground(context.getResources().getDrawable(R.drawable.bg_time_period_layout));
            }
                // State "0" shows the full-appointment text and disables the container. Any other
                // state, including null, shows the formatted price and enables the container.
                if(TextUtils.equals(entity.getState(), "0")){
                    viewHolder.redBean.setText(context.getResources().getString(R.string.full_appointment));
                    viewHolder.container.setEnabled(false);
                }else {
                    // Formats the price through the string resource's pattern. If the price is
                    // empty, this text is hidden just below anyway.
                    String priceInfo = String.format(context.getResources().getString(R.string.redbeans_peice), entity.getPrice());
                    viewHolder.redBean.setText(priceInfo);
                    viewHolder.container.setEnabled(true);
                }
            // With no price, the price text is hidden and the time is centred in a horizontal row.
            // A later priced item restores the price's visibility and the layout's own orientation
            // and gravity.
            if(TextUtils.isEmpty(entity.getPrice())){
                viewHolder.redBean.setVisibility(View.GONE);
                viewHolder.container.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.timeRange.getLayoutParams();
                params.gravity = Gravity.CENTER_VERTICAL;
                viewHolder.timeRange.setGravity(Gravity.CENTER);
                viewHolder.timeRange.setLayoutParams(params);
            }else {
                viewHolder.redBean.setVisibility(View.VISIBLE);
                viewHolder.container.setOrientation(viewHolder.defaultOrientation);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.timeRange.getLayoutParams();
                params.gravity = viewHolder.defaultLayoutGravity;
                viewHolder.timeRange.setGravity(viewHolder.defaultGravity);
                viewHolder.timeRange.setLayoutParams(params);
            }
        }
        return view;
    }

    /**
     * Static so it holds no adapter reference.
     */
    static class ViewHolder {
        LinearLayout container;
        TextView timeRange;
        TextView redBean;
        ImageButton checkIcon;
        int defaultOrientation;
        int defaultGravity;
        int defaultLayoutGravity;
        public ViewHolder(View view) {
            container = (LinearLayout) view.findViewById(R.id.ll_time_period_container);
            timeRange = (TextView) view.findViewById(R.id.tv_time_period);
            redBean = (TextView) view.findViewById(R.id.tv_red_bean);
            checkIcon = (ImageButton) view.findViewById(R.id.ib_check_icon);
            // Captured once, while the freshly inflated view is still unmodified, so the priced
            // branch can undo the no-price layout on a recycled view.
            defaultOrientation = container.getOrientation();
            defaultGravity = timeRange.getGravity();
            defaultLayoutGravity = ((LinearLayout.LayoutParams) timeRange.getLayoutParams()).gravity;
        }
    }

}
