package ir.selraren.cms.view;

/**
 * Adds back-stack helpers on top of AnimatedFragment's transitions.
 */
public abstract class NavigableFragment extends AnimatedFragment {

    public boolean hasBackStack() {
        return z().d() > 0;
    }

    protected void replaceFragment(androidx.fragment.app.c fragment, int frameId, String tag) {
        z()
            .a()
            .a(frameId, fragment, tag)
            .a(tag)
            .b();
    }

    public void popBackStack() {
        z().c();
    }
}
