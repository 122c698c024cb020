/*
 * Builds a bottom dialog with a WheelView for picking one string from a list and reports the
 * choice through WheelListener. The Builder collects the items, title, offset and default index.
 * create() inflates the layout, fills the wheel, keeps the last index the wheel reports in
 * selectedIndex, and wires the cancel, confirm and dismiss-area taps. On confirm the wheel index
 * is turned back into a list index by subtracting offset, or the default index is used if the
 * wheel reported nothing. show() sets the window's size, gravity and animation before it appears.
 */
package com.velvetec.main.mvp.home.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.widget.WheelView;

import java.util.List;

public class WheelDialog extends Dialog {

    public WheelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        // 设置窗口大小及动画效果  
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // use defined animation
            window.getAttributes().windowAnimations = R.style.ChooseTypeDialog;
        }
        super.show();
    }

    public static class Builder {
        private Activity activity;
        private WheelListener listener;

        private String title;
        private List<String> items;
        /**
         * This is passed to the wheel, and confirm treats the wheel's reported indices as shifted
         * by this amount, so it subtracts it.
         */
        private int offset;

        private int defaultIndex = 0;
        /**
         * -1 means the wheel has reported nothing yet. The field sits on the builder, so its value
         * carries over to any later dialog created from the same builder.
         */
        private int selectedIndex = -1;

        public Builder(@NonNull Activity activity) {
            this.activity = activity;
        }

        public Builder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public Builder setListener(WheelListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTitle(@NonNull String title) {
            this.title = title;
            return this;
        }

        public Builder setItems(@NonNull List<String> items) {
            this.items = items;
            return this;
        }

        public WheelDialog create() {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_choose_type, null);
            view.setBackgroundColor(activity.getResources().getColor(R.color.half_trans_01));
            final WheelDialog dialog = new WheelDialog(activity, R.style.ChooseTypeDialog);
            dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView cancelView = (TextView) view.findViewById(R.id.tv_dialog_choose_type_cancel);
            final TextView titleView = (TextView) view.findViewById(R.id.tv_dialog_choose_type_title);
            TextView confirmView = (TextView) view.findViewById(R.id.tv_dialog_choose_type_confirm);
            final WheelView wheelView = (WheelView) view.findViewById(R.id.wheel_view_dialog_choose_type);
            final View dismissArea=view.findViewById(R.id.view_dialog_choose_type);

            if (items != null && items.size() > 0) {
                // This title is overwritten below by the builder title or the default prompt
                // before create() returns.
                if (defaultIndex < items.size())
                    titleView.setText(items.get(defaultIndex));
                wheelView.setOffset(offset);
                // The visible item count is set to the list size, so the whole list is shown at
                // once.
                wheelView.setDisplayItemCount(items.size());
                wheelView.setItems(items);
                wheelView.setSelection(defaultIndex);
                wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int index, String item) {
                        super.onSelected(index, item);
                        Log.e(">>>> ", index + "  " + item);
                        selectedIndex = index;
                        titleView.setText(item);
                    }
                });
            }

            // A title that is empty or was never set falls back to the fixed default prompt.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setText("请选择");
            }

            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null)
                        listener.onCancel();
                }
            });
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        // If the wheel reported nothing, defaultIndex is used when it fits the
                        // list, otherwise index 0. A null or empty list sends no callback.
                        if (selectedIndex < 0) {
                            if (items != null && defaultIndex < items.size())
                                listener.onSelected(defaultIndex, items.get(defaultIndex));
                            else if (items != null && items.size() > 0)
                                listener.onSelected(0, items.get(0));
                        } else {
                            // Example: with offset 1 and five items, a wheel report of 3 gives
                            // onSelected(2, items.get(2)). The bound accepts wheel indices up to
                            // size plus offset minus one, which is 5 here and maps to the last
                            // item.
                            if (items != null && selectedIndex < items.size() + offset) {
                                listener.onSelected(selectedIndex - offset, items.get(selectedIndex - offset));
                            }
                        }
                    }
                }
            });

            // Unlike cancel, this closes the dialog without notifying the listener.
            dismissArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            return dialog;
        }

        /**
         * Negative values are clamped to 0, so -3 becomes 0. Values past the end of the list are
         * not rejected here and are checked against the list size only when create() sets the
         * title and on confirm.
         */
        public Builder setDefaultIndex(int defaultIndex) {
            if (defaultIndex < 0)
                this.defaultIndex = 0;
            else
                this.defaultIndex = defaultIndex;
            return this;
        }
    }

    public interface WheelListener {
        void onCancel();

        void onSelected(int selectedIndex, String item);
    }
}
