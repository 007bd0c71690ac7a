/*
 * Checks links into ActivityMain. A browsable ACTION_VIEW link to a content, sent from another
 * app, must resolve to ActivityMain and open the reader tab showing that content's title. A link
 * delivered by newIntent to a main screen that is already running must open the search tab with
 * results. Each test runs a fresh ContentServer whose base address is set as the selraren.server
 * system property and cleared afterwards. shows polls the main looper and the view tree for a
 * visible text, and currentTab reads the bottom bar's selected tab id; both are public.
 */
package ir.selraren.cms.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import ir.dalrario.view.bottombar.BottomBar;
import ir.selraren.R;
import ir.selraren.standin.ContentServer;

/**
 * Links into the main screen, from other apps and from push notifications (ServiceNotificationTest checks the link a push builds).
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(0);
        System.setProperty("selraren.server", server.getBaseAddress());
    }

    @After
    public void stopServer() {
        System.clearProperty("selraren.server");
        server.stop();
    }

    /** Runs the main looper until the text shows in the activity, or 10 s pass. */
    public static boolean shows(ActivityMain main, String text) throws InterruptedException {
        // Each of the 100 rounds runs 100 ms of looper time, checks the view tree, and then sleeps
        // 100 ms of real time for work on other threads.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (shows(main.getWindow().getDecorView(), text)) return true;
            Thread.sleep(100);
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares the text, including a styled CharSequence, character by
        // character. Only a view that isShown reports counts.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    public static int currentTab(ActivityMain main) {
        return ((BottomBar) main.findViewById(R.id.bottom_bar)).getCurrentTabId();
    }

    @Test
    public void aContentLinkFromAnotherAppResolvesToTheMainScreenWhichOpensTheReader() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://nimbus.example/app/content/101"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity matches the link against the manifest's intent filters, so this fails if
        // ActivityMain does not accept a browsable VIEW link of this form.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(ActivityMain.class.getName(), target.activityInfo.name);

        // The link is made explicit with the resolved package and class before the activity is
        // built.
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class,
                link.setClassName(target.activityInfo.packageName, target.activityInfo.name)).setup();
        assertTrue(shows(controller.get(), "On Reading Slowly"));
        assertEquals(R.id.tab_view, currentTab(controller.get()));
        // The controller is torn down at the end, so this main screen does not stay alive into the
        // next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void aLinkToTheOpenScreenRunsASearchOfItsType() throws Exception {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        // newIntent delivers the link to a screen that is already set up, rather than building a
        // new activity for it.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://nimbus.example/audio/keyword/303")));
        ActivityMain main = controller.get();
        assertTrue(shows(main, "Morning at the Harbor"));
        assertEquals(R.id.tab_search, currentTab(main));
        // The fragment tagged SEARCH must also be the visible one.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("SEARCH").isVisible());
        controller.pause().stop().destroy();
    }
}
