/*
 * Hides the soft keyboard for the window that the token identifies; a null token is ignored. Flags
 * 0 asks for no special hide behavior.
 */
package com.velvetec.main.common.util;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    private static boolean initialized = false;

    public static void hideKeyboard(IBinder token, Context context) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, 0);
        }
    }
}
