/*
 * Checks rating from the reader's info panel. When a guest taps the rate item, a snackbar appears
 * whose action starts ActivityLogin. When a logged-in user taps it, SheetRate starts; a touch on
 * the fourth star and a tap on the label store a rate of 4 for content 101 and finish the sheet
 * with RESULT_OK. Each test publishes a fresh ContentServer's address as
 * HttpConnections.SERVER_SETTING, and teardown deletes the account through DbRepo on a worker
 * thread via offMain before clearing it. infoItem and nextStarted are public, so other tests can
 * reach the same views and intents.
 */
package ir.selraren.cms.view.content;

import static ir.selraren.cms.data.web.ApiClientTest.offMain;
import static ir.selraren.cms.view.content.ReaderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import ir.selraren.cms.binding.ContentInfoBinding;
import ir.selraren.cms.binding.DetailsFragmentBinding;
import ir.selraren.cms.binding.RatingSheetBinding;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.media.LoginTaskTest;
import ir.selraren.cms.data.web.HttpConnections;
import ir.selraren.cms.model.UserActivity;
import ir.selraren.cms.view.auth.ActivityLogin;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.standin.ContentServer;

/**
 * Rating a content from the reader's info panel.
 */
@RunWith(RobolectricTestRunner.class)
public class SheetRateTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(0);
        System.setProperty(HttpConnections.SERVER_SETTING, server.getBaseAddress());
    }

    @After
    public void stopServer() throws Exception {
        // the data layer outlives the test in this process: the login does not
        offMain(() -> {
            // DbRepo calls go through offMain, which runs them off the main thread and hands back
            // their result.
            DbRepo.get().deleteAccount();
            return null;
        });
        System.clearProperty(HttpConnections.SERVER_SETTING);
        server.stop();
    }

    /** A view of the reader's info panel, e.g. its rate item (layoutShare, given the share click). */
    public static View infoItem(DetailsFragmentBinding reader, String name) throws Exception {
        // Reflection reads a binding field by its generated name. getDeclaredField throws
        // NoSuchFieldException for a name the binding lacks, and setAccessible lets a non-public
        // field be read.
        Field field = ContentInfoBinding.class.getDeclaredField(name);
        field.setAccessible(true);
        return (View) field.get(reader.infoSection);
    }

    /** The next activity the screen started of the given class (the splash's start of the main screen is passed by). */
    public static Intent nextStarted(Activity activity, Class<?> type) {
        Intent intent;
        // Pops recorded start-for-result intents one at a time until one names the given class,
        // dropping the earlier ones. If none matches, getNextStartedActivityForResult returns null
        // and reading .intent throws a NullPointerException.
        do
            intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        while (!intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    @Test
    public void aGuestIsOfferedTheLogin() throws Exception {
        ActivityMain main = startMain();
        // As a guest, the rate item offers the login rather than the sheet. idle runs the main
        // looper so the snackbar exists before its action is looked up in the decor view.
        infoItem(ContentFragmentTest.open(main, 101, "A slow reader"), "layoutShare").performClick();
        idle();
        main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRateReachesTheServerAndItsActivityIsSent() throws Exception {
        // The login is stored before startMain, so the reader opens for a logged-in user; the test
        // needs logIn to return null to go on.
        assertNull(LoginTaskTest.logIn(server, "9120000001", true));
        ActivityMain main = startMain();
        infoItem(ContentFragmentTest.open(main, 101, "A slow reader"), "layoutShare").performClick();

        // The sheet activity is built from the recorded intent, because Robolectric only records
        // the start.
        SheetRate sheet = (SheetRate) startActivity(nextStarted(main, SheetRate.class));
        RatingSheetBinding binding = DataBindingUtil.getBinding(((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0));
        // a finger on the 4th of the 5 stars, as on a screen: the bar must have its stars' size
        View bar = binding.ratingBar;
        assertTrue(bar.getHeight() > 0);
        // A down and an up at the same time, at 70% of the bar's width and half its height. With
        // five stars, each star spans 20% of the width, so x = 0.7 × width falls in the fourth
        // star (60% to 80%), and the rating read back is 4.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, bar.getWidth() * 0.7f, bar.getHeight() / 2f, 0));
        assertEquals(4, binding.ratingBar.getRating(), 0);
        // A click on the label submits the rate; waitFor then polls isFinishing for up to 15 s
        // while the main looper runs.
        binding.ratingLabel.performClick();
        waitFor("the sheet to close", sheet::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        // The rate is read back from the local database, off the main thread, as the content's
        // user rate.
        assertEquals(4, offMain(() -> DbRepo.get().getContent(101)).getActivities().getUserRate());
        // Only visit activities may still wait for upload, so no rate activity is left unsent; an
        // empty list also passes.
        for (UserActivity activity : offMain(() -> DbRepo.get().getUploadableActivities()))
            assertEquals("visit", activity.getAction());
    }
}
