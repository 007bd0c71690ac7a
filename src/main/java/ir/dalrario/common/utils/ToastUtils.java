/*
 * Shows short toasts, either through the application context from ContextProvider or through a
 * given activity.
 */
package ir.dalrario.common.utils;

import android.app.Activity;
import android.widget.Toast;

import ir.dalrario.core.app.ContextProvider;

public class ToastUtils {

    public static void show(int messageResId) {
        // Works only after ContextProvider has been set up, since it supplies the context.
        Toast.makeText(ContextProvider.getContext(), messageResId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Activity activity, int messageResId) {
        Toast.makeText(activity, messageResId, Toast.LENGTH_SHORT).show();
    }
}
