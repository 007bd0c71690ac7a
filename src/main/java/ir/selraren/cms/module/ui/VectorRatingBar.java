/*
 * Rating bar whose star images may be vector drawables. At construction it rebuilds the style's
 * progress drawable so each vector or bitmap layer becomes a horizontally tiling bitmap shape.
 * convertDrawable walks wrappers and layer lists recursively, rasterize draws a vector into a
 * padded bitmap, and the first bitmap seen is kept to size the view in onMeasure. Progress layers
 * are wrapped in clip drawables so the filled stars show only up to the current rating.
 */
package ir.selraren.cms.module.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.VectorDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.graphics.drawable.DrawableWrapper;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import ir.selraren.R;
import ir.selraren.cms.StyleableIds;

public class VectorRatingBar extends AppCompatRatingBar
{
    private int starPadding;
    private Bitmap starBitmap;

    private int starWidth;
    private int starHeight;

    public VectorRatingBar(Context context)
    {
        this(context, null);
    }

    public VectorRatingBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, R.attr.ratingBarStyle);
    }

    public VectorRatingBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Default 8 dp of space on each side of a star, which the styled attribute can override.
        starPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.PreferenceStyles.VectorRatingBar, defStyleAttr, 0);

        starPadding = a.getDimensionPixelOffset(2, starPadding);
        // Zero means the drawable's intrinsic size, decided later in rasterize.
        starWidth = a.getDimensionPixelOffset(3, 0);
        starHeight = a.getDimensionPixelOffset(3, 0);

        a.recycle();

        // The cast needs the progress drawable to be a LayerDrawable, since only that branch
        // returns one; conversion must follow the attribute reads because rasterize uses
        // starPadding and the star size.
        setProgressDrawable((LayerDrawable) convertDrawable(getProgressDrawable(), false));
    }

    // Turns vector and bitmap layers into tiled bitmap shapes the rating bar can repeat
    private Drawable convertDrawable(Drawable dr, boolean isClip)
    {

        if (dr instanceof DrawableWrapper)
        {
            DrawableWrapper wrapper = (DrawableWrapper) dr;

            Drawable temp = wrapper.getWrappedDrawable();
            if (temp != null)
                wrapper.setWrappedDrawable(convertDrawable(temp, isClip));
        }
        else if (dr instanceof LayerDrawable)
        {
            LayerDrawable current = (LayerDrawable) dr;
            int n = current.getNumberOfLayers();
            Drawable[] tempDrawables = new Drawable[n];
            for (int i = 0; i < n; i++)
            {
                int id = current.getId(i);
                // Only the progress and secondaryProgress layers are clipped; other layers, such
                // as the background, tile in full.
                tempDrawables[i] = convertDrawable(current.getDrawable(i), (id == android.R.id.progress || id == android.R.id.secondaryProgress));
            }
            LayerDrawable newDrawable = new LayerDrawable(tempDrawables);
            for (int i = 0; i < n; i++)
            {
                int id = current.getId(i);
                // Copying the ids lets ProgressBar find the progress layers by id in the rebuilt
                // list.
                newDrawable.setId(i, id);
            }
            return newDrawable;
        }
        else if (dr instanceof BitmapDrawable)
        {
            BitmapDrawable btd = (BitmapDrawable) dr;
            Bitmap bitmap = btd.getBitmap();

            // Only the first bitmap is kept, so measurement uses the size of the first converted
            // layer.
            if (starBitmap == null)
                starBitmap = bitmap;
            ShapeDrawable shapeDrawable = new ShapeDrawable(getDrawableShape());
            // REPEAT tiles the star across the width; CLAMP repeats the edge pixels vertically if
            // the shape is taller than the bitmap.
            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(bitmapShader);
            shapeDrawable.getPaint().setColorFilter(btd.getPaint().getColorFilter());

            // The bar sets the clip level, which reveals the tiled stars from the start edge.
            if (isClip)
                return new ClipDrawable(shapeDrawable, Gravity.START, ClipDrawable.HORIZONTAL);

            return shapeDrawable;
        }
        else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && dr instanceof VectorDrawable)
        {
            return convertDrawable(rasterize(dr), isClip);
        }
        else if (dr instanceof VectorDrawableCompat)
        {
            return convertDrawable(rasterize(dr), isClip);
        }
        return dr;
    }

    private BitmapDrawable rasterize(Drawable drawable)
    {
        // The first rasterized drawable fixes starWidth and starHeight, and later layers reuse
        // those sizes.
        if (starWidth == 0)
            starWidth = drawable.getIntrinsicWidth();
        if (starHeight == 0)
            starHeight = drawable.getIntrinsicHeight();
        // Example: a 24x24 star with 16 px padding gives a 56x24 bitmap, with the star drawn from
        // x 16 to 40.
        Bitmap bitmap = Bitmap.createBitmap(starWidth + starPadding * 2, starHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(starPadding, 0, starWidth + starPadding, canvas.getHeight());
        drawable.draw(canvas);
        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (starBitmap != null)
        {
            // Example: 56 px tiles and 5 stars request 280 px of width and starHeight of height,
            // each resolved against the parent's spec.
            final int measuredWidth = resolveSizeAndState(starBitmap.getWidth() * getNumStars(), widthMeasureSpec, 0);
            final int measuredHeight = resolveSizeAndState(starHeight, heightMeasureSpec, 0);
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    /**
     * All eight radii, an x and a y for each corner, are 5 px.
     */
    private Shape getDrawableShape()
    {
        float[] radii = new float[8];
        radii[0] = 5;
        radii[1] = 5;
        radii[2] = 5;
        radii[3] = 5;
        radii[4] = 5;
        radii[5] = 5;
        radii[6] = 5;
        radii[7] = 5;
        return new RoundRectShape(radii, null, null);
    }
}
