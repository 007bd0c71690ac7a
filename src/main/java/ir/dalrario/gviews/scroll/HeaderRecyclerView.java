package ir.dalrario.gviews.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list under a header that reports its scrolling to ScrollViewCallbacks: the position with its
 * direction, the scroll state, the header's offset, the header leaving and coming back, and
 * touches. The position is the sum of the scroll steps since the last reset.
 */
public class HeaderRecyclerView extends RecyclerView {

    private ScrollViewCallbacks callbacks;
    private int currentScrollY;
    private int headerHeight, minHeaderHeight;
    private boolean headerHidden;

    public HeaderRecyclerView(Context context) {
        super(context);
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewCallbacks(ScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public int getCurrentScrollY() {
        return currentScrollY;
    }

    /**
     * Sets the position the list reports, without scrolling (0 after the list starts again).
     */
    public void setCurrentScrollY(int scrollY) {
        this.currentScrollY = scrollY;
    }

    public void scrollToItem(int position) {
        scrollToPosition(position);
    }

    /**
     * The header is headerHeight tall and stays minHeaderHeight tall when pushed up (so it is
     * hidden once the list scrolls past the difference); the list's top padding keeps the first
     * item below it.
     */
    public void setHeaderHeights(int headerHeight, int minHeaderHeight, int topPadding) {
        this.headerHeight = headerHeight;
        this.minHeaderHeight = minHeaderHeight;
        setPadding(getPaddingLeft(), topPadding, getPaddingRight(), getPaddingBottom());
        setClipToPadding(false);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        int previous = currentScrollY;
        currentScrollY = Math.max(0, currentScrollY + dy);
        if (callbacks == null) return;
        callbacks.onScrollChanged(currentScrollY, ScrollState.of(currentScrollY, previous));
        callbacks.onScrollChanged(currentScrollY);
        int travel = Math.max(0, headerHeight - minHeaderHeight);
        callbacks.onScrollOffset(Math.min(currentScrollY, travel));
        boolean hidden = travel > 0 && currentScrollY >= travel;
        if (hidden != headerHidden) {
            headerHidden = hidden;
            if (hidden) callbacks.onHeaderHidden();
            else callbacks.onHeaderShown();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (callbacks != null) callbacks.onScrollStateChanged(state);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (callbacks != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                callbacks.onDownMotionEvent();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                callbacks.onUpOrCancelMotionEvent();
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
