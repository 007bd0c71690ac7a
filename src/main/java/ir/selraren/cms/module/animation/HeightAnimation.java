/*
 * Animates a view's height between zero and its full height to expand or collapse it. The
 * constructor fixes the full height: it reads it from the view's tag if an Integer is stored
 * there, otherwise it takes the measured height and stores it in the tag. Later animations on the
 * same view reuse that stored height even after a collapse has shrunk the view. Each frame,
 * applyTransformation scales the layout height by the interpolated time and requests layout. When
 * the animation finishes, the listener runs the optional end action.
 */
package ir.selraren.cms.module.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {

    private final boolean expanding;
    private final int targetHeight;

    private final View view;
    private float lastInterpolatedTime;

    private static final String TAG = HeightAnimation.class.getSimpleName();

    public HeightAnimation(View view, boolean expanding, Runnable endAction) {
        this.view = view;
        this.expanding = expanding;
        // A collapsed view may measure 0, so the stored height keeps it usable: if the first run
        // measured 300, later runs still animate to 300.
        if (view.getTag() instanceof Integer)
            this.targetHeight = (Integer) view.getTag();
        else {
            this.targetHeight = view.getMeasuredHeight();
            view.setTag(targetHeight);
        }
        setDuration(220);
        setInterpolator(new AccelerateDecelerateInterpolator());
        // An expanding view is made visible up front so the growing frames can be seen.
        if (expanding)
            view.setVisibility(View.VISIBLE);
        setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (endAction != null)
                    endAction.run();
            }
        });
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        this.lastInterpolatedTime = interpolatedTime;
        if (expanding) {
            // With targetHeight 300 and time 0.5, the height is 150. At time 1 the height becomes
            // WRAP_CONTENT so the view can size to its content again.
            view.getLayoutParams().height = (interpolatedTime == 1) ? ViewGroup.LayoutParams.WRAP_CONTENT
                    : (int) (targetHeight * interpolatedTime);
        } else {
            // Collapse mirrors expansion: at time 0.25 the height is 225 of 300, and at the end
            // the view is hidden with GONE.
            if (interpolatedTime == 1)
                view.setVisibility(View.GONE);
            else
                view.getLayoutParams().height = (int) (targetHeight * (1 - interpolatedTime));
        }
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

}
