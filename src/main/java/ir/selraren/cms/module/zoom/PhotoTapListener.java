/*
 * Turns taps on a zoomable image into callbacks and scale steps through the ZoomAttacher it holds.
 * A single tap inside the displayed image goes to the photo tap listener; any other single tap
 * goes to the view tap listener, if one is set. A double tap moves the attacher's scale between
 * its minimum and middle levels.
 */
package ir.selraren.cms.module.zoom;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoTapListener implements GestureDetector.OnDoubleTapListener {

  private ZoomAttacher attacher;

  public PhotoTapListener(ZoomAttacher attacher) {
    setAttacher(attacher);
  }

  public void setAttacher(ZoomAttacher attacher) {
    this.attacher = attacher;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent e) {

    if (attacher == null)
      return false;

    ImageView imageView = attacher.getImageView();

    if (null != attacher.getOnPhotoTapListener()) {

      RectF displayRect = attacher.getDisplayRect();

      if (null != displayRect) {
        final float x = e.getX(), y = e.getY();

        // Check to see if the user tapped on the photo
        if (displayRect.contains(x, y)) {

          // Coordinates are fractions of the drawn image: with left 100 and width 200, a tap at x
          // 150 gives 0.25.
          float xResult = (x - displayRect.left) / displayRect.width();
          float yResult = (y - displayRect.top) / displayRect.height();
          attacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
          return true;
        }
      }
    }

    if (attacher.getOnViewTapListener() != null) {
      // Raw view coordinates are passed here, and false is returned even after this call.
      attacher.getOnViewTapListener().onViewTap(imageView, e.getX(), e.getY());
    }

    return false;
  }

  @Override
  public boolean onDoubleTap(MotionEvent ev) {

    if (attacher == null)
      return false;

    try {
      float scale = attacher.getScale();
      float x = ev.getX();
      float y = ev.getY();

      // Steps below min to min, min up to mid to mid, and anything at mid or above back to min.
      if (scale < attacher.getMinScale()) {
        attacher.setScale(attacher.getMinScale(), x, y, true);
      }
      else if (scale >= attacher.getMinScale() && scale < attacher.getMidScale()) {
        attacher.setScale(attacher.getMidScale(), x, y, true);
      }
      else {
        attacher.setScale(attacher.getMinScale(), x, y, true);
      }
    }
    catch (ArrayIndexOutOfBoundsException e) {
      // ignored
    }

    // Every double tap is reported as handled once an attacher is set.
    return true;
  }

  @Override
  public boolean onDoubleTapEvent(MotionEvent e) {
    return false;
  }
}
