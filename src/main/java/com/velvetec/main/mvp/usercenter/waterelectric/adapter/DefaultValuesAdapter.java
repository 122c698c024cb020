/*
 * Supplies a list or grid with selectable preset value cells, each showing an item's text and
 * carrying the item's tag on its TextView. Each item keeps its own selection flag; selectPosition
 * rewrites every flag so only the given index stays set, then redraws. getView turns that flag
 * into colours and a background chosen by the category string. Only the categories
 * "water_electric" and "red_bean" are styled, and any other category leaves the text view as it
 * was inflated or recycled.
 */
package com.velvetec.main.mvp.usercenter.waterelectric.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.mvp.usercenter.waterelectric.bean.WaterElectricDefaultValuesItem;

import java.util.ArrayList;
import java.util.List;

public class DefaultValuesAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list passed in is kept by reference, not copied, so selectPosition writes selection
     * flags into the caller's own item objects.
     */
    private List<WaterElectricDefaultValuesItem> items;

    /**
     * Picks the colour scheme used in getView; the two-argument constructor fixes it to
     * "water_electric".
     */
    private String category = "";

    public DefaultValuesAdapter(Context context, String category, List<WaterElectricDefaultValuesItem> items){
        this.context = context;
        this.category = category;
        // A null list becomes an empty one, so getCount and selectPosition work without further
        // checks.
        if(items == null){
            this.items = new ArrayList<>();
        }else{
            this.items = items;
        }
    }

    public DefaultValuesAdapter(Context context, List<WaterElectricDefaultValuesItem> items){
        this.context = context;
        this.category = "water_electric";
        if(items == null){
            this.items = new ArrayList<>();
        }else{
            this.items = items;
        }
    }

    /**
     * There is no range check here: a position outside 0..size-1, such as -1, matches no index and
     * so clears every item's selection.
     */
    public synchronized void selectPosition(int position){
        if(items == null || items.size() == 0)
            return;

        for (int i=0; i<items.size(); i++){
            if(i == position){
                items.get(i).setSelect(true);
            }else{
                items.get(i).setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions yield null, which getView treats as nothing to bind.
        if(items == null || position < 0 || position >= items.size()){
            return null;
        }


        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_water_electric_default_values, null);
            holder = new ViewHolder();
            holder.parentLayout = (FrameLayout) convertView.findViewById(R.id.fl_parent);
            holder.valueText = (TextView) convertView.findViewById(R.id.tv_value);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Resets the cell to the normal look before binding, because a recycled view may still
        // show a previous row's selected style.
        if(TextUtils.equals(category, "water_electric")){
            holder.valueText.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
            holder.valueText.setBackgroundResource(R.drawable.amount_defaults_bg_normal_shape);
        }else if(TextUtils.equals(category, "red_bean")){
            holder.valueText.setBackgroundResource(R.drawable.amount_defaults_bg_normal_shape);
            holder.valueText.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
        }

        WaterElectricDefaultValuesItem item = (WaterElectricDefaultValuesItem) getItem(position);
        if(item != null){
            holder.valueText.setText(item.getText());
            // The item's tag rides on the TextView, so code holding only the view can read which
            // value it stands for.
            holder.valueText.setTag(item.getTag());

            // Under "water_electric" a selected cell gets white text on the selected shape; under
            // "red_bean" it keeps black text and only swaps to the red background.
            if(item.isSelect()) {
                if(TextUtils.equals(category, "water_electric")){
                    holder.valueText.setTextColor(context.getResources().getColor(R.color.white));
                    holder.valueText.setBackgroundResource(R.drawable.amount_defaults_bg_selected_shape);
                }else if(TextUtils.equals(category, "red_bean")){
                    holder.valueText.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
                    holder.valueText.setBackgroundResource(R.drawable.common_red_noslide_bg);
                }

            }else{
                if(TextUtils.equals(category, "water_electric")){
                    holder. valueText.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
                    holder.valueText.setBackgroundResource(R.drawable.amount_defaults_bg_normal_shape);
                }else if(TextUtils.equals(category, "red_bean")){
                    holder.valueText.setBackgroundResource(R.drawable.amount_defaults_bg_normal_shape);
                    holder.valueText.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
                }

            }
        }

        return convertView;
    }

    static class ViewHolder{
        FrameLayout parentLayout;
        TextView valueText;
    }
}
