/*
 * Lists prepaid utility categories, each row with an icon, a checkbox, a name and a balance, with
 * one row selectable. Selecting rewrites every item's flag so that only one item stays set. The
 * constructor's index is applied on every setItems call, not just the first, so each new list
 * starts with that row selected. getView derives the background, text colours, icon, checkbox
 * state and balance colour from the item's type and flag.
 */
package com.velvetec.main.mvp.usercenter.waterelectric.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.mvp.usercenter.waterelectric.bean.PrepaidCategoryItem;

import java.util.ArrayList;
import java.util.List;

public class PrepaidCategoryAdapter extends BaseAdapter {

    private Context context;
    private List<PrepaidCategoryItem> items;

    /**
     * Kept for the adapter's whole life and re-applied by every setItems; calls to selectPosition
     * do not change it.
     */
    private int selectedPosition = -1;

    public PrepaidCategoryAdapter(Context context, int selectedPosition){
        this.context = context;
        this.items = new ArrayList<>();
        this.selectedPosition = selectedPosition;
    }

    /**
     * After clear the list reference is null, so getCount returns 0 until setItems supplies a new
     * list.
     */
    public synchronized void clear(){
        if(items != null){
            items.clear();
            items = null;
        }
    }

    public synchronized void selectPosition(int position){
        selectPosition(position, true);
    }

    public synchronized void selectPosition(int position, boolean notify){
        if(items == null || items.size() == 0)
            return;

        // An index outside the list is ignored, and the current selection is kept.
        if(position < 0 || position >= items.size())
            return;
        int size = items.size();
        for (int i=0; i<size; i++){
            PrepaidCategoryItem item = items.get(i);
            if(i == position){
                item.setSelected(true);
            }else{
                item.setSelected(false);
            }
        }

        if(notify){
            notifyDataSetChanged();
        }
    }

    public synchronized void setItems(List<PrepaidCategoryItem> momentList){
        if(momentList == null){
            return;
        }

        // Empties the previous list object in place before replacing it, unless the same list is
        // passed again, in which case its contents survive.
        if(items != null && items != momentList){
            items.clear();
        }
        items = momentList;

        if(selectedPosition != -1){
            // Passes false because the redraw below covers it. Example: index 2 with a three-item
            // list marks the third item; with a two-item list the index is out of range and
            // nothing is selected.
            selectPosition(selectedPosition, false);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check here, unlike getCount.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_prepaid_layout, null);
            holder = new ViewHolder();
            holder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_item_text);
            holder.balanceText = (TextView) convertView.findViewById(R.id.tv_remaining_sum);
            holder.yuanText = (TextView) convertView.findViewById(R.id.yuan);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        PrepaidCategoryItem item = items.get(position);
        if(item != null){

            //图标
            switch (item.getType()){
                //5:电;6:冷水;7:热水
                case "5":
                    if(item.isSelected()){
                        holder.icon.setImageResource(R.drawable.ic_electro_white);
                    }else{
                        holder.icon.setImageResource(R.drawable.ic_shuidianchongzhi_electro_m);
                    }
                    break;
                case "6":
                    if(item.isSelected()){
                        holder.icon.setImageResource(R.drawable.ic_coldwater_white);
                    }else{
                        holder.icon.setImageResource(R.drawable.ic_shuidianchongzhi_coldwater_m);
                    }
                    break;
                case "7":
                    if(item.isSelected()){
                        holder.icon.setImageResource(R.drawable.ic_hotwater_white);
                    }else{
                        holder.icon.setImageResource(R.drawable.ic_shuidianchongzhi_hotwater_m);
                    }
                    break;
            }

            //背景
            if(item.isSelected()){
                // Selected rows get the checked background, and the name, balance and unit text
                // all turn white.
                holder.parentLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_item_prepaid_shape_checked));
                //名称
                holder.typeText.setTextColor(context.getResources().getColor(R.color.white));
                holder.balanceText.setTextColor(context.getResources().getColor(R.color.white));
                holder.yuanText.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                // The unselected branch sets no balance colour; the balance block below sets it
                // whenever a balance is present.
                holder.parentLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_item_prepaid_shape_normal));
                holder.typeText.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
                holder.yuanText.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
            }

            // The checkbox only mirrors the item's flag; no listener is attached to it here.
            holder.checkBox.setChecked(item.isSelected());
            holder.typeText.setText(item.getTypeMsg());

            // A null or empty balance clears the text and skips its colour.
            if(!TextUtils.isEmpty(item.getBalance())){
                //余额
                if(item.isSelected()){
                    // The selected row's white balance wins over the sign-based colours below.
                    holder.balanceText.setTextColor(context.getResources().getColor(R.color.white));
                }else {
                    //余额为负数时，字体为红色

                    if (item.getBalance().contains("-")) {
                        // The test is a plain substring check: "-12.50" is shown in red, while
                        // "30.00" uses the other colour.
                        holder.balanceText.setTextColor(context.getResources().getColor(R.color.btn_red));

                    } else {
                        holder.balanceText.setTextColor(context.getResources().getColor(R.color.niagara));

                    }
                }

                holder.balanceText.setText(item.getBalance());
            }else{
                holder.balanceText.setText("");
            }

        }
        return convertView;
    }

    static class ViewHolder{
        RelativeLayout parentLayout;
        ImageView icon;
        CheckBox checkBox;
        TextView typeText;
        TextView balanceText;
        TextView yuanText;
    }

}
