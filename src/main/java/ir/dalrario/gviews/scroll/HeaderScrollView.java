package ir.dalrario.gviews.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A scroll view under a header that reports its scrolling to ScrollViewCallbacks: every position
 * with its direction, the header's offset, the header leaving and coming back, and touches.
 */
public class HeaderScrollView extends NestedScrollView {

    private ScrollViewCallbacks callbacks;
    private int currentScrollY;
    private int headerHeight, maxOffset, minOffset;
    private boolean headerHidden;

    public HeaderScrollView(Context context) {
        super(context);
    }

    public HeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewCallbacks(ScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public int getCurrentScrollY() {
        return currentScrollY;
    }

    /**
     * Sets the position the view reports, without scrolling.
     */
    public void setCurrentScrollY(int scrollY) {
        this.currentScrollY = scrollY;
    }

    /**
     * The header is headerHeight tall and moves up with the content between minOffset and
     * maxOffset; once the scroll passes its height it counts as hidden.
     */
    public void setHeaderOffsets(int headerHeight, int maxOffset, int minOffset) {
        this.headerHeight = headerHeight;
        this.maxOffset = maxOffset;
        this.minOffset = minOffset;
    }

    /**
     * Pads the content: the side inset left and right, the top inset under a toolbar (which then
     * also is the header's travel, unless setHeaderOffsets gave one) and the bottom inset.
     */
    public void setContentInsets(int side, int top, int bottom) {
        setPadding(side, top, side, bottom);
        setClipToPadding(false);
        if (headerHeight == 0 && maxOffset == 0) {
            headerHeight = top;
            maxOffset = top;
        }
    }

    public void scrollToY(int y) {
        scrollTo(getScrollX(), y);
    }

    /**
     * Scrolls so that the point of the content at the given offset sits at the top of the
     * content area.
     */
    public void scrollToOffset(int offset) {
        scrollToY(offset);
    }

    public void smoothScrollByOffset(int dx, int dy) {
        smoothScrollBy(dx, dy);
    }

    /**
     * Ends a running fling or smooth scroll where it is and reports the position.
     */
    public void finishScroll() {
        fling(0);
        invalidateScroll();
    }

    /**
     * Reports the present position to the callbacks again.
     */
    public void invalidateScroll() {
        dispatchScroll(getScrollY(), currentScrollY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        dispatchScroll(t, oldt);
    }

    private void dispatchScroll(int scrollY, int previousScrollY) {
        currentScrollY = scrollY;
        if (callbacks == null) return;
        callbacks.onScrollChanged(scrollY, ScrollState.of(scrollY, previousScrollY));
        callbacks.onScrollChanged(scrollY);
        callbacks.onScrollOffset(Math.max(minOffset, Math.min(scrollY, maxOffset)));
        boolean hidden = headerHeight > 0 && scrollY >= headerHeight;
        if (hidden != headerHidden) {
            headerHidden = hidden;
            if (hidden) callbacks.onHeaderHidden();
            else callbacks.onHeaderShown();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (callbacks != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    callbacks.onDownMotionEvent();
                    callbacks.onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    callbacks.onUpOrCancelMotionEvent();
                    callbacks.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
