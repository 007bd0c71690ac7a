package ir.dalrario.view.bottombar;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * A bar of tabs made from the menu named by app:menu. Selecting a tab, by touch or by selectTab,
 * tells the listener once; selecting the tab already shown tells it nothing.
 */
public class BottomBar extends BottomNavigationView {

    private BottomBarListener listener;

    public BottomBar(Context context) {
        super(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Marks the tab as selected without telling the listener; meant for before the listener is set.
     */
    public void setDefaultTab(int tabId) {
        BottomBarListener current = listener;
        listener = null;
        setSelectedItemId(tabId);
        listener = current;
    }

    /**
     * @param fireInitially whether the listener hears at once about the tab now selected
     */
    public void setOnTabSelectListener(BottomBarListener listener, boolean fireInitially) {
        this.listener = listener;
        setOnNavigationItemSelectedListener(item -> {
            if (this.listener != null) this.listener.onTabSelected(item.getItemId());
            return true;
        });
        setOnNavigationItemReselectedListener(item -> {
        });
        if (fireInitially && listener != null) {
            listener.onTabSelected(getSelectedItemId());
        }
    }

    public void selectTab(int tabId) {
        setSelectedItemId(tabId);
    }

    public int getCurrentTabId() {
        return getSelectedItemId();
    }
}
