/*
 * Base adapter that turns an index into a wheel row view. A subclass supplies the item count and
 * raw text, and getItem builds the row from that: it inflates the item layout or reuses a cached
 * view, finds the TextView, appends the ItemType unit and styles the row. The wheel passes its
 * current index in through setCurrentItem, so the highlighting is only right if that index is
 * updated before rows are rebuilt.
 */
package com.landatix.lib.appointpopuwindow.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮文字适配器: 条目由布局itemResource生成, 文字放进其中id为itemTextResource的TextView
 * (为0时布局本身就是TextView), 文字后加上ItemType的单位; 当前条目文字加大加深
 */
public abstract class AbstractWheelTextAdapter1 {
    /**
     * The current row is dark grey at 18 and the other rows are lighter grey at 15;
     * setTextSize(float) reads these values as sp.
     */
    private static final int CURRENT_TEXT_COLOR = Color.parseColor("#333333");
    private static final int OTHER_TEXT_COLOR = Color.parseColor("#999999");
    private static final int CURRENT_TEXT_SIZE_SP = 18;
    private static final int OTHER_TEXT_SIZE_SP = 15;

    protected Context context;
    private final LayoutInflater inflater;
    private final int itemResource;
    private int itemTextResource;
    private int currentItem;
    private final ItemType itemType;

    protected AbstractWheelTextAdapter1(Context context, int itemResource, int itemTextResource,
                                        int currentItem, ItemType itemType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.itemType = itemType;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /**
     * 由WheelView在当前条目变化时设置, 用来突出当前条目
     */
    void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Indexes outside 0..count-1 get null instead of a view, so callers must stay in range.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A reused view keeps the text, color and size from its last use, so all three are set
        // again on every call below.
        View view = cachedView != null ? cachedView : inflater.inflate(itemResource, parent, false);
        // With itemTextResource 0 the inflated root itself is cast to TextView, so the root must
        // then be a TextView.
        TextView textView = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
        CharSequence text = getItemText(index);
        // For example, text "5" with MONTH shows "5月". The concatenation turns the CharSequence
        // into a plain String.
        textView.setText(itemType == null ? text : text + itemType.getUnit());
        boolean current = index == currentItem;
        textView.setTextColor(current ? CURRENT_TEXT_COLOR : OTHER_TEXT_COLOR);
        textView.setTextSize(current ? CURRENT_TEXT_SIZE_SP : OTHER_TEXT_SIZE_SP);
        return view;
    }
}
