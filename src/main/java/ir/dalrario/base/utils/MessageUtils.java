/*
 * Shows long message bars over the activity's content view and keeps a weak reference to the
 * latest one, so a new bar first dismisses the old one, and isShowing and dismiss act on it.
 */
package ir.dalrario.base.utils;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;

import java.lang.ref.WeakReference;

/**
 * Shows one message bar at a time at the bottom of an activity.
 */
public class MessageUtils {

    /**
     * Held weakly so a stored bar and the activity views it holds can still be collected; after
     * that, get returns null and the bar counts as gone.
     */
    private static WeakReference<Snackbar> current = new WeakReference<>(null);

    public static void show(Activity activity, String message) {
        show(Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG));
    }

    public static void show(Activity activity, int messageResId) {
        show(activity, activity.getString(messageResId));
    }

    /**
     * A message with an action button that runs the given action.
     */
    public static void show(Activity activity, int messageResId, int actionResId, Runnable action) {
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content),
                messageResId, Snackbar.LENGTH_LONG);
        snackbar.setAction(actionResId, v -> action.run());
        show(snackbar);
    }

    private static void show(Snackbar snackbar) {
        // The previous bar is dismissed before the new one is stored, so only the newest is
        // tracked.
        dismiss();
        current = new WeakReference<>(snackbar);
        snackbar.show();
    }

    public static boolean isShowing() {
        Snackbar snackbar = current.get();
        // isShownOrQueued also counts a bar still waiting to appear.
        return snackbar != null && snackbar.isShownOrQueued();
    }

    public static void dismiss() {
        Snackbar snackbar = current.get();
        if (snackbar != null) {
            snackbar.dismiss();
        }
        current.clear();
    }
}
