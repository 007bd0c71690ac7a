/*
 * Makes an ImageView zoomable and pannable by driving its image matrix from touch gestures. Pinch,
 * drag and fling arrive from ImageGestureDetector as onScale, onDrag and onFling, while taps go
 * through a GestureDetector whose double-tap listener is PhotoTapListener. The drawn matrix is
 * baseMatrix (fit to the view) followed by suppMatrix (the user's zoom and pan). Gestures,
 * AnimatedZoomRunnable and FlingRunnable all change suppMatrix, and each change ends in
 * checkAndDisplayMatrix, which pulls the image back into bounds before the matrix is set on the
 * view. A layout change with new bounds rebuilds the fit and drops the zoom.
 */
package ir.selraren.cms.module.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import ir.selraren.cms.module.gesture.GestureCallback;
import ir.selraren.cms.module.gesture.GestureHandler;
import ir.selraren.cms.module.gesture.ImageGestureDetector;

/**
 * Makes an ImageView zoomable: pinch to scale between the min and max scale, drag and fling while
 * zoomed, double tap to step min, mid, max (PhotoTapListener), single tap to the tap listeners.
 * The image is first fitted to the view's centre; the scale is relative to that fit.
 */
public class ZoomAttacher implements Zoomable, View.OnTouchListener, View.OnLayoutChangeListener, GestureCallback {

    /**
     * Scales are factors of suppMatrix on top of the fit, so 1 is the fitted image; a 400 px wide
     * fitted image at MID_SCALE shows 700 px wide.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3f;
    /**
     * Milliseconds for an animated zoom; 100 ms into it, the animation is halfway.
     */
    private static final int ZOOM_DURATION = 200;

    private final ImageView imageView;
    private final GestureHandler scaleDragDetector;
    private final GestureDetector tapDetector;

    /**
     * drawMatrix is reused by every getDrawMatrix call instead of allocating a new matrix per
     * frame.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    private OnPhotoTapListener onPhotoTapListener;
    private OnViewTapListener onViewTapListener;
    private FlingRunnable currentFling;

    public ZoomAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        // MATRIX scale type is needed, or setImageMatrix has no effect on drawing.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);

        ImageGestureDetector detector = new ImageGestureDetector(imageView.getContext());
        detector.setListener(this);
        scaleDragDetector = detector;

        // The listener here does nothing; the work is in the OnDoubleTapListener, which also
        // receives confirmed single taps.
        tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener());
        tapDetector.setOnDoubleTapListener(new PhotoTapListener(this));

        // Does nothing without a drawable; onLayoutChange rebuilds the fit once the view gets its
        // bounds.
        updateBaseMatrix();
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * A tap anywhere on the view (outside the image too) reaches listener with view coordinates.
     */
    public void setOnTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    public OnViewTapListener getOnViewTapListener() {
        return onViewTapListener;
    }

    public OnPhotoTapListener getOnPhotoTapListener() {
        return onPhotoTapListener;
    }

    public float getMinScale() {
        return MIN_SCALE;
    }

    public float getMidScale() {
        return MID_SCALE;
    }

    public float getMaxScale() {
        return MAX_SCALE;
    }

    public float getScale() {
        // Only MSCALE_X is read, which is enough because suppMatrix only ever gets equal x and y
        // scales and translations.
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    public void setScale(float scale) {
        setScale(scale, viewWidth() / 2f, viewHeight() / 2f, false);
    }

    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        if (animate) {
            ViewUtils.post(imageView, new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
        } else {
            // setScale replaces the whole suppMatrix, so any previous pan is dropped before the
            // bounds are corrected.
            suppMatrix.setScale(scale, scale, focalX, focalY);
            checkAndDisplayMatrix();
        }
    }

    /**
     * The displayed bounds of the image in view coordinates, or null without a drawable.
     */
    public RectF getDisplayRect() {
        // Bounds are corrected in suppMatrix first, without pushing the result to the view.
        checkMatrixBounds();
        return getDisplayRect(getDrawMatrix());
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false lets other touch handling see events while there is no image.
        if (imageView.getDrawable() == null)
            return false;

        ViewParent parent = view.getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The pager may take the gesture back in onDrag when the image is not zoomed.
                if (parent != null)
                    parent.requestDisallowInterceptTouchEvent(true);
                cancelFling();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A pinch below the minimum springs back.
                if (getScale() < MIN_SCALE) {
                    RectF rect = getDisplayRect();
                    if (rect != null)
                        setScale(MIN_SCALE, rect.centerX(), rect.centerY(), true);
                }
                break;
        }

        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this listener.
        scaleDragDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only real bound changes rebuild the fit, because updateBaseMatrix also resets the user's
        // zoom.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom)
            updateBaseMatrix();
    }

    @Override
    public void onDrag(float dx, float dy) {
        // While pinching, the focus movement is already handled by onScale.
        if (scaleDragDetector.isScaling())
            return;
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();

        // Not zoomed, the drag belongs to the pager around the image.
        ViewParent parent = imageView.getParent();
        if (parent != null && getScale() <= MIN_SCALE)
            parent.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Zooming in is allowed only below MAX_SCALE and zooming out only above half of MIN_SCALE;
        // at scale 3 a factor of 1.1 is ignored while 0.9 applies. One step can overshoot: 2.9
        // times 1.1 gives 3.19.
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE / 2 || scaleFactor > 1f)) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        currentFling = new FlingRunnable();
        currentFling.fling((int) velocityX, (int) velocityY);
        imageView.post(currentFling);
    }

    private void cancelFling() {
        if (currentFling != null) {
            currentFling.scroller.forceFinished(true);
            currentFling = null;
        }
    }

    private Matrix getDrawMatrix() {
        // postConcat applies suppMatrix after baseMatrix, so zoom focal points and pans are in
        // view coordinates.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private RectF getDisplayRect(Matrix matrix) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null)
            return null;
        // The same displayRect object is returned on every call, so a caller that keeps it sees it
        // change on the next call.
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    private void checkAndDisplayMatrix() {
        // Without a drawable nothing is displayed, and suppMatrix is left as it is.
        if (checkMatrixBounds())
            imageView.setImageMatrix(getDrawMatrix());
    }

    /**
     * Keeps the image on screen: a side smaller than the view is centred, a larger one may not
     * leave a gap at its edges.
     */
    private boolean checkMatrixBounds() {
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null)
            return false;
        float deltaX = delta(rect.left, rect.right, viewWidth());
        float deltaY = delta(rect.top, rect.bottom, viewHeight());
        suppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    /**
     * View 1000 with the image at 100..700 (size 600) gives 200, centring it at 300..900; a larger
     * image at 50..1550 gives -50 to close the gap at the start edge.
     */
    private static float delta(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize)
            return (viewSize - size) / 2 - start;
        if (start > 0)
            return -start;
        if (end < viewSize)
            return viewSize - end;
        return 0;
    }

    private int viewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int viewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    /**
     * Fits the image to the centre of the view and drops any zoom.
     */
    private void updateBaseMatrix() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null)
            return;
        baseMatrix.reset();
        // A drawable of 800x400 in a 400x400 view is scaled by 0.5 to 400x200 and placed at y 100.
        RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF target = new RectF(0, 0, viewWidth(), viewHeight());
        baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        suppMatrix.reset();
        checkAndDisplayMatrix();
    }

    public interface OnPhotoTapListener {
        /**
         * x and y are fractions (0 to 1) of the displayed image.
         */
        void onPhotoTap(ImageView view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private class AnimatedZoomRunnable implements Runnable {

        private final float focalX;
        private final float focalY;
        private final long startTime;
        private final float zoomStart;
        private final float zoomEnd;

        AnimatedZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
            this.focalX = focalX;
            this.focalY = focalY;
            startTime = SystemClock.uptimeMillis();
            zoomStart = currentZoom;
            zoomEnd = targetZoom;
        }

        @Override
        public void run() {
            // t runs linearly from 0 to 1; zooming from 1 to 1.75, at 100 ms the target is 1.375.
            float t = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) ZOOM_DURATION);
            float scale = zoomStart + t * (zoomEnd - zoomStart);
            // The target is passed as a ratio to the current scale, so it still goes through
            // onScale's limits.
            onScale(scale / getScale(), focalX, focalY);
            // The last frame has t = 1, which aims exactly at zoomEnd.
            if (t < 1f)
                ViewUtils.post(imageView, this);
        }
    }

    private class FlingRunnable implements Runnable {

        private final OverScroller scroller = new OverScroller(imageView.getContext());
        private int currentX;
        private int currentY;

        void fling(int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null)
                return;
            // Scroller positions are the view's offset into the image; left at -300 gives 300, and
            // a 1500 px wide image in a 1000 px view gives maxX 500.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int maxX = Math.max(0, Math.round(rect.width() - viewWidth()));
            int maxY = Math.max(0, Math.round(rect.height() - viewHeight()));
            currentX = startX;
            currentY = startY;
            // A new OverScroller counts as finished, so when no fling starts, run returns at once.
            if (startX != maxX || startY != maxY)
                scroller.fling(startX, startY, velocityX, velocityY, 0, maxX, 0, maxY, 0, 0);
        }

        @Override
        public void run() {
            // computeScrollOffset advances the scroller to the current time.
            if (scroller.isFinished() || !scroller.computeScrollOffset())
                return;
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // The scroller moving forward into the image means the image itself moves back by the
            // same distance.
            suppMatrix.postTranslate(currentX - newX, currentY - newY);
            checkAndDisplayMatrix();
            currentX = newX;
            currentY = newY;
            // Posting again each frame keeps the fling going until the scroller finishes or
            // cancelFling stops it.
            ViewUtils.post(imageView, this);
        }
    }
}
