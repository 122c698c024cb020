/*
 * Builds an alert dialog whose layout depends on an integer style. Style 1 hides the title and
 * shows the bottom button bar and spacer. Style 2 shows the title and applies button colors and
 * texts. Style 4 shows the title and hides the bottom bar and spacer. The builder gathers texts,
 * colors, sizes and listeners; build inflates the layout, runs the style branch, then applies text
 * sizes and content, and finally wires the two buttons. Several setters store their value only for
 * certain styles, so setStyle has to come before them. Both button listeners extend
 * DialogInterface.OnCancelListener and receive the dialog through onCancel.
 */
package com.velvetec.main.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvetec.main.R;

public class CommonAlertDialog extends Dialog {

    public CommonAlertDialog(Context context, int theme) {
        super(context, theme);
    }


    public static class CommonAlertDialogBuilder {

        /**
         * Defaults to 1. Any value other than 1, 2 or 4 skips the style branch in build, leaving
         * those views as the layout defines them.
         */
        private int style = 1;

        private ConfirmClickListener confirmListener;

        private CancelClickListener cancelListener;

        private Activity activity;

        private String confirmText;

        private String cancelText;

        private String confirmColor;

        private String cancelColor;

        private String title;

        /**
         * Sizes are in sp. Zero or a negative value keeps the layout's size, because
         * applyTextSizes only applies positive values.
         */
        private float titleSize;
        private float contentSize;
        private float buttonSize;

        private boolean boldButtons;
        private String content;

        public CommonAlertDialogBuilder setTitleSize(float titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public CommonAlertDialogBuilder setContentTextSize(float contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public CommonAlertDialogBuilder(@NonNull Activity activity) {
            this.activity = activity;
        }

        /**
         * Call this first: setTitle, setCancelText, setConfirmText and setConfirmColor check the
         * current style and drop their value when it does not match.
         */
        public CommonAlertDialogBuilder setStyle(int style) {
            this.style = style;
            return this;
        }

        public CommonAlertDialogBuilder setCancelListener(CancelClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public CommonAlertDialogBuilder setConfirmListener(ConfirmClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * A null content hides the content view, while an empty string still shows it.
         */
        public CommonAlertDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * The click handlers read the listener fields when clicked, so listeners set after build
         * still apply.
         */
        public CommonAlertDialog build() {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_common_alert, null);
            final CommonAlertDialog dialog = new CommonAlertDialog(activity, R.style.AlertDialogStyle);

            dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            View emptySpace = view.findViewById(R.id.view_dialog_common_alert_bottom);
            LinearLayout bottomLayout = (LinearLayout) view.findViewById(R.id.ll_dialog_common_alert_bottom);

            TextView titleText = (TextView) view.findViewById(R.id.tv_dialog_common_alert_title);
            TextView contentText = (TextView) view.findViewById(R.id.tv_dialog_common_alert_content);
            Button cancelButton = (Button) view.findViewById(R.id.btn_dialog_common_alert_cancel);
            Button confirmButton = (Button) view.findViewById(R.id.btn_dialog_common_alert_confirm);
            View lineAboveContent = view.findViewById(R.id.line_above_on_content);
            switch (style) {
                case 1:
                    titleText.setVisibility(View.GONE);
                    lineAboveContent.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    emptySpace.setVisibility(View.VISIBLE);
                    // The grey is set before applyButtonColors, so a cancelColor, when present,
                    // overrides it.
                    cancelButton.setTextColor(Color.parseColor("#999999"));
                    applyButtonColors(titleText, cancelButton, confirmButton);
                    // Bold button text is applied only in style 1.
                    if (boldButtons) {
                        cancelButton.getPaint().setFakeBoldText(true);
                        confirmButton.getPaint().setFakeBoldText(true);
                    }
                    break;
                case 2:
                    titleText.setVisibility(View.VISIBLE);
                    // Style 2 uses a darker default grey for cancel, which a cancelColor can also
                    // override.
                    cancelButton.setTextColor(Color.parseColor("#666666"));
                    applyButtonColors(titleText, cancelButton, confirmButton);
                    break;
                case 4:
                    titleText.setVisibility(View.VISIBLE);
                    // Style 4 skips applyButtonColors, so it sets the title here and never applies
                    // the button texts or colors.
                    if (!TextUtils.isEmpty(title)) {
                        titleText.setText(title);
                    }
                    bottomLayout.setVisibility(View.GONE);
                    emptySpace.setVisibility(View.GONE);
                    break;
            }

            // Runs after the branch for every style, so any configured sizes override the layout
            // in all styles.
            applyTextSizes(titleText, contentText, cancelButton, confirmButton);
            if (content == null) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(content);
            }

            // The dialog is dismissed only when a listener is set, and only after that listener
            // runs; without a listener, the click leaves the dialog open.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onCancel(dialog);
                        dialog.dismiss();
                    }
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) {
                        // Confirm reuses the onCancel method inherited from OnCancelListener, so
                        // an implementer tells the buttons apart only by which setter it was
                        // registered with.
                        confirmListener.onCancel(dialog);
                        dialog.dismiss();
                    }
                }
            });

            return dialog;
        }

        /**
         * Besides colors, this also applies the title and the button labels, each only when
         * non-empty. Colors go through Color.parseColor, which throws IllegalArgumentException on
         * a string it cannot parse.
         */
        private void applyButtonColors(TextView titleText, Button cancelButton, Button confirmButton) {
            if (!TextUtils.isEmpty(cancelColor)) {
                cancelButton.setTextColor(Color.parseColor(cancelColor));
            }

            if (!TextUtils.isEmpty(confirmColor)) {
                confirmButton.setTextColor(Color.parseColor(confirmColor));
            }
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
            if (!TextUtils.isEmpty(cancelText)) {
                cancelButton.setText(cancelText);
            }
            if (!TextUtils.isEmpty(confirmText)) {
                confirmButton.setText(confirmText);
            }
        }

        private void applyTextSizes(TextView titleText, TextView contentText, TextView cancelButton, TextView confirmButton) {
            if (titleSize > 0) {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            }
            if (contentSize > 0) {
                contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
            }

            if (buttonSize > 0) {
                cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonSize);
                confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonSize);
            }
        }

        /**
         * Stored only while the style is 1 or 2, the styles that keep the button bar.
         */
        public CommonAlertDialogBuilder setCancelText(String cancelText) {
            switch (style) {
                case 1:
                case 2:
                    this.cancelText = cancelText;
                    break;
            }
            return this;
        }

        /**
         * Stored only for styles 2 and 4, the styles that show a title; with the default style 1,
         * this call has no effect.
         */
        public CommonAlertDialogBuilder setTitle(String title) {
            switch (style) {
                case 2:
                case 4:
                    this.title = title;
                    break;
            }
            return this;
        }

        public CommonAlertDialogBuilder setConfirmText(String confirmText) {
            switch (style) {
                case 1:
                case 2:
                    this.confirmText = confirmText;
                    break;
            }
            return this;
        }

        public CommonAlertDialogBuilder setConfirmColor(String confirmColor) {
            switch (style) {
                case 1:
                case 2:
                    this.confirmColor = confirmColor;
                    break;
            }
            return this;
        }
    }


    /**
     * 监听取消按钮点击事件
     */
    public interface CancelClickListener extends DialogInterface.OnCancelListener {

    }

    /**
     * 监听确认按钮点击事件
     */
    public interface ConfirmClickListener extends DialogInterface.OnCancelListener {

    }
}
