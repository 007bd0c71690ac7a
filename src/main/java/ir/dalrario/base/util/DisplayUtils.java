/*
 * Converts dp and sp to pixels and reads screen and dimension-resource sizes, all through the
 * application resources from ContextProvider, so it works only after that provider has been set
 * up.
 */
package ir.dalrario.base.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import ir.dalrario.core.app.ContextProvider;

public class DisplayUtils {

    private static DisplayMetrics metrics() {
        return ContextProvider.getResources().getDisplayMetrics();
    }

    public static int dpToPx(int dp) {
        // applyDimension gives a float that is rounded to the nearest pixel, e.g. 3 dp at density
        // 1.5 gives 4.5, which becomes 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()));
    }

    public static int spToPx(int sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()));
    }

    /**
     * The pixel size of the given dimension resources, added together.
     */
    public static int getPixelSize(int... dimenResIds) {
        int size = 0;
        for (int id : dimenResIds) {
            // Each resource is rounded to whole pixels before the sum; with no ids the result
            // stays 0.
            size += ContextProvider.getResources().getDimensionPixelSize(id);
        }
        return size;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * The longer side of the screen in pixels.
     */
    public static int getScreenSize() {
        // widthPixels and heightPixels swap with orientation, so max gives the same value either
        // way, e.g. 2340 for a 1080 x 2340 screen.
        return Math.max(getScreenWidth(), getScreenHeight());
    }
}
