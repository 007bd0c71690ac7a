/*
 * Shows and hides the soft keyboard through the InputMethodManager of a view's context; hiding
 * goes by the view's window token, and showing first gives the view focus.
 */
package ir.dalrario.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    private static InputMethodManager manager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Hides the soft keyboard from the activity's focused view, if it has one.
     */
    public static void hide(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            hideFrom(view);
        }
    }

    public static void hideFrom(View view) {
        manager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void show(View view) {
        // Focus comes first, since the keyboard is shown for the view that will receive input.
        view.requestFocus();
        manager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
