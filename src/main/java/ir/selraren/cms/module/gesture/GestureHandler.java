/*
 * Feeds touch events in, reports whether a drag or pinch is in progress, and sends results to a
 * callback.
 */
package ir.selraren.cms.module.gesture;

import android.view.MotionEvent;

public interface GestureHandler {
  boolean isScaling();

  boolean onTouchEvent(MotionEvent ev);

  boolean isDragging();

  void setListener(GestureCallback listener);
}
