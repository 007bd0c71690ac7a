/*
 * FrameLayout that draws its children inside a rounded rectangle, filled with its own background
 * color and outlined by an optional stroke. Radius, stroke width and colors start from defaults
 * scaled by the system display density and can be overridden by styled attributes. Size and layout
 * changes rebuild the clip path, and dispatchDraw fills, clips, draws the children and then
 * strokes the edge. The standard background setters are ignored, so the fill changes only through
 * setFrameBackgroundColor.
 */
package ir.selraren.cms.module.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import ir.selraren.cms.StyleableIds;

public class FrameClip extends FrameLayout
{
    private static final String TAG = FrameClip.class.getSimpleName();

    private int radius;
    private int strokeWidth;
    private int strokeColor;
    private int backgroundColor;

    private Path clipPath;
    private RectF bounds;
    private RectF strokeBounds;
    private Paint strokePaint;
    private Paint fillPaint;

    public FrameClip(Context context)
    {
        this(context, null);
    }

    public FrameClip(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public FrameClip(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr)
    {
        clipPath = new Path();
        bounds = new RectF();
        strokeBounds = new RectF();

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        strokeColor = 0xFFE0E1E2;

        // Path clipping needs software rendering
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // At density 2.0 the defaults are radius 12 px and strokeWidth 3 px; at density 1.5 the
        // stroke of 2.25 truncates to 2 px.
        radius = (int) (6 * metrics.density);
        strokeWidth = (int) (1.5f * metrics.density);

        // Without attributes, only the stroke paint is configured from the defaults.
        if (attrs == null)
        {
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.PreferenceStyles.FrameClip, defStyleAttr, 0);

        try
        {
            // Indices follow the order of the FrameClip styleable array, and each read falls back
            // to the value already computed.
            radius = a.getDimensionPixelOffset(3, radius);
            strokeWidth = a.getDimensionPixelOffset(2, strokeWidth);
            strokeColor = a.getColor(1, strokeColor);
            backgroundColor = a.getColor(0, backgroundColor);
        }
        finally
        {
            // Recycling in finally releases the TypedArray even when a read throws.
            a.recycle();
        }

        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        fillPaint.setColor(backgroundColor);
    }

    public void setFrameBackgroundColor(int backgroundColor)
    {
        this.backgroundColor = backgroundColor;
        fillPaint.setColor(this.backgroundColor);
    }

    public int getFrameBackgroundColor()
    {
        return backgroundColor;
    }

    /**
     * These background setters do nothing, so no drawable is painted behind the rounded shape.
     */
    @Override
    public void setBackground(Drawable background)
    {
    }

    @Override
    public void setBackgroundResource(int resid)
    {
    }

    @Override
    public void setBackgroundColor(int color)
    {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        updatePath(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        if (changed)
        {
            updatePath(right - left, bottom - top);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Example: with strokeWidth 3 the integer inset is 1, so on a 100x40 view the stroke rect
     * spans 1..99 by 1..39 while the clip path covers 0..100 by 0..40.
     */
    private void updatePath(int w, int h)
    {
        clipPath.reset();
        bounds.set(0, 0, w, h);

        // Keep the stroke fully inside the view
        int inset = strokeWidth / 2;
        strokeBounds.set(inset, inset, w - inset, h - inset);

        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        int save = canvas.save();

        // Filling before clipping paints the rounded background under the children, and the stroke
        // is drawn after super.dispatchDraw so it sits on top of them, still inside the clip.
        canvas.drawPath(clipPath, fillPaint);

        canvas.clipPath(clipPath);

        super.dispatchDraw(canvas);

        if (strokeWidth > 0)
            canvas.drawRoundRect(strokeBounds, radius, radius, strokePaint);

        // Restoring to the saved count removes the clip so later drawing outside this view is
        // unaffected.
        canvas.restoreToCount(save);
    }

    public int getRadius()
    {
        return radius;
    }

    /**
     * Rebuilds the path from the current size; before the first layout that size is 0, and
     * onSizeChanged rebuilds the path again once the real size is known.
     */
    public void setRadius(int radius)
    {
        this.radius = radius;
        updatePath(getWidth(), getHeight());
        invalidate();
    }
}
