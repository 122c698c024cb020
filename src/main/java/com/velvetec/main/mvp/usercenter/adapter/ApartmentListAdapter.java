/*
 * Shows a list of CommonTypeEntity items, one row per item with the item's name, using rows
 * inflated from popup_apart_list_item. The entity given to the constructor marks the current
 * choice. The row whose code matches it is drawn in btn_red, and every other row is drawn in the
 * normal black color. setStates swaps in a new list and asks the list view to redraw. The current
 * choice never changes after construction.
 */
package com.velvetec.main.mvp.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.mvp.home.entity.CommonTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class ApartmentListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Starts empty and is replaced whole by setStates; if null is passed, getCount reports zero
     * rows.
     */
    private List<CommonTypeEntity> states;
    private CommonTypeEntity currentState;

    public ApartmentListAdapter(Context context, CommonTypeEntity currentState) {
        this.context = context;
        this.currentState = currentState;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.states = new ArrayList<>();
    }

    public void setStates(List<CommonTypeEntity> states) {
        this.states = states;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return states == null ? 0 : states.size();
    }

    @Override
    public Object getItem(int position) {
        return states == null ? null : states.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApartmentHolder apartmentHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.popup_apart_list_item, null);
            apartmentHolder = new ApartmentHolder();
            apartmentHolder.nameText = (TextView) convertView.findViewById(R.id.tv_apart_name);

            // The holder rides on the row view's tag, so a recycled row reuses its found TextView
            // instead of searching the layout again.
            convertView.setTag(apartmentHolder);
        } else {
            apartmentHolder = (ApartmentHolder) convertView.getTag();
        }

        CommonTypeEntity state = states.get(position);
        apartmentHolder.nameText.setText(state.getName());

        //判断item是否被选择
        if (TextUtils.equals(state.getCode(), currentState.getCode())) {
            apartmentHolder.nameText.setTextColor(context.getResources().getColor(R.color.btn_red));
        } else {
            apartmentHolder.nameText.setTextColor(context.getResources().getColor(R.color.textview_normal_black_color));
        }

        return convertView;
    }

    private class ApartmentHolder {
        TextView nameText;
    }
}
