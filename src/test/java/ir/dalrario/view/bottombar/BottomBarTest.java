/*
 * Checks that BottomBar reports a tab selection once and updates its current tab.
 */
package ir.dalrario.view.bottombar;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BottomBarTest {

    @Test
    public void selectingATabTellsTheListenerOnce() {
        BottomBar bar = new BottomBar(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light));
        bar.getMenu().add(0, 11, 0, "Home");
        bar.getMenu().add(0, 22, 1, "Search");
        bar.getMenu().add(0, 33, 2, "More");
        // Tab 22 is the default, so selecting 33 is a real change.
        bar.setDefaultTab(22);

        List<Integer> selected = new ArrayList<>();
        // With false, registering reports nothing: the list ends up holding only 33.
        bar.setOnTabSelectListener(selected::add, false);
        bar.selectTab(33);
        // Selecting the current tab again must not call the listener a second time.
        bar.selectTab(33);

        assertEquals(1, selected.size());
        assertEquals(33, (int) selected.get(0));
        assertEquals(33, bar.getCurrentTabId());
    }
}
