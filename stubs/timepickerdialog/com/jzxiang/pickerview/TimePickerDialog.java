// Stand-in for TimePickerDialog (com.jzxiang.pickerview), which Maven Central doesn't serve:
// a dialog fragment with a title bar in the theme colour (cancel, title, confirm) over a wheel of
// the years between the minimum and maximum times; confirm reports the time with the picked year.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private String title = "";
    private String yearText = "";
    private int themeColor = Color.DKGRAY;
    private long minMillseconds;
    private long maxMillseconds = System.currentTimeMillis();
    private boolean cyclic;
    private OnDateSetListener callBack;

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setTitleStringId(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setYearText(String yearText) {
            dialog.yearText = yearText;
            return this;
        }

        /** Years are the only type there is. */
        public Builder setType(Type type) {
            // The type argument is ignored in this stub, which always shows one year wheel, unlike
            // the library, where the type chooses which wheels appear, such as year, month, day,
            // hour and minute.
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.minMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            dialog.maxMillseconds = millseconds;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            dialog.cyclic = cyclic;
            return this;
        }

        public Builder setCallBack(OnDateSetListener callBack) {
            dialog.callBack = callBack;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        final Calendar now = Calendar.getInstance();
        now.setTimeInMillis(Math.max(minMillseconds, Math.min(maxMillseconds, System.currentTimeMillis())));
        final int minYear = yearOf(minMillseconds);
        int maxYear = Math.max(minYear, yearOf(maxMillseconds));
        String[] years = new String[maxYear - minYear + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = (minYear + i) + yearText;
        }
        final NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(0);
        wheel.setMaxValue(years.length - 1);
        wheel.setDisplayedValues(years);
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setValue(now.get(Calendar.YEAR) - minYear);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(themeColor);
        // The cancel and confirm labels are fixed in this stub, while the library's Builder lets
        // callers set both.
        TextView cancel = word(context, "取消", Gravity.START);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView sure = word(context, "确定", Gravity.END);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                now.set(Calendar.YEAR, minYear + wheel.getValue());
                dismiss();
                if (callBack != null) {
                    callBack.onDateSet(TimePickerDialog.this, now.getTimeInMillis());
                }
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(word(context, title, Gravity.CENTER), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        bar.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Dialog dialog = new Dialog(context);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private static int yearOf(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR);
    }

    private static TextView word(Context context, String text, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setGravity(gravity | Gravity.CENTER_VERTICAL);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
