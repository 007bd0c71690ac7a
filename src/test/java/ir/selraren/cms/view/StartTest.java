/*
 * Starts the app from its launcher intent, through ActivitySplash into ActivityMain, and checks
 * the bottom bar's tabs, their fragments and the back button. One local ContentServer is shared by
 * all the tests. startApp returns the main activity after advancing the main looper's clock past
 * the splash, and bar reads its BottomBar. Tabs are found as fragments by tag, and assertCovers
 * checks that each shown tab hides what lies under it. Each test switches tabs with selectTab or
 * calls the activity directly, then idles so fragment transactions and delayed posts run before
 * the checks.
 */
package ir.selraren.cms.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.WorkManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ir.dalrario.view.bottombar.BottomBar;
import ir.selraren.R;
import ir.selraren.cms.module.ui.dialog.ChangeLogDialog;
import ir.selraren.cms.storage.AppPreferences;
import ir.selraren.cms.utils.AppHelper;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.cms.view.search.ActivitySearch;
import ir.selraren.standin.ContentServer;

/**
 * The start and the main screen's tabs and back chain, from the launcher activity on,
 * with the stand-in server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static ContentServer server;

    /**
     * Started once per class, so every test shares one server and the property stays set until
     * they have all run.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServer.start(0);
        System.setProperty("selraren.server", server.getBaseAddress());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("selraren.server");
        server.stop();
    }

    /**
     * Advances the main looper's clock by the given time, running any delayed posts that fall due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts like a person does: the launcher activity, then the activity it opens. */
    private static ActivityMain startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent names the activity marked as launcher, so the test
        // starts where a person would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, launch).setup().get();
        // 1000 ms covers the splash's wait before it opens the next activity and finishes.
        idle(1000);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        // Built with the intent the splash started, so any extras the splash added reach the main
        // activity.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
        idle(1000);
        return main;
    }

    private static BottomBar bar(ActivityMain main) {
        return main.findViewById(R.id.bottom_bar);
    }

    @Test
    public void launcherOpensTheMainScreenOnHomeAndSchedulesTheSync() throws Exception {
        ActivityMain main = startApp();

        assertEquals(R.id.tab_home, bar(main).getCurrentTabId());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("HOME").isVisible());
        // the INITIAL broadcast reached AppReceiver, which enqueued the sync
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync_worker").get().isEmpty());
        // the change log shows once per version and stores it
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChangeLogDialog);
        String changeLog = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_change_loge)).getText().toString();
        // The first argument to assertTrue is the text itself, so a failure prints what the dialog
        // showed.
        assertTrue(changeLog, changeLog.contains("\u2713") && !changeLog.contains("<"));
        assertEquals(AppHelper.getVersionCode(), AppPreferences.getVersionCode());
    }

    @Test
    public void tabsSwitchAndTheEmptySearchTabIsRefused() throws Exception {
        ActivityMain main = startApp();

        bar(main).selectTab(R.id.tab_bookmark);
        idle(100);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("BOOKMARk").isVisible());

        bar(main).selectTab(R.id.tab_home);
        idle(100);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("HOME").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("BOOKMARk").isVisible());

        // no search yet: the search screen opens and the bar goes back to the last tab
        bar(main).selectTab(R.id.tab_search);
        // Idles 700 ms here, against 100 ms for plain tab switches, so that both the start of the
        // search screen and the bar's return to home have run.
        idle(700);
        assertEquals(ActivitySearch.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.id.tab_home, bar(main).getCurrentTabId());
        // No SEARCH fragment is created while there is no search yet.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("SEARCH") == null);
    }

    /** The tab lies on top of the tabs added before it, covers the whole content area and lets no touch through. */
    private static void assertCovers(ActivityMain main, String tag) {
        ViewGroup content = main.findViewById(R.id.content);
        View tab = main.getSupportFragmentManager().findFragmentByTag(tag).getView();
        // Every view added to content after the tab must be hidden, so the tab is the topmost one
        // shown.
        for (int i = content.indexOfChild(tab) + 1; i < content.getChildCount(); i++)
            assertFalse(tag, content.getChildAt(i).isShown());
        assertEquals(tag, PixelFormat.OPAQUE, tab.getBackground().getOpacity());
        assertEquals(tag, content.getHeight(), tab.getHeight());
        // Clickable, so a touch stops at the tab and does not reach the tabs lying under it.
        assertTrue(tag, tab.isClickable());
    }

    @Test
    public void eachTabsFirstShowCoversTheTabsBelowIt() throws Exception {
        ActivityMain main = startApp();
        assertCovers(main, "HOME");
        bar(main).selectTab(R.id.tab_bookmark);
        idle(100);
        assertCovers(main, "BOOKMARk");
        bar(main).selectTab(R.id.tab_other);
        idle(100);
        assertCovers(main, "OTHER");
        // Opens the SEARCH tab through the activity's own call; the arguments are just the test's
        // search values.
        main.searchByServerId("sea", "query", 0, "sea");
        idle(100);
        assertCovers(main, "SEARCH");
        // Opens content 101, which is expected to appear as the CONTENT tab.
        main.onContentSelected(101, null);
        idle(100);
        assertCovers(main, "CONTENT");
    }

    @Test
    public void backGoesHomeThenAsksOnceThenLeaves() throws Exception {
        ActivityMain main = startApp();
        bar(main).selectTab(R.id.tab_bookmark);
        idle(100);

        // From any tab other than home, the first back returns to home.
        main.onBackPressed();
        idle(100);
        assertEquals(R.id.tab_home, bar(main).getCurrentTabId());

        main.onBackPressed();
        // On home, the first back only shows the exit toast and leaves the activity running.
        assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // A second back right after the toast finishes the activity.
        assertTrue(main.isFinishing());
    }
}
