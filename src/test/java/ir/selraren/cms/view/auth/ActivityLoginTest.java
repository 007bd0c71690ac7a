/*
 * Drives the SMS login screen against a local ContentServer. The number is typed and sent, then
 * the code the server issued is read back from it and delivered as an SMS retriever broadcast.
 * logIn and idleUntil are public and static so other tests can log an account in the same way. The
 * tests cover a good code that stores the account and opens the profile screen, a wrong code that
 * shows an error, and a malformed number that never reaches the server. The server starts on a
 * free port for each test, with its address passed in a system property.
 */
package ir.selraren.cms.view.auth;

import static ir.selraren.cms.data.web.ApiClientTest.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import ir.selraren.R;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.web.HttpConnections;
import ir.selraren.cms.model.Account;
import ir.selraren.cms.view.user.ActivityProfile;
import ir.selraren.standin.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(0);
        System.setProperty(HttpConnections.SERVER_SETTING, server.getBaseAddress());
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpConnections.SERVER_SETTING);
        server.stop();
    }

    /** Runs the main looper until the condition holds (the login and the server run on other threads). */
    public static void idleUntil(BooleanSupplier condition) throws Exception {
        // Each of up to 200 rounds sleeps 25 ms so the login's threads and the server can
        // progress, then advances the main looper by 100 ms to deliver their results. The final
        // assert fails the test on timeout.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The login form's views, in layout order: 2 number, 3 code, 4 error, 5 the login button. */
    private static ViewGroup form(ActivityLogin activity) {
        // Children are read by index from this group, so the form's layout order must stay as
        // listed above.
        return activity.findViewById(R.id.parent);
    }

    /**
     * Opens the login screen, types the number and presses the button, then delivers the SMS the
     * stand-in server "sent" (or one with a wrong code) as the SMS retriever broadcasts it.
     */
    public static ActivityLogin logIn(ContentServer server, String number, boolean rightCode) throws Exception {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) form(activity).getChildAt(2)).setText(number);
        // Child 5 is the login button; pressing it asks the server to send a code.
        form(activity).getChildAt(5).performClick();
        // Waits both for the server to hold a code for this number and for the code field to be
        // shown, so the SMS is not sent before the screen is waiting for it.
        idleUntil(() -> server.getSentCode(number) != null && form(activity).getChildAt(3).isShown());
        // For a wrong code the test uses 00000, or 11111 when the server happened to send 00000,
        // so the delivered code always differs. For example, a sent 48213 gives 00000.
        String code = rightCode ? server.getSentCode(number) : server.getSentCode(number).equals("00000") ? "11111" : "00000";
        // The message follows the SMS retriever layout: a <#> prefix, the code within the text,
        // and an 11-character last line.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code: " + code + "\nabcdefghijk");
        // sent as Play services sends it, holding the SMS retriever's send permission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.google.android.gms.auth.api.phone.permission.SEND");
        // Broadcast to the whole app, so the receiver the login screen registered gets it as it
        // would from Play services.
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // Ends when the activity finishes after a good code, or when the error view, child 4, gets
        // text after a bad one.
        idleUntil(() -> activity.isFinishing() || ((TextView) form(activity).getChildAt(4)).length() > 0);
        return activity;
    }

    @Test
    public void smsCodeLogsInAndANewUserIsAskedForTheProfile() throws Exception {
        // The test treats this number as a new user, so the profile screen is expected to open
        // after the login.
        ActivityLogin activity = logIn(server, "09120000009", true);

        assertTrue(activity.isFinishing());
        Account account = offMain(() -> DbRepo.get().getAccount());
        assertEquals("09120000009", account.getUsername());
        assertTrue(account.getToken().length() > 0);
        assertEquals(ActivityProfile.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsTheErrorAndStays() throws Exception {
        ActivityLogin activity = logIn(server, "09120000001", false);

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.error_wrong_code), ((TextView) form(activity).getChildAt(4)).getText().toString());
        // A rejected code leaves no account in the database.
        assertNull(offMain(() -> DbRepo.get().getAccount()));
    }

    @Test
    public void invalidNumberIsRefusedBeforeAnyRequest() throws Exception {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) form(activity).getChildAt(2)).setText("12345");
        form(activity).getChildAt(5).performClick();
        // One second of looper time gives any request the chance to go out; the server holding no
        // code for the number shows that none did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertNull(server.getSentCode("12345"));
        assertFalse(activity.isFinishing());
    }
}
