/*
 * Draws a progress indicator by handing a shifted canvas, the size of its bounds and a shared
 * paint to subclass hooks, and keeps redrawing while any animator in the list runs. The paint
 * colour comes from the tint list for the current state when one is set, and otherwise from the
 * theme's accent colour read at construction. Subclasses fill the animators list, and start, stop
 * and isRunning act on that list.
 */
package ir.dalrario.gviews.progressbar;

import android.animation.Animator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the progress drawables: one paint in the tint colour (the theme's accent colour until a
 * tint is set), the animators of the subclass, and a redraw on every frame while one of them runs.
 */
public abstract class BaseProgressDrawable extends Drawable implements Animatable {

    /**
     * Filled by subclasses; stopAnimators empties it, while stop leaves it in place.
     */
    protected final List<Animator> animators = new ArrayList<>();
    protected boolean large;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorStateList tint;
    private int color;

    public BaseProgressDrawable(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        // Falls back to a fixed colour when the theme gives no accent colour.
        color = a.getColor(0, 0xff009688);
        a.recycle();
    }

    protected abstract void preparePaint(Paint paint);

    protected abstract void drawProgress(Canvas canvas, int width, int height, Paint paint);

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Empty bounds draw nothing and schedule no further redraw.
        if (bounds.isEmpty()) return;
        if (tint != null) {
            // The resolved colour is stored in color, so if the tint is later set to null the last
            // tinted colour stays.
            color = tint.getColorForState(getState(), tint.getDefaultColor());
        }
        paint.setColor(color);
        // preparePaint runs after setColor, so a subclass can set stroke or style, but the colour
        // goes back to the tint on every draw.
        preparePaint(paint);
        int saveCount = canvas.save();
        // Subclasses draw in 0..width by 0..height coordinates; the save and restore undo this
        // shift.
        canvas.translate(bounds.left, bounds.top);
        drawProgress(canvas, bounds.width(), bounds.height(), paint);
        canvas.restoreToCount(saveCount);
        // Asking for another draw from inside draw gives one frame per draw while an animator
        // runs; once none is running, redrawing stops.
        if (isRunning()) {
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        for (Animator animator : animators) {
            // Animators already started are skipped, so calling start twice does not restart them.
            if (!animator.isStarted()) animator.start();
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        for (Animator animator : animators) {
            // end() moves each animator to its final value; the list is kept, so start can run the
            // animators again.
            animator.end();
        }
    }

    /**
     * Cancels the animators and forgets them, so a new set can be made.
     */
    protected void stopAnimators() {
        for (Animator animator : animators) {
            animator.cancel();
        }
        animators.clear();
    }

    @Override
    public boolean isRunning() {
        for (Animator animator : animators) {
            if (animator.isRunning()) return true;
        }
        return false;
    }

    @Override
    public void setTintList(ColorStateList tint) {
        this.tint = tint;
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return tint != null && tint.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        invalidateSelf();
        // A change is reported only when a tint exists, because only then does the colour depend
        // on state.
        return tint != null;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
