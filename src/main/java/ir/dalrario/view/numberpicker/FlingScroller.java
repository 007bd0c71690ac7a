package ir.dalrario.view.numberpicker;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Scroll and fling animator. Mode 0 runs a fixed-duration scroll and mode 1 runs a velocity-driven
 * fling read from a precomputed spline table. Callers poll update() each frame, then read
 * getCurrX() and getCurrY().
 */
public class FlingScroller {

    /**
     * Computes the position and finished state of a scroll or fling animation.
     */
    private boolean mFinished = true;
    /**
     * About 2.73 (ln 0.75 / ln 0.9). Fling duration and distance both grow as powers of the start
     * velocity based on this exponent.
     */
    private static float sDecelerationRate =
            (float) (Math.log(0.75) / Math.log(0.9));
    private static float sReferenceVelocity = 800;
    private static float sStartTension = .4f; // Tension at start
    private static float sEndTension = 1.0f - sStartTension;
    private static final int SPLINE_SIZE = 100;
    private static final float[] sPositions = new float[SPLINE_SIZE + 1];
    private static float sScaleAndMin = 8;
    private static float sMinValue = 1;

    private int mMode;

    private int mStartX;
    private int mStartY;
    private int mFinalX;
    private int mFinalY;
    private int mMinX;
    private int mMaxX;
    private int mMinY;
    private int mMaxY;
    private int mCurrX;
    private int mCurrY;
    private long mStartTime;
    private int mDuration;
    private float mDurationReciprocal;
    private float mDeltaX;
    private float mDeltaY;
    private boolean mFlywheel;

    private float mCurrVelocity;

    private final float mPhysicalCoeff;
    private Interpolator mInterpolator;

    static {
        // xMin is not reset per entry. Alpha only grows, so the lower bound left by the previous
        // search still lies below the new alpha.
        float xMin = 0.0f;
        for (int i = 0; i <= SPLINE_SIZE; i++) {
            final float alpha = (float) i / SPLINE_SIZE;
            float xMax = 1.0f;
            float coef;
            float cube;
            // Bisection search for the point where the curve reaches alpha
            while (true) {
                final float x = (xMax - xMin) / 2.0f + xMin;
                final float oneMinusX = 1.0f - x;
                coef = 3.0f * x * oneMinusX;
                cube = x * x * x;
                final float tx = (oneMinusX * sStartTension + sEndTension * x) * coef + cube;
                if (Math.abs(tx - alpha) < 1e-5) {
                    break;
                }
                if (tx > alpha) {
                    xMax = x;
                } else {
                    xMin = x;
                }
            }

            // Each entry is the fraction of the distance covered at elapsed fraction i /
            // SPLINE_SIZE.
            sPositions[i] = coef + cube;
        }

        // Set to exactly 1 so the end of the table lands on the final position despite the 1e-5
        // search tolerance.
        sPositions[SPLINE_SIZE] = 1.0f;
        sScaleAndMin = 8f;
        sMinValue = 1.0f;
        // sMinValue must be 1 during this call so splineValue returns the raw curve. Its
        // reciprocal then scales splineValue(1) to 1.
        sMinValue = 1.0f / splineValue(1.0f);
    }

    public FlingScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, true);
    }

    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        mInterpolator = interpolator;
        // Pixels per inch at the current density, so friction scales with the screen.
        mPhysicalCoeff = context.getResources().getDisplayMetrics().density * 160.0f;
        // Must run after mPhysicalCoeff is set, since computeFlingFriction reads it.
        mFlingFriction = computeFlingFriction(ViewConfiguration.getScrollFriction());
        mFlywheel = flywheel;
    }

    private float computeFlingFriction(float friction) {
        return mPhysicalCoeff * 386.0878f * friction;
    }

    /**
     * Returns whether the scroller has finished scrolling.
     *
     * @return True if the scroller has finished scrolling, false otherwise.
     */
    public final boolean isFinished() {
        return mFinished;
    }

    public final void setFinished(boolean finished) {
        mFinished = finished;
    }

    /**
     * Returns the current X offset.
     *
     * @return The new X offset as an absolute distance from the origin.
     */
    public final int getCurrX() {
        return mCurrX;
    }

    /**
     * Returns the current Y offset.
     *
     * @return The new Y offset as an absolute distance from the origin.
     */
    public final int getCurrY() {
        return mCurrY;
    }

    /**
     * Returns the current velocity.
     *
     * @return The original velocity less the deceleration. Result may be negative.
     */
    public float getCurrVelocity() {
        // Linear slowdown from the fling start velocity. It keeps falling after the fling ends, so
        // the result can be negative.
        return mCurrVelocity - mFlingFriction * timePassed() / 2000.0f;
    }

    /**
     * Returns the start X offset.
     *
     * @return Start X offset as an absolute distance from the origin.
     */
    public final int getStartX() {
        return mStartX;
    }

    /**
     * Returns the start Y offset.
     *
     * @return Start Y offset as an absolute distance from the origin.
     */
    public final int getStartY() {
        return mStartY;
    }

    /**
     * Returns where the scroll will end.
     *
     * @return The final X offset as an absolute distance from the origin.
     */
    public final int getFinalX() {
        return mFinalX;
    }

    /**
     * Returns where the scroll will end.
     *
     * @return The final Y offset as an absolute distance from the origin.
     */
    public final int getFinalY() {
        return mFinalY;
    }

    /**
     * Call this when you want to know the new location. Returns false if the
     * animation had already finished before this call.
     */
    public boolean update() {
        if (mFinished) {
            return false;
        }

        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);

        // Once the duration has elapsed, both modes jump to the final position and finish. A zero
        // duration finishes on the first call.
        if (timePassed < mDuration) {
            switch (mMode) {
                case 0:
                    // Elapsed fraction in [0, 1), using the reciprocal cached by startScroll.
                    float sc = timePassed * mDurationReciprocal;
                    float x;
                    if (mInterpolator == null)
                        x = splineValue(sc);
                    else {
                        x = mInterpolator.getInterpolation(sc);
                    }

                    mCurrX = mStartX + Math.round(mDeltaX * x);
                    mCurrY = mStartY + Math.round(mDeltaY * x);
                    break;
                case 1:
                    // Since timePassed < mDuration, t < 1 and index is at most SPLINE_SIZE - 1, so
                    // index + 1 stays inside the table.
                    final float t = (float) timePassed / mDuration;
                    final int index = (int) (SPLINE_SIZE * t);
                    final float t_inf = (float) index / SPLINE_SIZE;
                    final float t_sup = (float) (index + 1) / SPLINE_SIZE;
                    final float d_inf = sPositions[index];
                    final float d_sup = sPositions[index + 1];
                    // Linear interpolation between neighbouring entries. For example, t = 0.257
                    // gives index 25 and a 0.7 weight toward sPositions[26].
                    final float distanceCoef = d_inf + (t - t_inf) / (t_sup - t_inf) * (d_sup - d_inf);

                    mCurrX = mStartX + Math.round(distanceCoef * (mFinalX - mStartX));
                    // Pin to mMinX <= mCurrX <= mMaxX
                    mCurrX = Math.min(mCurrX, mMaxX);
                    mCurrX = Math.max(mCurrX, mMinX);

                    mCurrY = mStartY + Math.round(distanceCoef * (mFinalY - mStartY));
                    // Pin to mMinY <= mCurrY <= mMaxY
                    mCurrY = Math.min(mCurrY, mMaxY);
                    mCurrY = Math.max(mCurrY, mMinY);

                    // Can finish before the duration if both coordinates already reached the final
                    // position, for instance after clamping.
                    if (mCurrX == mFinalX && mCurrY == mFinalY) {
                        mFinished = true;
                    }

                    break;
            }

        } else {
            mCurrX = mFinalX;
            mCurrY = mFinalY;
            mFinished = true;
        }
        // Also true on the call that finishes the animation.
        return true;
    }

    /**
     * Start scrolling by providing a starting point and the distance to travel.
     *
     * @param startX Starting point of the scroll (X)
     * @param startY Starting point of the scroll (Y)
     * @param dx Change in X
     * @param dy Change in Y
     * @param duration Duration of the scroll in milliseconds
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mMode = 0;
        mFinished = false;
        mDuration = duration;
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mStartX = startX;
        mStartY = startY;
        mFinalX = startX + dx;
        mFinalY = startY + dy;
        mDeltaX = dx;
        mDeltaY = dy;
        // For a zero duration this is infinity, but update() then takes the finished branch and
        // never reads it.
        mDurationReciprocal = 1.0f / mDuration;
    }

    /**
     * Start scrolling based on a fling gesture. The distance traveled will
     * depend on the initial velocity of the fling.
     *
     * @param startX Starting point of the scroll (X)
     * @param startY Starting point of the scroll (Y)
     * @param velocityX Initial velocity of the fling (X) measured in pixels per
     *            second.
     * @param velocityY Initial velocity of the fling (Y) measured in pixels per
     *            second
     * @param minX Minimum X value. The scroller will not scroll past this point.
     * @param maxX Maximum X value. The scroller will not scroll past this point.
     * @param minY Minimum Y value. The scroller will not scroll past this point.
     * @param maxY Maximum Y value. The scroller will not scroll past this point.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
                      int minY, int maxY) {
        // Continue a scroll or fling in progress
        if (mFlywheel && !mFinished) {
            float oldVel = getCurrVelocity();

            float dx = (mFinalX - mStartX);
            float dy = (mFinalY - mStartY);
            float hyp = (float) Math.sqrt(dx * dx + dy * dy);

            float ndx = dx / hyp;
            float ndy = dy / hyp;

            float oldVelocityX = ndx * oldVel;
            float oldVelocityY = ndy * oldVel;
            // The running velocity is projected onto the current scroll direction and added only
            // when both axes keep their sign. A reversal starts from the new velocity alone.
            if (Math.signum(velocityX) == Math.signum(oldVelocityX)
                    && Math.signum(velocityY) == Math.signum(oldVelocityY)) {
                velocityX += oldVelocityX;
                velocityY += oldVelocityY;
            }
        }
        mMode = 1;
        mFinished = false;
        final float velocity = (float) Math.sqrt((double) velocityX * velocityX + (double) velocityY * velocityY);

        mCurrVelocity = velocity;
        final double l = Math.log(sStartTension * velocity / sReferenceVelocity);
        final double decelMinusOne = sDecelerationRate - 1.0;
        // Example: 2000 px/s gives l = ln(0.4 * 2000 / 800) = 0, so the duration is 1000 ms and
        // totalDistance is 800 px. Zero velocity makes l negative infinity, which gives duration 0
        // and distance 0.
        mDuration = (int) (1000.0 * Math.exp(l / decelMinusOne));
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mStartX = startX;
        mStartY = startY;

        // Zero velocity would otherwise compute 0 / 0 = NaN. The distance is 0 in that case, so
        // the coefficient of 1 has no effect.
        final float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
        final float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;

        // Truncated to whole pixels.
        final float totalDistance = (int) (sReferenceVelocity * Math.exp(sDecelerationRate / decelMinusOne * l));
        this.mMinX = minX;
        this.mMaxX = maxX;
        this.mMinY = minY;
        this.mMaxY = maxY;

        // The final position is clamped to the bounds. When a min exceeds its max, the min wins
        // because Math.max runs last.
        mFinalX = startX + Math.round(coeffX * totalDistance);
        // Pin to mMinX <= mFinalX <= mMaxX
        mFinalX = Math.min(mFinalX, this.mMaxX);
        mFinalX = Math.max(mFinalX, this.mMinX);

        mFinalY = startY + Math.round(totalDistance * coeffY);
        // Pin to mMinY <= mFinalY <= mMaxY
        mFinalY = Math.min(mFinalY, this.mMaxY);
        mFinalY = Math.max(mFinalY, this.mMinY);
    }

    private float mFlingFriction;

    static float splineValue(float t) {
        // Scales t from [0, 1] to [0, 8]. Both branches equal exp(-1) at x = 1, so the curve is
        // continuous there.
        float x = t * sScaleAndMin;

        float value;
        if (x < 1) {
            value = x - (1.0f - (float) Math.exp(-x));
        } else {
            value = (1.0f - (float) Math.exp(1.0f - x)) * 0.63212055f + 0.36787945f;
        }
        // After static init, this factor makes splineValue(1) equal 1.
        return value * sMinValue;
    }

    /*
     * Returns time elapsed since the beginning of the scrolling. @return The
     * elapsed time in milliseconds.
     */
    public int timePassed() {
        // Truncated to int milliseconds, on the same clock that update() uses.
        return (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);
    }
}
