/*
 * Presents a bottom-anchored dialog with two wheels, one for a list of dates and one for a list of
 * times, and hands the chosen strings back through a listener. The nested builder collects the
 * lists, offsets, default indexes, title and listener. Its build method inflates the layout, sets
 * up each wheel only when that wheel's list is non-empty, and wires the buttons. Each wheel's
 * selection callback writes an index into the builder's own fields, and the confirm handler reads
 * those fields to map the indexes back to list items, so the builder holds state shared with the
 * dialog it built. Cancel dismisses and calls onCancel, confirm dismisses and calls onSelected,
 * and a tap on the empty area only dismisses.
 */
package com.velvetec.main.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velvetec.main.R;

import java.util.List;

public class ChooseDateTimeDialog extends Dialog{
    public ChooseDateTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        // Applied only when a window exists. Bottom gravity, a transparent background and a
        // full-size window let the content sit at the bottom over a see-through area.
        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.getAttributes().windowAnimations = R.style.ChooseTypeDialog;// 添加动画
        }
        super.show();// 要在设置了dialog属性后面show.
    }

    public interface OnDateTimeSelectedListener {
        void onSelected(String date, String time);

        void onCancel();
    }

    public static class DateTimeDialogBuilder {

        private Activity activity;

        private OnDateTimeSelectedListener listener;

        private String title;

        private List<String> dateItems;

        private List<String> timeItems;

        /**
         * -1 means the wheel has not reported a selection, and the confirm handler then falls back
         * to the default index. These fields live in the builder, so a second dialog built from
         * the same builder starts from the last reported index.
         */
        private int selectedDateIndex = -1;

        private int selectedTimeIndex = -1;

        /**
         * The confirm handler subtracts this from a reported wheel index to get the list position.
         */
        private int dateOffset;

        private int timeOffset;

        /**
         * A plain list position, used without the offset, and only when no wheel selection has
         * been reported.
         */
        private int dateDefaultIndex;

        private int timeDefaultIndex;

        public DateTimeDialogBuilder(@NonNull Activity activity) {
            this.activity = activity;
        }

        public DateTimeDialogBuilder setOffsets(int dateOffset, int timeOffset) {
            this.dateOffset = dateOffset;
            this.timeOffset = timeOffset;
            return this;
        }

        public DateTimeDialogBuilder setListener(OnDateTimeSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public DateTimeDialogBuilder setDefaultSelection(int dateDefaultIndex, int timeDefaultIndex) {
            this.dateDefaultIndex = dateDefaultIndex;
            this.timeDefaultIndex = timeDefaultIndex;
            return this;
        }

        public DateTimeDialogBuilder setTitle(@NonNull String title) {
            this.title = title;
            return this;
        }

        public DateTimeDialogBuilder setItems(@NonNull List<String> dateItems, @NonNull List<String> timeItems) {
            this.dateItems = dateItems;
            this.timeItems = timeItems;
            return this;
        }

        /**
         * Reads the builder's fields at this moment to set up the wheels. The click handlers read
         * the listener and index fields only when clicked, so setListener still takes effect after
         * build.
         */
        public ChooseDateTimeDialog build() {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_choose_date_and_time, null);
            final ChooseDateTimeDialog dialog = new ChooseDateTimeDialog(activity, R.style.ChooseTypeDialog);
            dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView cancelText = (TextView) view.findViewById(R.id.tv_dialog_choose_date_and_time_cancel);
            TextView titleText = (TextView) view.findViewById(R.id.tv_dialog_choose_date_and_time_title);
            TextView confirmText = (TextView) view.findViewById(R.id.tv_dialog_choose_date_and_time_confirm);
            final WheelView dateView = (WheelView) view.findViewById(R.id.wheel_view_dialog_choose_date);
            final WheelView timeView = (WheelView) view.findViewById(R.id.wheel_view_dialog_choose_time);
            View emptySpace = view.findViewById(R.id.view_dialog_choose_date_and_time);

            // A null or empty list leaves its wheel untouched. Confirm then reports null for that
            // side, because the default-index check finds no item.
            if (dateItems != null && dateItems.size() > 0) {
                dateView.setOffset(dateOffset);
                // The wheel is asked to show as many rows as there are items.
                dateView.setDisplayItemCount(dateItems.size());
                dateView.setItems(dateItems);
                dateView.setSelection(dateDefaultIndex);
                dateView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        super.onSelected(selectedIndex, item);
                        // Stores the raw wheel index, which still includes the offset.
                        selectedDateIndex = selectedIndex;
                    }
                });
            }

            if (timeItems != null && timeItems.size() > 0) {
                timeView.setOffset(timeOffset);
                timeView.setDisplayItemCount(timeItems.size());
                timeView.setItems(timeItems);
                timeView.setSelection(timeDefaultIndex);
                timeView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        super.onSelected(selectedIndex, item);
                        selectedTimeIndex = selectedIndex;
                    }
                });
            }

            // Falls back to a fixed title when none was set or the title is empty.
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            } else {
                titleText.setText("服务时间");
            }
            // Dismisses first, then notifies the listener.
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });

            confirmText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {

                        String selectedDate = null;
                        String selectedTime = null;
                        // With no wheel report, the default index is used as a plain position:
                        // default 1 over ["Mon","Tue"] gives "Tue", while default 2 gives null.
                        if (-1 == selectedDateIndex) {
                            if (dateItems == null || dateDefaultIndex >= dateItems.size()) {
                                selectedDate = null;
                            } else {
                                selectedDate = dateItems.get(dateDefaultIndex);
                            }

                        } else {
                            // A reported index is shifted back by the offset. With offset 2 and
                            // five items, index 3 maps to item 1, and any index of 7 or more
                            // yields null.
                            if (dateItems == null || selectedDateIndex >= dateItems.size() + dateOffset) {
                                selectedDate = null;
                            } else {
                                selectedDate = dateItems.get(selectedDateIndex - dateOffset);
                            }
                        }

                        // The time side follows the same two cases, using its own offset and
                        // default.
                        if (-1 == selectedTimeIndex) {
                            if (timeItems == null || timeDefaultIndex >= timeItems.size()) {
                                selectedTime = null;
                            } else {
                                selectedTime = timeItems.get(timeDefaultIndex);
                            }

                        } else {
                            if (timeItems == null || selectedTimeIndex >= timeItems.size() + timeOffset) {
                                selectedTime = null;
                            } else {
                                selectedTime = timeItems.get(selectedTimeIndex - timeOffset);
                            }
                        }
                        // Either argument may be null when its list is missing or empty, or when
                        // the index is past the end.
                        listener.onSelected(selectedDate, selectedTime);

                    }
                }
            });

            // Tapping outside the wheels dismisses the dialog without calling either listener
            // method.
            emptySpace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            return dialog;
        }
    }
}
