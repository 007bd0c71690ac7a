/*
 * Draws a vertical wheel of values and moves it by touch: drags, flings and taps all feed pixel
 * distances into scrollWheel, which shifts offset and steps value through changeValue, where the
 * listener is told. A fling or snap runs on one of two scrollers, and stepScroller is posted once
 * per animation frame to turn each scroller's progress into scrollWheel calls. When a fling ends,
 * stepScroller starts a snap, and when a snap ends it zeroes offset. onDraw paints the rows around
 * value, shifted by offset.
 */
package ir.dalrario.view.numberpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

/**
 * A wheel of values from min to max, three rows high, the middle row being the value. It is
 * dragged, flung or tapped (above or below the middle row) and always comes to rest on a value.
 * When the range has more than three values the wheel wraps around (after max comes min). The
 * listener hears each change the person makes, not the ones made by setValue.
 */
public class NumberPicker extends FrameLayout {

    private static final int VISIBLE_ROWS = 3;
    private static final int SNAP_DURATION = 300;

    private int minValue, maxValue, value;
    private String[] displayedValues;
    private OnValueChangeListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final FlingScroller flingScroller;
    private final FlingScroller snapScroller;
    /**
     * Scroller that stepScroller reads each frame. It is null when nothing is animating, and is
     * cleared when a scroller finishes and on ACTION_DOWN.
     */
    private FlingScroller activeScroller;
    /**
     * Every scroll starts at y 0 and getCurrY is cumulative, so this keeps the last y and each
     * frame applies only the difference.
     */
    private int lastScrollerY;
    /**
     * Held as one instance so removeCallbacks can find the posted step and stop it.
     */
    private final Runnable animationStep = this::stepScroller;

    private VelocityTracker velocityTracker;
    private final int touchSlop, minimumFlingVelocity, maximumFlingVelocity;
    /**
     * downY is where the touch began and is used for the slop test. lastTouchY is the previous
     * event's y and is used for per-move distances.
     */
    private float lastTouchY, downY;
    private boolean dragging;

    /** Distance the wheel has moved down from resting on value, in pixels. */
    private float offset;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        // Uses this colour when the theme has no textColorPrimary.
        paint.setColor(a.getColor(0, 0xde000000));
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        dividerPaint.setColor(paint.getColor());
        dividerPaint.setAlpha(60);
        dividerPaint.setStrokeWidth(dp(1));

        flingScroller = new FlingScroller(context, null, true);
        snapScroller = new FlingScroller(context, new DecelerateInterpolator(2.5f));
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        // Flings are capped at an eighth of the platform's maximum velocity.
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity() / 8;
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Keeps min <= max, then re-clamps value. For example, setting min 5 with max 3 makes max
        // 5 and clamps value to 5.
        if (maxValue < minValue) maxValue = minValue;
        setValue(value);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (minValue > maxValue) minValue = maxValue;
        setValue(value);
    }

    public int getValue() {
        return value;
    }

    /**
     * Sets the value, held within the range, without telling the listener.
     */
    public void setValue(int value) {
        // For example, with a range of 1..12, setValue(20) gives 12 and setValue(-3) gives 1.
        this.value = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    /**
     * Labels shown for the values from min on; null shows the numbers themselves.
     */
    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private boolean wraps() {
        // For example, 0..2 has three values and does not wrap, while 0..3 has four and wraps.
        return maxValue - minValue + 1 > VISIBLE_ROWS;
    }

    private int rowHeight() {
        // Before layout the height is 0, so row is 1 rather than 0 for the offset comparisons and
        // the division in onDraw.
        return Math.max(1, (getHeight() - getPaddingTop() - getPaddingBottom()) / VISIBLE_ROWS);
    }

    /**
     * The value i rows away from the present one, or null past the ends of a wheel that does
     * not wrap.
     */
    private Integer valueAt(int rows) {
        int v = value + rows;
        int count = maxValue - minValue + 1;
        if (wraps()) {
            // The double modulo keeps negative remainders in range. With 1..12, value 12 and rows
            // 1 gives v 13 and 1; value 1 and rows -1 gives v 0, (-1 % 12 + 12) % 12 = 11, and 12.
            return minValue + ((v - minValue) % count + count) % count;
        }
        return v < minValue || v > maxValue ? null : v;
    }

    private String label(int v) {
        int index = v - minValue;
        // An index past the end of the labels falls back to the number itself.
        if (displayedValues != null && index >= 0 && index < displayedValues.length) {
            return displayedValues[index];
        }
        return String.valueOf(v);
    }

    private void changeValue(int newValue) {
        int oldValue = value;
        value = newValue;
        // The listener hears only real changes, and only those made through this method.
        if (listener != null && oldValue != newValue) {
            listener.onValueChange(this, oldValue, newValue);
        }
    }

    /**
     * Moves the wheel down by dy pixels, stepping the value each time a row passes the middle.
     */
    private void scrollWheel(float dy) {
        int row = rowHeight();
        offset += dy;
        // A positive offset means the wheel has moved down, bringing the previous value toward the
        // middle. Each time offset passes half a row, value steps back and offset drops by a row,
        // which keeps offset within half a row. For example, with row 100, offset 0 and dy 130,
        // offset becomes 130, value goes back one, and offset ends at 30.
        while (offset > row / 2f) {
            Integer previous = valueAt(-1);
            if (previous == null) {
                // At the start of a range that does not wrap, the wheel can be pulled at most half
                // a row past the end.
                offset = Math.min(offset, row / 2f);
                break;
            }
            offset -= row;
            changeValue(previous);
        }
        while (offset < -row / 2f) {
            Integer next = valueAt(1);
            if (next == null) {
                offset = Math.max(offset, -row / 2f);
                break;
            }
            offset += row;
            changeValue(next);
        }
        invalidate();
    }

    private void startScroller(FlingScroller scroller) {
        activeScroller = scroller;
        lastScrollerY = 0;
        // Removing any pending step first keeps a single chain of frames running.
        removeCallbacks(animationStep);
        ViewCompat.postOnAnimation(this, animationStep);
    }

    private void snap(int distance) {
        snapScroller.startScroll(0, 0, 0, distance, SNAP_DURATION);
        startScroller(snapScroller);
    }

    /**
     * Moves the wheel one frame along the running scroller, then snaps to a value.
     */
    private void stepScroller() {
        FlingScroller scroller = activeScroller;
        if (scroller == null) return;
        scroller.update();
        int y = scroller.getCurrY();
        scrollWheel(y - lastScrollerY);
        lastScrollerY = y;
        if (!scroller.isFinished()) {
            ViewCompat.postOnAnimation(this, animationStep);
        } else {
            activeScroller = null;
            if (scroller == flingScroller) {
                // Snapping by -offset brings the wheel back to rest on the value. For example,
                // offset 30 gives a snap of -30.
                snap(Math.round(-offset));
            } else {
                // Clears any rounding left after the snap, so the wheel rests exactly on the
                // value.
                offset = 0;
                invalidate();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taking every touch while enabled keeps children from seeing gestures; all of them go to
        // onTouchEvent.
        return isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any animation where it is, keeping offset, so the finger
                // carries on from there.
                flingScroller.setFinished(true);
                snapScroller.setFinished(true);
                activeScroller = null;
                removeCallbacks(animationStep);
                lastTouchY = downY = event.getY();
                dragging = false;
                // Stops the parent from taking over the gesture, for example to scroll itself.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // lastTouchY is updated even before dragging starts, so the movement inside the
                // slop is never applied to the wheel.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) dragging = true;
                if (dragging) scrollWheel(event.getY() - lastTouchY);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Computes the velocity in pixels per second, capped at maximumFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (dragging && Math.abs(velocity) > minimumFlingVelocity) {
                    // The bounds are wide enough that the scroller never stops the fling; for a
                    // range that does not wrap, scrollWheel's end checks stop the wheel.
                    flingScroller.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                    startScroller(flingScroller);
                } else if (!dragging) {
                    // A tap above the middle row shows the previous value, below it the next.
                    int row = rowHeight();
                    float y = event.getY() - getPaddingTop();
                    // snap(row) moves the wheel down a row, so scrollWheel steps to the previous
                    // value once offset passes half a row.
                    if (y < row && valueAt(-1) != null) snap(row);
                    else if (y > 2 * row && valueAt(1) != null) snap(-row);
                    else snap(Math.round(-offset));
                } else {
                    snap(Math.round(-offset));
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP falls through to here having already started an animation, so only a
                // cancel snaps here. Both cases release the tracker.
                if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) snap(Math.round(-offset));
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 64dp of width and 48dp per row plus padding; resolveSize lets the parent's spec
        // limit or override this.
        int width = Math.round(dp(64)) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(dp(48)) * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int row = rowHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float middleTop = getPaddingTop() + row;
        // ascent is negative, so half the sum of descent and ascent is the shift from the baseline
        // to the text's middle, which centres each label on centerY.
        float textOffset = (paint.descent() + paint.ascent()) / 2f;
        int alpha = paint.getAlpha();
        // Draws five rows, since an offset of up to half a row can show parts of the rows beyond
        // the three visible ones.
        for (int i = -2; i <= 2; i++) {
            Integer v = valueAt(i);
            if (v == null) continue;
            float centerY = middleTop + row / 2f + i * row + offset;
            // Alpha falls linearly to 40% at one row from the middle. For example, an alpha of 222
            // at distance 1 gives 88.
            float distance = Math.min(1f, Math.abs(centerY - (middleTop + row / 2f)) / row);
            paint.setAlpha((int) (alpha * (1f - 0.6f * distance)));
            canvas.drawText(label(v), centerX, centerY - textOffset, paint);
        }
        // The paint is shared across draws, so its alpha is restored after the per-row fades.
        paint.setAlpha(alpha);
        canvas.drawLine(getPaddingLeft(), middleTop, getWidth() - getPaddingRight(), middleTop, dividerPaint);
        canvas.drawLine(getPaddingLeft(), middleTop + row, getWidth() - getPaddingRight(), middleTop + row, dividerPaint);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }
}
