/*
 * Fragment base that swaps child fragments in a frame, recording each swap on the child back stack
 * under its tag so popBackStack can undo it.
 */
package ir.selraren.cms.view;

public abstract class NavigableFragment extends AnimatedFragment {

    public boolean hasBackStack() {
        return getChildFragmentManager().getBackStackEntryCount() > 0;
    }

    protected void replaceFragment(androidx.fragment.app.Fragment fragment, int frameId, String tag) {
        // commit runs later, so hasBackStack may not count this entry right after the call.
        getChildFragmentManager()
            .beginTransaction()
            .replace(frameId, fragment, tag)
            .addToBackStack(tag)
            .commit();
    }

    public void popBackStack() {
        getChildFragmentManager().popBackStack();
    }
}
