/*
 * Hides the soft keyboard for the given activity's window, using its decor view's window token, so
 * the decor view must already exist.
 */
package com.ixlario.business.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixlario.business.activity.BaseActivity;

public class InputUtil {
    public static void closeInput(Context context, BaseActivity activity) {
        View view = activity.getWindow().peekDecorView();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
