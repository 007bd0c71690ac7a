package ir.dalrario.core.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

/**
 * Gives the application context, its resources and strings, and a main-thread handler to code
 * that has no context of its own. BaseApplication sets it up when the application is created.
 */
public class ContextProvider {

    private static Context context;
    private static Handler handler;

    public static void init(Context context) {
        ContextProvider.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Resources getResources() {
        return context.getResources();
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    /**
     * A handler on the main looper, made on first use.
     */
    public static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static Handler getMainHandler() {
        return getHandler();
    }
}
