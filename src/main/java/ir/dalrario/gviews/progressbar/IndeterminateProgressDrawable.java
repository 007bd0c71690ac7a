/*
 * Draws a circular progress ring as an arc, in either an endless spinning mode or a determinate
 * mode driven by setProgress. RingPathTransform holds the arc's start, end and offset as fractions
 * of a full turn, and RingRotation holds the canvas rotation. Animators from RingAnimations change
 * these two objects, and drawRing reads them on every draw. updateAnimators picks the animators
 * from the spinning and animating flags, and setProgress, setSpinning and the constructor each
 * call it after changing state. The `animators` list, `large`, `start` and `stopAnimators` come
 * from BaseProgressDrawable.
 */
package ir.dalrario.gviews.progressbar;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class IndeterminateProgressDrawable extends BaseProgressDrawable {

    /**
     * The viewports are centred on the origin: small is 42 units wide and large is 48, the same as
     * the 42dp and 48dp intrinsic sizes.
     */
    private static final RectF smallBounds = new RectF(-21.0f, -21.0f, 21.0f, 21.0f);
    private static final RectF largeBounds = new RectF(-24.0f, -24.0f, 24.0f, 24.0f);

    /**
     * An arc radius of 19 plus half the default 3-unit stroke reaches 20.5, inside the 21-unit
     * half-width of the small viewport.
     */
    private static final RectF arcBounds = new RectF(-19f, -19f, 19f, 19f);

    /**
     * The stroke is measured in viewport units, so it scales with the canvas along with the ring.
     */
    private float strokeWidth = 3f;

    private Animator trimAnimator;
    private RingPathTransform ringPathTransform = new RingPathTransform();
    private RingRotation ringRotation = new RingRotation();

    private int size, largeSize;
    private boolean spinning;
    private boolean animating;
    private float progress;
    private float previousProgress;
    private Animator rotationAnimator;

    public IndeterminateProgressDrawable(
            Context context,
            float strokeWidth,
            boolean spinning,
            float progress,
            boolean animate
    ) {
        super(context);

        float density = context.getResources().getDisplayMetrics().density;
        this.size = Math.round(42 * density);
        this.largeSize = Math.round(48 * density);

        this.animating = animate;
        this.spinning = spinning;
        this.progress = progress;
        this.previousProgress = 0;

        // A zero or negative width keeps the default of 3.
        if (strokeWidth > 0)
            this.strokeWidth = strokeWidth;

        updateAnimators();
    }

    private void updateAnimators() {
        // In spinning mode both animators are added to the inherited list but not started here.
        if (spinning) {
            trimAnimator = RingAnimations.createSpinningTrimAnimator(ringPathTransform);
            rotationAnimator = RingAnimations.createSpinningRotationAnimator(ringRotation);
            animators.add(trimAnimator);
            animators.add(rotationAnimator);
        } else {
            if (animating) {
                // While a rotation is running, only the arc end animates from the previous
                // progress to the new one, and the current start and offset are kept.
                if (isRotationRunning()) {
                    trimAnimator = RingAnimations.createTrimAnimator(ringPathTransform, previousProgress, progress);
                    trimAnimator.start();
                } else {
                    // With no rotation running, the arc start and offset are reset to zero so the
                    // trim grows from the top of the ring.
                    ringPathTransform.trimPathStart = 0f;
                    ringPathTransform.trimPathOffset = 0f;
                    trimAnimator = RingAnimations.createTrimAnimator(ringPathTransform, previousProgress, progress);
                    trimAnimator.start();

                    // Rotation starts only for a progress above zero, beginning from the ring's
                    // current angle.
                    if (progress > 0) {
                        rotationAnimator = RingAnimations.createRotationAnimator(ringRotation, ringRotation.angle);
                        animators.add(rotationAnimator);
                        start();
                    }
                }
            } else {
                // With animation off, the arc end jumps straight to the progress, so 0.5 draws
                // half a ring.
                ringPathTransform.trimPathEnd = progress;
            }
        }
    }

    private boolean isRotationRunning() {
        return rotationAnimator != null && rotationAnimator.isRunning();
    }

    private int getSize() {
        return large ? largeSize : size;
    }

    @Override
    public int getIntrinsicWidth() {
        return getSize();
    }

    @Override
    public int getIntrinsicHeight() {
        return getSize();
    }

    @Override
    protected void preparePaint(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void drawProgress(Canvas canvas, int width, int height, Paint paint) {
        if (large) {
            // The canvas is scaled before it is translated, so the translation is in viewport
            // units. For a small ring 84 px wide, the scale is 84 / 42 = 2 and the 21-unit shift
            // moves the origin 42 px, to the centre.
            canvas.scale(width / largeBounds.width(), height / largeBounds.height());
            canvas.translate(largeBounds.width() / 2f, largeBounds.height() / 2f);
        } else {
            canvas.scale(width / smallBounds.width(), height / smallBounds.height());
            canvas.translate(smallBounds.width() / 2f, smallBounds.height() / 2f);
        }
        drawRing(canvas, paint);
    }


    private static final int START_ANGLE_POINT = -90;

    private void drawRing(Canvas canvas, Paint paint) {
        int saveCount = canvas.save();

        // The rotation is applied inside the save and restore, so it does not carry over to later
        // drawing on the canvas.
        canvas.rotate(ringRotation.angle);

        // Fractions are turned into degrees from the top (-90). For example, a start of 0.1, an
        // offset of 0 and an end of 0.35 give a start of -54 and a sweep of 90.
        float startAngle = START_ANGLE_POINT + ((ringPathTransform.trimPathOffset + ringPathTransform.trimPathStart) * 360f);
        float sweepAngle = (ringPathTransform.trimPathEnd - ringPathTransform.trimPathStart) * 360f;

        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Each value is a fraction of one full turn, so 1 means 360 degrees.
     */
    static class RingPathTransform {
        public float trimPathStart;
        public float trimPathEnd;
        public float trimPathOffset;

        public void setTrimPathStart(float trimPathStart) {
            this.trimPathStart = trimPathStart;
        }

        public void setTrimPathEnd(float trimPathEnd) {
            this.trimPathEnd = trimPathEnd;
        }

        public void setTrimPathOffset(float trimPathOffset) {
            this.trimPathOffset = trimPathOffset;
        }
    }

    /**
     * The angle is in degrees and is applied as the canvas rotation in drawRing.
     */
    static class RingRotation {
        public float angle;

        public void setRotation(float angle) {
            this.angle = angle;
        }
    }

    public void setProgress(float progress) {
        // Ending the animator moves the ring to the old target, so the next trim animation starts
        // from what is drawn on screen.
        if (trimAnimator != null && trimAnimator.isRunning())
            trimAnimator.end();

        this.previousProgress = this.progress;
        this.progress = progress;
        updateAnimators();
    }


    public void setSpinning(boolean spinning) {
        this.spinning = spinning;
        // Everything is cleared to zero before the new mode's animators are set up.
        reset();
        updateAnimators();
    }

    private void reset() {
        stopAnimators();

        if (trimAnimator != null && trimAnimator.isRunning())
            trimAnimator.end();

        progress = 0;
        previousProgress = 0;
        ringRotation.angle = 0f;
        ringPathTransform.trimPathStart = 0f;
        ringPathTransform.trimPathEnd = 0f;
        ringPathTransform.trimPathOffset = 0f;
    }

    public void setAnimating(boolean animating) {
        // Only stored here; it takes effect on the next setProgress or setSpinning call.
        this.animating = animating;
    }

}
