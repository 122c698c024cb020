/*
 * Header bar that shows a year.month title between left and right arrow images built in code, and
 * reports arrow taps to a MonthSwitchListener. The owner calls setDateTitle whenever the visible
 * month changes. The year and month stored there are what onClick later passes to onPreviousMonth
 * or onNextMonth, so the listener receives the month on screen, not the target month. All sizes
 * are scaled by screen density when the views are built.
 */
package com.velvetec.main.mvp.home.widget.multiselectedcalendar.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvetec.main.R;

public class MonthView extends LinearLayout implements View.OnClickListener {
    
    private ImageView prevArrow, nextArrow;
    private TextView titleText;
    private Context context;

    private MonthSwitchListener callback;

    private int year, month;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The one- and two-argument constructors chain here with defStyleAttr -1. Every constructor
     * ends in initViews, which builds all three children.
     */
    public MonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MonthView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        // density is multiplied before casting to int. At density 2.75 this gives 27px;
        // arrow padding and title size follow the same rule.
        setPadding(0, (int) (density * 10), 0, (int) (density * 10));
        //添加左箭头
        prevArrow = new ImageView(context);
        Drawable prevDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_calender_arrow_left);
        prevArrow.setImageDrawable(prevDrawable);
        // Padding of 20dp by 10dp makes each tap target much larger than the drawable; at density
        // 3 that is 60px left and right and 30px top and bottom.
        prevArrow.setPadding((int) (density * 20), (int) (density * 10), (int) (density * 20), (int) (density * 10));
        prevArrow.setOnClickListener(this);
        addView(prevArrow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //添加标题
        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER_HORIZONTAL);
        // The density-scaled number goes to setTextSize, which reads it as sp: at density 3 the
        // value is 21, drawn at 21sp.
        titleText.setTextSize((int) (density * 7));
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(titleText, layoutParams);
        //添加右箭头
        nextArrow = new ImageView(context);
        Drawable nextDrawable = ContextCompat.getDrawable(context, R.drawable.ic_calender_arrow_right);
        nextArrow.setImageDrawable(nextDrawable);
        nextArrow.setPadding((int) (density * 20), (int) (density * 10), (int) (density * 20), (int) (density * 10));
        nextArrow.setOnClickListener(this);
        addView(nextArrow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        // Arrows are matched by reference. Taps are dropped while no callback is set.
        if (v == nextArrow) {
            if (callback != null) {
                callback.onNextMonth(year, month);
            }
        } else if (v == prevArrow) {
            if (callback != null) {
                callback.onPreviousMonth(year, month);
            }
        }
    }

    public void setCallbackDateOperation(MonthSwitchListener callback) {
        this.callback = callback;
    }


    /**
     * month is zero-based as in Calendar.MONTH, so one is added for display: month 11 gives a
     * title ending in .12.
     */
    public void setDateTitle(int year, int month) {
        this.year = year;
        this.month = month;
        String text = year + "." + (month + 1);
        titleText.setText(text);
    }

    /**
     * Both methods receive the year and month last passed to setDateTitle; the implementer chooses
     * which month to move to.
     */
    public interface MonthSwitchListener {

        void onPreviousMonth(int year, int month);

        void onNextMonth(int year, int month);
    }
}
