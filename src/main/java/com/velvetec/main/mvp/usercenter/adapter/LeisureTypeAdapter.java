/*
 * Feeds a ListView dropdown of leisure-room types. setStates supplies the CommonTypeEntity list,
 * getCount and getItem read it, and getView turns each entry into a row with its name, alignment,
 * highlight colour and icon. The entity passed to the constructor stays the selected one for the
 * adapter's whole life: rows whose code equals its code are drawn red, and the rest black. Rows
 * are recycled through the tag of convertView, so every visible property is set again on each
 * call.
 */
package com.velvetec.main.mvp.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.mvp.home.entity.CommonTypeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 休闲室预约的时候，选择类型下拉列表的ListView的Adapter
 */
public class LeisureTypeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Set only in the constructor. getView compares each entry's code with this one's, so it must
     * not be null.
     */
    private CommonTypeEntity selectedState;
    private List<CommonTypeEntity> states;

    public LeisureTypeAdapter(Context context, CommonTypeEntity selectedState) {
        this.context = context;
        this.selectedState = selectedState;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.states = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, not a copy. The clear empties the list passed on the
     * previous call when another list is passed, so a caller still holding it sees it emptied. A
     * null list shows no rows.
     */
    public void setStates(List<CommonTypeEntity> stateList) {
        if (this.states == null) {
            this.states = new ArrayList<>();
        } else if (this.states != stateList) {
            this.states.clear();
        }
        this.states = stateList;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView, which reads states without a null check, is
        // not reached.
        return states == null ? 0 : states.size();
    }

    @Override
    public Object getItem(int position) {
        return states == null ? null : states.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the entity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeisureTypeViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent drops the root element's layout_ attributes from the
            // XML. The holder is stored in the tag so later calls can reuse it.
            convertView = inflater.inflate(R.layout.popup_leisure_type_item, null);
            holder = new LeisureTypeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LeisureTypeViewHolder) convertView.getTag();
        }

        CommonTypeEntity entity = states.get(position);
        holder.typeName.setText(entity.getName());
        // Names longer than two characters align left and shorter ones align right; for example, a
        // three-character name gets LEFT. A null name throws NullPointerException here.
        if (entity.getName().length() > 2) {
            holder.typeName.setGravity(Gravity.LEFT);
        } else {
            holder.typeName.setGravity(Gravity.RIGHT);
        }
        // TextUtils.equals also treats the codes as matching when both are null.
        if (TextUtils.equals(entity.getCode(), selectedState.getCode())) {
            holder.typeName.setTextColor(context.getResources().getColor(R.color.btn_red));
        } else {
            holder.typeName.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
        }

        // 根据选择不同的休闲室类型，给出不同的显示图标
        int iconId = 0;
        // A switch on a String throws NullPointerException for a null code. A code with no case,
        // such as "2", leaves iconId at 0, and setImageResource(0) leaves the ImageView with no
        // drawable, which also clears any icon left on a recycled row.
        switch (entity.getCode()) {
            case "1":
                iconId = R.drawable.ic_type_quanbu;
                break;
            case "6":
                iconId = R.drawable.ic_type_youyong;
                break;
            case "7":
                iconId = R.drawable.ic_type_jianshen;
                break;
            case "8":
                iconId = R.drawable.ic_type_yujia;
                break;
            case "9":
                iconId = R.drawable.ic_type_biqiu;
                break;
            case "10":
                iconId = R.drawable.ic_type_wangqiu;
                break;
            case "11":
                iconId = R.drawable.ic_type_lanqiu;
                break;
            case "12":
                iconId = R.drawable.ic_type_quanji;
                break;
            case "13":
                iconId = R.drawable.ic_type_zhuoqiu;
                break;
            case "14":
                iconId = R.drawable.ic_type_yinyingting;
                break;
            case "15":
                iconId = R.drawable.ic_type_youxifang;
                break;
            case "16":
                iconId = R.drawable.ic_type_pinpangqiu;
                break;
        }
        holder.icon.setImageResource(iconId);

        return convertView;
    }

    //////////////////////////////////////////////////////////////
    // Inner class
    //////////////////////////////////////////////////////////////
    private class LeisureTypeViewHolder {
        LinearLayout container;
        ImageView icon;
        TextView typeName;

        public LeisureTypeViewHolder(View itemView) {
            container = (LinearLayout) itemView.findViewById(R.id.ll_type_container);
            icon = (ImageView) itemView.findViewById(R.id.iv_type_icon);
            typeName = (TextView) itemView.findViewById(R.id.tv_type_name);
        }
    }
}
