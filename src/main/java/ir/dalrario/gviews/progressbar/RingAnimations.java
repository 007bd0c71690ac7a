package ir.dalrario.gviews.progressbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Animators of the progress ring: the growing and shrinking arc and the turning of the ring.
 */
class RingAnimations {

    private static final long SPIN_DURATION = 1333;
    private static final float MAX_ARC = 0.75f;

    /**
     * The arc end runs ahead in the first half of each cycle and the start catches up in the
     * second half, while the whole arc moves a quarter turn.
     */
    static Animator createSpinningTrimAnimator(IndeterminateProgressDrawable.RingPathTransform transform) {
        FastOutSlowInInterpolator interpolator = new FastOutSlowInInterpolator();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SPIN_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            transform.setTrimPathEnd(f < 0.5f ? interpolator.getInterpolation(f * 2) * MAX_ARC : MAX_ARC);
            transform.setTrimPathStart(f < 0.5f ? 0f : interpolator.getInterpolation((f - 0.5f) * 2) * MAX_ARC);
            transform.setTrimPathOffset(f * 0.25f);
        });
        return animator;
    }

    static Animator createSpinningRotationAnimator(IndeterminateProgressDrawable.RingRotation rotation) {
        return createRotation(rotation, 0f, 720f, SPIN_DURATION * 5);
    }

    /**
     * Moves the arc end from one progress value to another.
     */
    static Animator createTrimAnimator(IndeterminateProgressDrawable.RingPathTransform transform, float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> transform.setTrimPathEnd((float) a.getAnimatedValue()));
        return animator;
    }

    /**
     * Turns the ring on from its present angle, one turn every two seconds.
     */
    static Animator createRotationAnimator(IndeterminateProgressDrawable.RingRotation rotation, float angle) {
        return createRotation(rotation, angle, angle + 360f, 2000);
    }

    private static Animator createRotation(IndeterminateProgressDrawable.RingRotation rotation, float from, float to, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> rotation.setRotation((float) a.getAnimatedValue()));
        return animator;
    }
}
