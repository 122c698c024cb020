/*
 * Shows a dropdown list of CommonTypeEntity names below an anchor view and reports which row was
 * tapped. The constructor inflates the layout, puts an ApartAdapter on the list and sets up the
 * window, then bindListeners attaches the tap handlers, and toggle opens or closes the popup. The
 * entry passed as selectedApart is drawn in the highlight color by matching codes, and it stays
 * fixed for the life of the popup. Row taps do nothing until a caller registers an
 * ItemSelectListener through setListener.
 */
package com.velvetec.main.mvp.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.mvp.home.entity.CommonTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class ApartPopupWindow extends PopupWindow {

    private Activity activity;
    private CommonTypeEntity selectedApart;
    private List<CommonTypeEntity> apartList;
    private ListView listView;
    View maskView;
    private ApartAdapter adapter;
    private ItemSelectListener listener;

    public ApartPopupWindow(Activity activity, int width, int height, List<CommonTypeEntity> list, CommonTypeEntity selectedApart) {
        super(activity);
        this.activity = activity;
        this.apartList = list;
        this.selectedApart = selectedApart;

        View view = LayoutInflater.from(activity).inflate(R.layout.layout_popup_apart_list, null);
        listView = (ListView) view.findViewById(R.id.apart_list);
        maskView = view.findViewById(R.id.half_transparent_mask);
        // The mask is made transparent, so the screen beneath shows through the area outside the
        // list while the mask still catches the taps that close the popup.
        maskView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));

        adapter = new ApartAdapter(activity, selectedApart);
        listView.setAdapter(adapter);
        // setItems keeps the caller's list by reference, so changes to that list show up only
        // after the adapter is notified.
        adapter.setItems(list);

        setContentView(view);
        setWidth(width);
        setHeight(height);
        // Focusable together with outside-touchable lets a touch outside the window, or the back
        // key, dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Color 0 is fully transparent, so the popup window adds no visible frame around the
        // inflated layout.
        setBackgroundDrawable(new ColorDrawable(0));

        bindListeners();
    }

    private void bindListeners() {
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener a row tap neither reports nor dismisses. With one, the
                // callback runs first and the popup closes afterwards.
                if (listener != null) {
                    listener.onItemSelected(view, position);
                    dismiss();
                }
            }
        });

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
    }

    public void toggle(View anchor) {
        if (!isShowing()) {
            // Zero offsets place the popup directly under the anchor's bottom-left corner.
            showAsDropDown(anchor, 0, 0);
            update();
        } else {
            dismiss();
        }
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public class ApartAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<CommonTypeEntity> apartTypes;
        private CommonTypeEntity selected;

        public ApartAdapter(Context context, CommonTypeEntity selected) {
            this.context = context;
            this.selected = selected;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.apartTypes = new ArrayList<>();
        }

        /**
         * The old list is emptied and then replaced by the given reference. Passing null makes
         * getCount report 0.
         */
        public void setItems(List<CommonTypeEntity> items) {
            if (apartTypes == null) {
                apartTypes = new ArrayList<>();
            } else {
                apartTypes.clear();
            }
            apartTypes = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return apartTypes == null ? 0 : apartTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return apartTypes == null ? null : apartTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ApartViewHolder holder;
            if (convertView == null) {
                holder = new ApartViewHolder();
                convertView = inflater.inflate(R.layout.popup_apart_list_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_apart_name);
                convertView.setTag(holder);
            } else {
                holder = (ApartViewHolder) convertView.getTag();
            }

            CommonTypeEntity entity = apartTypes.get(position);
            holder.nameView.setText(entity.getName());
            // Every branch sets a color, so a recycled row never keeps the red of the row it
            // showed before. TextUtils.equals treats two null codes as equal, so if the
            // selection's code is null, every row with a null code turns red.
            if (selected != null) {
                if (TextUtils.equals(entity.getCode(), selected.getCode())) {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.btn_red));
                } else {
                    holder.nameView.setTextColor(context
                            .getResources().getColor(R.color.textview_normal_black_color));
                }
            } else {
                holder.nameView.setTextColor(context
                        .getResources().getColor(R.color.textview_normal_black_color));
            }

            return convertView;
        }

        private class ApartViewHolder {
            TextView nameView;
        }
    }

    public interface ItemSelectListener {
        void onItemSelected(View itemView, int itemPosition);
    }
}
