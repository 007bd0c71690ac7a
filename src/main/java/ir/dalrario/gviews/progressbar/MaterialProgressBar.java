/*
 * Draws a progress ring by fitting an IndeterminateProgressDrawable into a square centred in the
 * padded area, and passes the indeterminate, smooth and progress settings on to it. The drawable's
 * animators run only while the view is attached and visible, and attaching, detaching and
 * visibility changes start or stop them. Progress values reach the drawable only while the bar is
 * not indeterminate.
 */
package ir.dalrario.gviews.progressbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import ir.dalrario.gviews.R;

/**
 * A Material progress ring: it spins while indeterminate, and otherwise shows progress from 0 to
 * 1 as an arc, moving smoothly to each new value when smooth progress is on.
 * Attributes: mpb_indeterminate (default true), mpb_smoothProgress, mpb_strokeWidth (in the
 * ring's 42-unit box) and mpb_tint.
 */
public class MaterialProgressBar extends View {

    private final IndeterminateProgressDrawable drawable;
    private boolean materialIndeterminate;
    private boolean smoothProgress;
    private float progress;
    private final float strokeWidth;

    public MaterialProgressBar(Context context) {
        this(context, null);
    }

    public MaterialProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialProgressBar, defStyleAttr, 0);
        materialIndeterminate = a.getBoolean(R.styleable.MaterialProgressBar_mpb_indeterminate, true);
        smoothProgress = a.getBoolean(R.styleable.MaterialProgressBar_mpb_smoothProgress, false);
        // Read as a plain float, not as a dimension; 0f when the attribute is absent.
        strokeWidth = a.getFloat(R.styleable.MaterialProgressBar_mpb_strokeWidth, 0f);
        ColorStateList tint = a.getColorStateList(R.styleable.MaterialProgressBar_mpb_tint);
        a.recycle();

        drawable = new IndeterminateProgressDrawable(context, strokeWidth, materialIndeterminate, 0f, smoothProgress);
        // With this callback and verifyDrawable, the drawable's invalidateSelf calls redraw this
        // view; without them its per-frame redraws would be dropped.
        drawable.setCallback(this);
        if (tint != null) drawable.setTintList(tint);
    }

    public boolean isMaterialIndeterminate() {
        return materialIndeterminate;
    }

    /**
     * Switches between the spinning ring and the progress arc; the arc starts again from 0.
     */
    public void setMaterialIndeterminate(boolean indeterminate) {
        // Returning early on an unchanged value keeps progress and the running animators as they
        // are.
        if (materialIndeterminate == indeterminate) return;
        materialIndeterminate = indeterminate;
        progress = 0f;
        drawable.setSpinning(indeterminate);
        updateRunning();
        invalidate();
    }

    public void setIndeterminate(boolean indeterminate) {
        setMaterialIndeterminate(indeterminate);
    }

    public void setSmoothProgress(boolean smoothProgress) {
        this.smoothProgress = smoothProgress;
        drawable.setAnimating(smoothProgress);
    }

    /**
     * Progress from 0 to 1; shown while the bar is not indeterminate.
     */
    public void setProgress(float progress) {
        // An equal value returns early with no redraw; a new value is stored even while
        // indeterminate, but only reaches the drawable when not indeterminate.
        if (this.progress == progress) return;
        this.progress = progress;
        if (!materialIndeterminate) {
            drawable.setProgress(progress);
            invalidate();
        }
    }

    /**
     * Both tint setters set the one tint of the drawable, so whichever is called last wins.
     */
    public void setIndeterminateTintList(ColorStateList tint) {
        drawable.setTintList(tint);
    }

    public void setProgressTintList(ColorStateList tint) {
        drawable.setTintList(tint);
    }

    /**
     * Checks this view's own visibility and attachment; when either fails, the animators are
     * ended.
     */
    private void updateRunning() {
        if (ViewCompat.isAttachedToWindow(this) && getVisibility() == VISIBLE) {
            drawable.start();
        } else {
            drawable.stop();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is the drawable's intrinsic size plus padding, and resolveSize lets an
        // exact or at-most spec override it.
        int width = drawable.getIntrinsicWidth() + getPaddingLeft() + getPaddingRight();
        int height = drawable.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int size = Math.min(width, height);
        // Example: content 300x200 gives size 200, left = paddingLeft + 50 and top = paddingTop,
        // so the ring is centred.
        int left = getPaddingLeft() + (width - size) / 2;
        int top = getPaddingTop() + (height - size) / 2;
        drawable.setBounds(left, top, left + size, top + size);
        drawable.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the drawable here is what lets its invalidations redraw the view.
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animators are stopped before the view leaves the window, so no frames are asked for
        // afterwards.
        drawable.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // drawable is still null while the View constructor runs, so the check covers any call
        // made before this constructor assigns it.
        if (drawable != null) updateRunning();
    }
}
