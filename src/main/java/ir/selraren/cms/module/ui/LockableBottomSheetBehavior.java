/*
 * BottomSheetBehavior that can be frozen. While locked, it refuses touch interception and
 * handling, declines nested scrolls and pre-flings, and ignores nested pre-scroll and stop calls,
 * so drags do not move the sheet. Unlocked, every override defers to the base behavior.
 * requireBehavior fetches the instance attached to a CoordinatorLayout child or throws.
 */
package ir.selraren.cms.module.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class LockableBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    private boolean locked = false;

    public LockableBottomSheetBehavior() {
    }

    public LockableBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example: a view whose parent is a LinearLayout fails the first check, and a
     * CoordinatorLayout child using a plain BottomSheetBehavior fails the second; the unchecked
     * cast only binds the type parameter to the argument's view type.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> LockableBottomSheetBehavior<V> requireBehavior(V view)
    {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams))
        {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) params;
        CoordinatorLayout.Behavior<?> behavior = layoutParams.getBehavior();
        if (!(behavior instanceof LockableBottomSheetBehavior))
        {
            throw new IllegalArgumentException("The view is not associated with LockableBottomSheetBehavior");
        }
        return (LockableBottomSheetBehavior<V>) behavior;
    }

    /**
     * Only the flag changes; the sheet's current state stays as it is, and the lock applies from
     * the next touch or nested scroll event.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, V child, MotionEvent event) {
        if (!locked)
            return super.onInterceptTouchEvent(coordinatorLayout, child, event);

        return false;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout coordinatorLayout, V child, MotionEvent event) {
        if (!locked)
            return super.onTouchEvent(coordinatorLayout, child, event);

        return false;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        if (!locked)
            return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);

        return false;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        if (!locked)
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {
        if (!locked)
            super.onStopNestedScroll(coordinatorLayout, child, target);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        if (!locked)
            return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);

        return false;
    }
}
