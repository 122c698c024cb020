/*
 * A single calendar cell that inflates the day_view layout and exposes setters for its day number,
 * bottom text, text colours, background and an optional tag, plus a slot holding data of type T.
 * Day listeners render a date through setDay and setBottom and read back what was attached through
 * getData. Background calls are sent to the inflated root rather than to this layout, so colour
 * fills the area inside the 5dp side padding.
 */
package com.velvetec.main.mvp.home.widget.multiselectedcalendar.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.CalendarDay;

public class DayView<T extends CalendarDay> extends LinearLayout{

    private TextView dayText;           //日期
    private TextView bottomText;        //底部文字
    private TextView tagText;           //标签
    private View rootView;
    /**
     * Backs isTagShown and changes only in showTag and hideTag.
     */
    private boolean tagShown = false;

    private T data;
    private Context context;

    public DayView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.day_view, this);
        // Adds 5dp of horizontal padding on each side between neighbouring cells. Clipping is
        // switched off at the end so children are not clipped to their own bounds when drawn.
        setPadding(ScreenUtils.dpToPx(context, 5), 0, ScreenUtils.dpToPx(context, 5), 0);
        rootView = findViewById(R.id.root);
        dayText = findViewById(R.id.day);
        bottomText = findViewById(R.id.bottom);
        tagText = findViewById(R.id.tag);
        setClipChildren(false);
    }

    public DayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.day_view, this);
        setPadding(ScreenUtils.dpToPx(context, 5), 0, ScreenUtils.dpToPx(context, 5), 0);
        rootView = findViewById(R.id.root);
        dayText = findViewById(R.id.day);
        bottomText = findViewById(R.id.bottom);
        tagText = findViewById(R.id.tag);
        setClipChildren(false);
    }

    public DayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示标签
     */
    public void showTag(String text){
        tagText.setText(text);
        tagText.setVisibility(View.VISIBLE);
        tagShown = true;
    }

    public boolean isTagShown(){
        return tagShown;
    }

    public void hideTag(){
        tagText.setVisibility(View.GONE);
        tagShown  = false;
    }

    public T getData() {
        return data;
    }

    /**
     * Reads back the day text as displayed, without leading or trailing whitespace.
     */
    public String getDay() {
        return dayText.getText().toString().trim();
    }

    /**
     * Overridden so the inflated root, not this layout, takes the background; setBackgroundColor
     * below does the same.
     */
    @Override
    public void setBackground(Drawable drawable) {
        rootView.setBackground(drawable);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        rootView.setBackgroundColor(color);
    }

    public void setBottom(String txt) {
        // Null and empty input both clear the bottom line to an empty string.
        if(TextUtils.isEmpty(txt)){
            bottomText.setText("");
        }else{
            bottomText.setText(txt);
        }
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setDay(String day) {
        dayText.setText(day);
    }

    /**
     * Gives the day and bottom text one colour; the two-argument form below colours them
     * separately.
     */
    public void setTextColor(int color) {
        dayText.setTextColor(color);
        bottomText.setTextColor(color);
    }
    public void setTextColor(int colorDay, int colorPrice) {
        dayText.setTextColor(colorDay);
        bottomText.setTextColor(colorPrice);
    }
}
