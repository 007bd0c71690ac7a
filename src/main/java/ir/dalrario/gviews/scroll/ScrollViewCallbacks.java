package ir.dalrario.gviews.scroll;

/**
 * Hears the scroll views of this package. Every method has an empty default, so a listener
 * overrides only what it uses.
 */
public interface ScrollViewCallbacks {

    default void onScrollChanged(int scrollY, ScrollState scrollState) {
    }

    default void onScrollChanged(int scrollY) {
    }

    /**
     * The scroll state of the list (RecyclerView's SCROLL_STATE_* values).
     */
    default void onScrollStateChanged(int newState) {
    }

    /**
     * How far the header has moved up: the scroll position held between 0 and the header's
     * travel.
     */
    default void onScrollOffset(int offset) {
    }

    default void onDownMotionEvent() {
    }

    default void onUpOrCancelMotionEvent() {
    }

    default void onHeaderHidden() {
    }

    default void onHeaderShown() {
    }
}
