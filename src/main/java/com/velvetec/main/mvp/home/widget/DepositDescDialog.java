/*
 * Builds a full-screen dialog that shows a web page. The Builder collects an Activity, a URL path
 * and two cancel flags, and create() inflates the layout, sets up its WebView and close button,
 * applies the flags and starts loading the page. Setters may be called in any order before
 * create(), and each create() call makes a new dialog from the builder's current values.
 */
package com.velvetec.main.mvp.home.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.common.ApiConstants;

/**
 * 押金说明弹窗
 */

public class DepositDescDialog extends Dialog {
    public DepositDescDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds settings until create(). Both cancel flags start as true, so a dialog built without
     * setters can be dismissed with the back key and by touching outside it.
     */
    public static class Builder {
        private Activity activity;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private String url;
        private int closeBackgroundRes;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setUrl(String url) {
            // Stores hostUrl followed by the given path, so callers pass a path relative to
            // ApiConstants.hostUrl. Calling it again replaces the earlier value.
            this.url = ApiConstants.hostUrl + url;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public DepositDescDialog create() {
            View webView = LayoutInflater.from(activity).inflate(R.layout.layout_deposit_desc_dialog, null);
            // Declared final because the close button's click listener below captures it to
            // dismiss this same dialog.
            final DepositDescDialog dialog = new DepositDescDialog(activity, R.style.dialogWindowAnim);
            dialog.setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            WebView wv = (WebView) webView.findViewById(R.id.webview);
            wv.getSettings().setJavaScriptEnabled(true);
            // LOAD_NO_CACHE makes the WebView fetch the page from the network each time instead of
            // reusing a cached copy.
            wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            wv.requestFocus();
            wv.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }
            });
            TextView close = (TextView) webView.findViewById(R.id.tv_close);
            if (closeBackgroundRes != 0) {
                close.setBackgroundResource(closeBackgroundRes);
            }
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);


            // If setUrl was never called, url is null and the WebView is left empty rather than
            // loading anything.
            if (!TextUtils.isEmpty(url)) {
                wv.loadUrl(url);
            }
            return dialog;
        }
    }
}
