package com.github.barteksc.pdfviewer.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Stand-in for Util of barteksc's android-pdf-viewer (not served): only getDP, which the app calls.
 */
public class Util {

    public static int getDP(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
