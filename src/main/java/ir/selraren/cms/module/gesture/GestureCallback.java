/*
 * Receives drag deltas, pinch scale with focus point, and fling start position and velocity.
 */
package ir.selraren.cms.module.gesture;

public interface GestureCallback {
  void onDrag(float dx, float dy);

  void onScale(float scaleFactor, float focusX, float focusY);

  void onFling(float startX, float startY, float velocityX, float velocityY);
}
