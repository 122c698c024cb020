/*
 * Shows repair items as a grid of radio buttons, each a third of the screen width less 60 dp, with
 * the item's cover drawn at its left. The selection lives in each item's selected flag together
 * with selectedPosition. Checking a button clears the flag at the old position, sets it at the new
 * one, refreshes the grid and reports the item to the listener. Unchecking reports null instead.
 * clearSelection clears the flag at selectedPosition and refreshes.
 */
package com.velvetec.main.mvp.excluservice.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.velvetec.main.R;
import com.velvetec.main.common.util.BitmapUtils;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.mvp.excluservice.bean.ReportRepairItem;

import java.util.List;

/**
 * 单选按钮adapter
 */
public class SingleChoiceAdapter extends BaseAdapter {
    private Context context;
    private List<ReportRepairItem> items;

    /**
     * Index of the item checked last. It starts at 0 and is compared with the list size before
     * use, because the list may have been replaced by a shorter one.
     */
    private int selectedPosition = 0;
    private OnItemSelectedListener listener;

    public SingleChoiceAdapter(Context context, OnItemSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void clearSelection() {
        // The size check stops selectedPosition from indexing past the end of a shorter list.
        // selectedPosition itself is left unchanged.
        if (items != null && items.size() > selectedPosition) {
            items.get(selectedPosition).setSelected(false);
        }
        notifyDataSetChanged();
    }

    public void setItems(List<ReportRepairItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.report_repair_item_layout, null);
            int width = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 60.0F)) / 3;
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, AbsListView.LayoutParams.WRAP_CONTENT));
            convertView.setTag(viewHolder);
        }
        if (items != null) {
            final ReportRepairItem item = items.get(position);
            viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_btn);
            // Detached first so that setChecked on a recycled button does not fire the previous
            // row's listener and change the selection.
            viewHolder.radioButton.setOnCheckedChangeListener(null);
            viewHolder.radioButton.setChecked(item.isSelected());
            viewHolder.radioButton.setText(item.getName());
            // Tagging the button with its item lets the image callback below check that the button
            // still shows the same item.
            viewHolder.radioButton.setTag(R.id.radio_btn, item);
            Glide.with(context).load(item.getCoverUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                    // Glide delivers the bitmap asynchronously. If the button has since been
                    // rebound to another item, the tag no longer matches and the bitmap is
                    // dropped, so a recycled button never shows another item's cover.
                    if (bitmap != null && viewHolder.radioButton.getTag(R.id.radio_btn) == item) {
                        Bitmap newBitmap = BitmapUtils.scaleBitmap(bitmap, 2.2f);
                        Drawable drawable = new BitmapDrawable(newBitmap);
                        viewHolder.radioButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                }
            });
            viewHolder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        viewHolder.radioButton.setChecked(false);
                        items.get(position).setSelected(false);
                    } else {
                        // Guards against a selectedPosition left beyond a shorter list. For
                        // example, checking position 4 after position 1 clears item 1's flag and
                        // sets item 4's.
                        if (selectedPosition < items.size()) {
                            items.get(selectedPosition).setSelected(false);
                        }
                        selectedPosition = position;
                        items.get(selectedPosition).setSelected(true);
                        viewHolder.radioButton.setChecked(true);
                    }
                    // The refresh makes the other buttons redraw from their flags, so the
                    // previously checked button is unchecked when it is bound again.
                    notifyDataSetChanged();
                    // Reads the button's state after the update. A checked button reports this
                    // item; otherwise null tells the listener that nothing is selected.
                    if (viewHolder.radioButton.isChecked()) {
                        listener.onItemSelected(SingleChoiceAdapter.this, item);
                    } else {
                        listener.onItemSelected(SingleChoiceAdapter.this, null);
                    }
                }
            });
        }
        return convertView;
    }

    public class ViewHolder {
        RadioButton radioButton;
    }
}
