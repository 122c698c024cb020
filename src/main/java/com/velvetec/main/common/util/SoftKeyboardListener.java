/*
 * Detects when the soft keyboard is shown or hidden by checking each layout pass of a root view
 * and comparing the full root height with the visible window frame. The instance registers itself
 * with the view tree observer when it is constructed. It tracks the last known visibility and
 * calls the added listeners only when that state changes, so repeated layouts while the keyboard
 * stays open send no new events.
 */
package com.velvetec.main.common.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private int keyboardHeight;

    public interface KeyboardListener {

        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }

    private final View rootView;

    private boolean keyboardVisible;

    private final List<KeyboardListener> listeners = new LinkedList<KeyboardListener>();

    public SoftKeyboardListener(View rootView) {
        // Assumes the keyboard starts hidden.
        this(rootView, false);
    }

    public SoftKeyboardListener(View rootView, boolean keyboardVisible) {
        this.rootView = rootView;
        // Pass true when the keyboard is already open, so that the first layout without it reports
        // a hide.
        this.keyboardVisible = keyboardVisible;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void notifyKeyboardHidden() {
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }

    private void notifyKeyboardShown(int height) {
        keyboardHeight = height;
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardShown(height);
            }
        }
    }

    public void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides when the input method is active or this listener thinks the keyboard is up.
        if (imm.isActive() || keyboardVisible) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    public void addListener(KeyboardListener listener) {
        // Listeners run in the order added, a duplicate is called twice, and nulls are skipped
        // when notifying.
        listeners.add(listener);
    }


    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        rootView.getWindowVisibleDisplayFrame(r);

        // Example: a root height of 1920 and a visible frame from 0 to 1100 give 820, which counts
        // as shown. A difference of exactly 100 changes neither state.
        int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);

        //if more than 100 pixels, its probably a keyboard...
        if (!keyboardVisible && heightDiff > 100) {
            keyboardVisible = true;
            notifyKeyboardShown(heightDiff);
        } else if (keyboardVisible && heightDiff < 100) {
            keyboardVisible = false;
            notifyKeyboardHidden();
        }

    }
}
