package com.velvetec.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.concurrent.atomic.AtomicBoolean;

public class SimpleLinearLayout extends LinearLayout {
    protected View contentView;
    protected Context context;
    protected AtomicBoolean initialized;

    public SimpleLinearLayout(Context context) {
        // The two-argument constructor sets the fields and calls initAttributes with a null set.
        this(context, null);
    }

    public SimpleLinearLayout(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
        initialized = new AtomicBoolean(false);
        // Overrides run before the subclass's own field initializers have executed.
        initAttributes(context, set);
    }


    // Hook for subclasses to read their attributes; does nothing by default.
    protected void initAttributes(Context context, AttributeSet attributeSet) {
    }
}
