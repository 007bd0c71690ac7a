/*
 * Robolectric tests of the SMS login flow against a local ContentServer, whose address reaches
 * HttpConnections through a system property for each test. logIn runs a LoginTask on its own
 * thread and waits until the server has recorded the code sent to the number. It then submits that
 * code or a different one and returns the error the task left on the account. ApiClientTest reuses
 * logIn to get a stored token.
 */
package ir.selraren.cms.data.media;

import static ir.selraren.cms.data.web.ApiClientTest.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.MutableLiveData;

import ir.dalrario.core.app.ContextProvider;
import ir.selraren.R;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.web.HttpConnections;
import ir.selraren.cms.model.Account;
import ir.selraren.standin.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTaskTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(0);
        // The address is set before any request is made and cleared in stopServer, so later tests
        // do not see it.
        System.setProperty(HttpConnections.SERVER_SETTING, server.getBaseAddress());
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpConnections.SERVER_SETTING);
        server.stop();
    }

    /**
     * Runs the sms + verify pair as LoginViewModel does, typing the code the stand-in "sent"
     * (or a wrong one); returns the error the task set on the account.
     */
    public static String logIn(ContentServer server, String number, boolean rightCode) throws Exception {
        Account account = new Account();
        account.setUsername(number);
        LoginTask task = new LoginTask(account, new MutableLiveData<>(), new MutableLiveData<>());
        Thread thread = new Thread(task);
        thread.start();
        // Polls at most 100 times, 50 ms apart (about 5 s), stopping early once a code is recorded
        // or the task thread has ended.
        for (int i = 0; i < 100 && server.getSentCode(number) == null && thread.isAlive(); i++) Thread.sleep(50);
        // When no code was recorded, String.valueOf gives the text "null", and that is what gets
        // submitted.
        String code = String.valueOf(server.getSentCode(number));
        // The wrong code is 00000, or 11111 when the real code is 00000, so it never matches.
        task.submitCode(rightCode ? code : (code.equals("00000") ? "11111" : "00000"));
        // The join waits at most 10 s, and the error is read even if the thread is still running.
        thread.join(10000);
        return account.getError();
    }

    @Test
    public void smsAndVerifyStoreTheAccountAndProfile() throws Exception {
        assertNull(logIn(server, "9120000001", true));

        Account stored = offMain(() -> DbRepo.get().getAccount());
        assertEquals("9120000001", stored.getUsername());
        // The token time is in milliseconds and must lie after now for a fresh login.
        assertTrue(stored.getTokenTime() > System.currentTimeMillis());
        assertEquals("Sara Example", offMain(() -> DbRepo.get().getUserData()).name);
    }

    @Test
    public void wrongCodeAndBadNumberAreTheServersErrors() throws Exception {
        assertEquals(ContextProvider.getString(R.string.error_wrong_code), logIn(server, "9120000001", false));
        // A two-digit number is rejected by the server, and the task turns that answer into the
        // incorrect-mobile message.
        assertEquals(ContextProvider.getString(R.string.error_incorrect_mobile), logIn(server, "12", true));
    }
}
