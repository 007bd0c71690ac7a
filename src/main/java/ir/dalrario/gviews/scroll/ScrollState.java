package ir.dalrario.gviews.scroll;

/**
 * Direction of the last scroll step: UP while the content moves up (the scroll position grows),
 * DOWN while it moves back, STOP when it did not move.
 */
public enum ScrollState {
    STOP, UP, DOWN;

    static ScrollState of(int scrollY, int previousScrollY) {
        return scrollY > previousScrollY ? UP : scrollY < previousScrollY ? DOWN : STOP;
    }
}
