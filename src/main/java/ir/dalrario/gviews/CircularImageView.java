/*
 * Clips whatever AppCompatImageView draws to a circle centred in the padded content area, with a
 * diameter equal to the smaller of the content width and height; the path is rebuilt on every
 * draw, so changes to size or padding show at once.
 */
package ir.dalrario.gviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that shows its image cut to the largest circle that fits inside its padding.
 */
public class CircularImageView extends AppCompatImageView {

    /**
     * A single path is kept and reset on each draw, so no new path is made per frame.
     */
    private final Path circle = new Path();

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        circle.reset();
        // Example: a 220x120 view with padding 10 gives content 200x100, a centre at (110, 60) and
        // a radius of 50.
        circle.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, Path.Direction.CW);
        // The save and restore keep the clip from staying on the canvas after this view has drawn.
        int saveCount = canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
