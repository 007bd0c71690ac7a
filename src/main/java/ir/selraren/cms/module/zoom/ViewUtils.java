/*
 * Small view helpers; green takes bits 8 to 15, so 0x123456 gives 0x34.
 */
package ir.selraren.cms.module.zoom;

import android.view.View;

public class ViewUtils {
  public static void post(View view, Runnable runnable) {
    view.postOnAnimation(runnable);
  }

  public static int green(int color) {
    return (color & 0xFF00) >> 8;
  }
}
