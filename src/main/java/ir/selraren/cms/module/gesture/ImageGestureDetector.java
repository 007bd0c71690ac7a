/*
 * Turns raw touch events on an image into drag, pinch-scale and fling calls on a GestureCallback.
 * onTouchEvent first hands each event to a ScaleGestureDetector, whose listener reports scale
 * steps. It then tracks which pointer is active, including when that pointer lifts, and runs a
 * drag state machine. That machine starts a drag once movement passes the touch slop, reports
 * deltas from the last position, and on release may report a fling from a VelocityTracker. The
 * listener must be set before events arrive, since it is called without a null check.
 */
package ir.selraren.cms.module.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import ir.selraren.cms.module.zoom.ViewUtils;
import ir.selraren.cms.module.logging.Logger;

public class ImageGestureDetector implements GestureHandler {

    /**
     * ID of the finger whose position drives dragging; INVALID_POINTER_ID when no gesture is
     * active.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Index of the active pointer within the current event, recomputed for every event because
     * indices can shift between events.
     */
    private int activePointerIndex = 0;
    protected final ScaleGestureDetector scaleDetector;
    protected GestureCallback listener;

    /**
     * Both thresholds come from ViewConfiguration, scaled for the device's density.
     */
    final float minFlingVelocity;
    final float touchSlop;
    float lastX;
    float lastY;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    public ImageGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();

        final ScaleGestureDetector.OnScaleGestureListener mScaleListener =
                new ScaleGestureDetector.OnScaleGestureListener() {
                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        return true;
                    }

                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        final float scaleFactor = detector.getScaleFactor();
                        // A NaN or infinite factor is dropped so it never reaches the listener's
                        // scale math.
                        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                            return false;
                        listener.onScale(scaleFactor,
                                detector.getFocusX(), detector.getFocusY());
                        return true;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector) {
                    }
                };
        this.scaleDetector = new ScaleGestureDetector(context, mScaleListener);
    }

    @Override
    public void setListener(GestureCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    /**
     * If the stored index does not work for this event, the call falls back to the first pointer's
     * X.
     */
    float getActivePointerX(MotionEvent ev) {
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    float getActivePointerY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scale detector sees every event first, so pinches are tracked alongside the drag
        // logic below.
        scaleDetector.onTouchEvent(ev);
        final int action = ev.getAction();
        int pointerIndex;
        // The masked action is used here so pointer-up events, which carry the pointer index in
        // higher bits, are recognised.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The result of ViewUtils.green on the action is used as the index of the lifting
                // pointer.
                pointerIndex = ViewUtils.green(ev.getAction());
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // When the active finger lifts, tracking moves to the other one: index 1 if
                    // index 0 lifted, otherwise 0. The last position is reset to that finger so
                    // the next delta does not jump.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
        }
        // With no active pointer, pointer ID 0 is looked up instead.
        activePointerIndex = ev.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
        // This switch compares the unmasked action, so it reacts only to the plain down, move,
        // cancel and up actions.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A fresh tracker is obtained for each gesture and released on up or cancel.
                velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                } else {
                    Logger.getSink().info("ImageGestureDetector", "Velocity tracker is null");
                }

                lastX = getActivePointerX(ev);
                lastY = getActivePointerY(ev);
                dragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = getActivePointerX(ev);
                final float y = getActivePointerY(ev);
                final float dx = x - lastX;
                final float dy = y - lastY;
                // lastX and lastY stay at the down point until the slop is passed, so movement
                // adds up. For example, dx 3 and dy 4 give a length of 5, which starts a drag only
                // if the slop is at most 5.
                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }

                if (dragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }

                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Recycle Velocity Tracker
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                break;
            }
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    if (velocityTracker != null) {
                        lastX = getActivePointerX(ev);
                        lastY = getActivePointerY(ev);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(ev);
                        // A unit of 1000 gives velocities in pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);
                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();

                        // If the velocity reaches minFlingVelocity, perform a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                break;
            }
        }

        // Every event is reported as consumed.
        return true;
    }
}
