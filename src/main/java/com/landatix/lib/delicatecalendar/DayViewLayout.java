/*
 * A calendar cell view that inflates a layout with a parent container and two text views: one
 * shows the day-of-month number, the other holds the date's epoch milliseconds. bind stores the
 * date and a decorator list and fills both texts. decorate then passes this cell to each
 * decorator, which restyles it through the setters below. Call bind before decorate, because
 * decorate does nothing while no list is stored.
 */
package com.landatix.lib.delicatecalendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatix.lib.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @description 某月某周某天的日历视图
 */

public class DayViewLayout extends RelativeLayout {
    /**
     * Kept so the setters can resolve color, string and dimension resource ids.
     */
    private Context mContext;
    private View mContentView;
    private RelativeLayout rl_dayview_parent;
    private TextView tv_day, tv_date;

    private List<DayDecorator> mDecorators;
    private Date mDate;


    public DayViewLayout(Context context) {
        this(context, null);
    }

    public DayViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout to this cell and returns this, so the
        // lookups below search only this cell's children.
        mContentView = inflate(context, R.layout.layout_day_view, this);
        rl_dayview_parent = mContentView.findViewById(R.id.rl_dayview_parent);
        tv_day = mContentView.findViewById(R.id.tv_day);
        tv_date = mContentView.findViewById(R.id.tv_date);
    }

    public void bind(Date date, List<DayDecorator> decorators) {
        this.mDate = date;
        this.mDecorators = decorators;
        // Pattern "d" gives the day of month without a leading zero in the default time zone: 5
        // March becomes "5", and parsing to int and back keeps "5".
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("d");
        int dateStr = Integer.parseInt(dateFormat.format(date));//获得某天是几号，1,2,3...28/29/30/31
        tv_day.setText(String.valueOf(dateStr));
        // The date view holds raw milliseconds since the epoch, so getDateViewText returns that
        // number as text until a decorator calls setDateViewText.
        tv_date.setText(String.valueOf(date.getTime()));
    }

    public void decorate() {
        // A null list leaves the cell unchanged. Decorators run in list order, so a later one
        // overrides an earlier one that sets the same property.
        if (mDecorators != null) {
            for (DayDecorator decorator : mDecorators) {
                decorator.decorate(this);
            }
        }
    }

    public Date getDate() {
        return mDate;
    }

    public String getDateViewText() {
        return tv_date != null ? tv_date.getText().toString() : "";
    }

    public String getDayViewText() {
        return tv_day != null ? tv_day.getText().toString() : "";
    }

    public void setDateViewBgColor(@ColorRes int colorId) {
        if (tv_date != null) {
            tv_date.setBackgroundColor(mContext.getResources().getColor(colorId));
        }
    }

    public void setDateViewText(@StringRes int textId) {
        setDateViewText(mContext.getResources().getString(textId));
    }

    public void setDateViewText(String text) {
        if (tv_date != null) {
            tv_date.setText(text);
        }
    }

    public void setDateViewTextColor(@ColorRes int colorId) {
        if (tv_date != null) {
            tv_date.setTextColor(mContext.getResources().getColor(colorId));
        }
    }

    /**
     * Without a unit, TextView treats the size as scaled pixels (sp). An int argument selects the
     * dimension-resource overload instead.
     */
    public void setDateViewTextSize(float textSize) {
        if (tv_date != null) {
            tv_date.setTextSize(textSize);
        }
    }

    /**
     * getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
     * scaling it a second time.
     */
    public void setDateViewTextSize(@DimenRes int textSize) {
        if (tv_date != null) {
            tv_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(textSize));
        }
    }

    public void setDayViewBgColor(@ColorRes int colorId) {
        if (tv_day != null) {
            tv_day.setBackgroundColor(mContext.getResources().getColor(colorId));
        }
    }

    public void setDayViewLayoutBgColor(@ColorRes int colorId) {
        if (rl_dayview_parent != null) {
            rl_dayview_parent.setBackgroundColor(mContext.getResources().getColor(colorId));
        }
    }

    public void setDayViewLayoutBgDrawable(@DrawableRes int drawableId) {
        if (rl_dayview_parent != null) {
            rl_dayview_parent.setBackgroundResource(drawableId);
        }
    }

    /**
     * The values are raw pixels, not resource ids.
     */
    public void setDayViewLayoutPadding(int left, int top, int right, int bottom) {
        if (rl_dayview_parent != null) {
            rl_dayview_parent.setPadding(left, top, right, bottom);
        }
    }

    public void setDayViewText(@StringRes int textId) {
        setDayViewText(mContext.getResources().getString(textId));
    }

    public void setDayViewText(String text) {
        if (tv_day != null) {
            tv_day.setText(text);
        }
    }

    public void setDayViewTextColor(@ColorRes int colorId) {
        if (tv_day != null) {
            tv_day.setTextColor(mContext.getResources().getColor(colorId));
        }
    }

    public void setDayViewTextSize(float textSize) {
        if (tv_day != null) {
            tv_day.setTextSize(textSize);
        }
    }

    public void setDayViewTextSize(@DimenRes int textSize) {
        if (tv_day != null) {
            tv_day.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(textSize));
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden view's space, so the cell's layout does not
     * shift when switching views.
     */
    public void showDateView() {
        if (tv_day != null) {
            tv_day.setVisibility(View.INVISIBLE);
        }
        if (tv_date != null) {
            tv_date.setVisibility(View.VISIBLE);
        }
    }

    public void showDayView() {
        if (tv_day != null) {
            tv_day.setVisibility(View.VISIBLE);
        }
        if (tv_date != null) {
            tv_date.setVisibility(View.INVISIBLE);
        }
    }
}
