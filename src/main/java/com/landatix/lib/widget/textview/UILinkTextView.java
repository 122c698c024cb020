/*
 * TextView that wraps email addresses, web URLs and phone numbers in clickable spans whenever text
 * is set, and passes the matched string to the listener method for its kind. Matching runs one
 * pattern at a time in a fixed order, and a later pattern never tags a range that already holds a
 * link.
 */
package com.landatix.lib.widget.textview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自动识别文字中的电话、邮箱和网址并设为可点击, 点击时按类型回调OnLinkClickListener
 */
public class UILinkTextView extends TextView {
    /**
     * Link kinds stored in each span to choose the listener method.
     */
    private static final int TYPE_TEL = 0;
    private static final int TYPE_MAIL = 1;
    private static final int TYPE_WEB_URL = 2;
    /** 手机号、400电话、带区号的固定电话 */
    private static final Pattern TEL = Pattern.compile(
            "(?<![\\d-])(1[3-9]\\d{9}|400-?\\d{3}-?\\d{4}|0\\d{2,3}-?\\d{7,8})(?![\\d-])");

    private OnLinkClickListener onLinkClickListener;

    public UILinkTextView(Context context) {
        this(context, null);
    }

    public UILinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinkMovementMethod routes taps on the text to the ClickableSpan under them; without it,
        // onClick is never called.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        this.onLinkClickListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null || text.length() == 0) {
            super.setText(text, type);
            return;
        }
        // Copies the text into a SpannableString so spans can be attached without altering the
        // caller's text.
        SpannableString spannable = new SpannableString(text);
        // 邮箱先于网址和电话标记, 已标记的范围不再重复
        addLinks(spannable, Patterns.EMAIL_ADDRESS, TYPE_MAIL);
        addLinks(spannable, Patterns.WEB_URL, TYPE_WEB_URL);
        // The phone pattern accepts an 11-digit mobile number starting with 13 to 19, a 400
        // number, or a 0-prefixed area code plus 7 or 8 digits, each with optional hyphens. It
        // rejects matches that touch another digit or hyphen.
        addLinks(spannable, TEL, TYPE_TEL);
        super.setText(spannable, BufferType.SPANNABLE);
    }

    private void addLinks(SpannableString spannable, Pattern pattern, final int type) {
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // getSpans returns spans that overlap the range, so a match overlapping an earlier
            // link is skipped entirely; for example, the domain part of an email address is not
            // tagged again as a URL.
            if (spannable.getSpans(start, end, LinkSpan.class).length > 0) {
                continue;
            }
            spannable.setSpan(new LinkSpan(matcher.group(), type), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private class LinkSpan extends ClickableSpan {
        private final String link;
        private final int type;

        LinkSpan(String link, int type) {
            this.link = link;
            this.type = type;
        }

        @Override
        public void onClick(View widget) {
            // With no listener set, taps do nothing.
            if (onLinkClickListener == null) {
                return;
            }
            if (type == TYPE_TEL) {
                onLinkClickListener.onTelLinkClick(link);
            } else if (type == TYPE_MAIL) {
                onLinkClickListener.onMailLinkClick(link);
            } else {
                onLinkClickListener.onWebUrlLinkClick(link);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Uses the theme's link color and draws no underline.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    public interface OnLinkClickListener {
        void onTelLinkClick(String phoneNumber);

        void onMailLinkClick(String mailAddress);

        void onWebUrlLinkClick(String url);
    }
}
