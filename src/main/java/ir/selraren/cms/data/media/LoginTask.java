/*
 * Runs a two-step SMS login on a background thread. It first asks the server to send a code to the
 * account's phone number. It then counts down while waiting for the caller to supply the code or
 * cancel, and finally posts the code for verification. Progress is reported by posting LoginState
 * values to stateData and 0 or 1 to smsState, and error text is written onto the account through
 * getErrorMessage. submitCode and cancel are meant to be called from other threads and reach the
 * waiting loop only through the volatile flags. After a successful verification it stores a new
 * Account, stores the profile when the response carries one, and starts a content sync for the
 * returned user id.
 */
package ir.selraren.cms.data.media;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ir.dalrario.core.app.ContextProvider;
import ir.dalrario.core.util.NumberFormatter;
import ir.selraren.R;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.web.ExcludeFromRequestStrategy;
import ir.selraren.cms.data.web.ExcludeFromResponseStrategy;
import ir.selraren.cms.data.web.HttpConnections;
import ir.selraren.cms.model.Account;
import ir.selraren.cms.model.LoginState;
import ir.selraren.cms.model.Token;
import ir.selraren.cms.model.UserData;
import ir.selraren.cms.utils.AppHelper;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Works in background to handle login process
 */

public final class LoginTask implements Runnable {

    private static final String TAG = LoginTask.class.getSimpleName();

    /**
     * Volatile so the waiting loop in performLogin sees a set made by submitCode on another
     * thread; because smsCode is written before this flag, the code is visible once the loop sees
     * the flag.
     */
    private volatile boolean codeSubmitted;
    /**
     * Checked on every pass of the waiting loop and once more after verification, just before
     * anything is stored.
     */
    private volatile boolean cancelled;
    private String smsCode;
    private Account account;
    private String phoneNumber;
    private MutableLiveData<LoginState> stateData;
    private MutableLiveData<Integer> smsState;
    /**
     * Milliseconds left in the SMS wait; set to 240000 once the code request succeeds and lowered
     * by 1000 on each loop pass.
     */
    private long remainingMillis;

    /**
     * The account's username is used as the phone number in both requests.
     */
    public LoginTask(Account account, MutableLiveData<LoginState> stateData, MutableLiveData<Integer> smsState) {
        this.account = account;
        this.phoneNumber = account.getUsername();
        this.stateData = stateData;
        this.smsState = smsState;
    }

    /**
     * If this is called before the wait begins, the loop is skipped and the stored code goes
     * straight to verification; during the wait it is noticed within about one second.
     */
    public void submitCode(String smsCode) {
        this.smsCode = smsCode;
        codeSubmitted = true;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        // Any exception from performLogin, such as a network or JSON error or an interrupt during
        // sleep, becomes error 501 text and a FAILED state.
        try {
            performLogin();
        } catch (Exception e) {
            account.setError(getErrorMessage(501));
            stateData.postValue(LoginState.FAILED);
        }
    }

    private void performLogin() throws Exception {

        stateData.postValue(LoginState.LOGING);

        String deviceId = AppHelper.getDeviceId();
        String appId = ContextProvider.getString(R.string.app_id);

        // The first request posts number, device id and app id as UTF-8 form parameters.
        HttpURLConnection connection = HttpConnections.openPostConnection(new URL("https://server.example/api/sms"));
        Map<String, String> map = new HashMap<>();
        map.put("number", phoneNumber);
        map.put("device_id", deviceId);
        map.put("app_id", appId);
        OutputStream stream = connection.getOutputStream();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream, Charset.forName("UTF-8")));
        // On a write failure the connection is dropped and the exception is rethrown, so run turns
        // it into a 501 failure; the finally block closes writer and stream in both cases.
        try {
            writer.write(HttpConnections.encodeParams(map));
            writer.flush();
        } catch (Exception e) {
            connection.disconnect();
            throw e;
        } finally {
            writer.close();
            stream.close();
        }
        connection.connect();

        // check for a response code other than 200
        if (connection.getResponseCode() != 200) {
            // failed
            String responseResult = HttpConnections.readResponse(connection);
            // For a non-200 response, a nonzero error field ends the login with its message; a
            // missing or zero error falls through to the normal parsing below.
            JSONObject jo = new JSONObject(responseResult);
            if (jo.has("error")) {
                int error = jo.getInt("error");
                if (error != 0) {
                    account.setError(getErrorMessage(error));
                    stateData.postValue(LoginState.FAILED);
                    return;
                }
            }
        }

        // parsing response
        String responseResult = HttpConnections.readResponse(connection);
        JSONObject jo = new JSONObject(responseResult);
        // Error 0 means the SMS was sent and smsState becomes 1; a body without an error field is
        // treated as server error 501.
        if (jo.has("error")) {
            int error = jo.getInt("error");
            if (error != 0) {
                account.setError(getErrorMessage(error));
                stateData.postValue(LoginState.FAILED);
                return;
            }

            smsState.postValue(1); // sms sent
        } else {
            account.setError(getErrorMessage(501));
            stateData.postValue(LoginState.FAILED);
            return;
        }

        // update status
        remainingMillis = 4 * 60 * 1000; // has possible 4 minutes
        // The wait window is four minutes, so the first WAITING state shows 04:00.
        account.setWaitingForSMS(true);
        stateData.postValue(new LoginState(LoginState.Status.WAITING, formatTime(remainingMillis)));

        // Each pass sleeps one second and then posts the new remaining time, so the countdown
        // ticks once per second until it reaches zero, a code arrives or a cancel is seen.
        while (remainingMillis > 0 && !codeSubmitted && !cancelled) {
            Thread.sleep(1000);
            remainingMillis -= 1000;
            stateData.postValue(new LoginState(LoginState.Status.WAITING, formatTime(remainingMillis)));
        }

        // close if cancelled
        if (cancelled) {
            // A cancel posts FAILED with empty text and resets smsState, without changing the
            // account's waiting flag.
            stateData.postValue(new LoginState(LoginState.Status.FAILED, ""));
            smsState.postValue(0); // reset waiting state
            return;
        }

        // check if timeout reached and no code entered
        if (remainingMillis <= 0) {
            // Timeout: the waiting flag is cleared, the login button is re-enabled and error 1000
            // (expired code time) is shown.
            account.setWaitingForSMS(false);
            account.setEnableLoginButton(true);
            account.setError(getErrorMessage(1000));

            smsState.postValue(0); // reset waiting state
            stateData.postValue(LoginState.FAILED);
            return;
        }

        // check for empty code
        if (NumberFormatter.isEmpty(smsCode)) {
            // An empty code is reported with error 34, the wrong-code message.
            account.setError(getErrorMessage(34));
            stateData.postValue(LoginState.FAILED);
            return;
        }

        // send for verification
        stateData.postValue(LoginState.LOGING);
        // The second request posts the code and number, with the same write and error handling as
        // the first.
        HttpURLConnection vc = HttpConnections.openPostConnection(new URL("https://server.example/api/verify"));
        map.clear();
        map.put("code", smsCode);
        map.put("number", phoneNumber);
        OutputStream osv = vc.getOutputStream();
        BufferedWriter writerv = new BufferedWriter(new OutputStreamWriter(osv, Charset.forName("UTF-8")));
        try {
            writerv.write(HttpConnections.encodeParams(map));
            writerv.flush();
        } catch (Exception e) {
            vc.disconnect();
            throw e;
        } finally {
            writerv.close();
            osv.close();
        }
        vc.connect();
        // check for a response code other than 200
        if (vc.getResponseCode() != 200) {
            // failed
            String eroRes = HttpConnections.readResponse(vc);
            // Same non-200 handling as for the SMS request.
            JSONObject jsv = new JSONObject(eroRes);
            if (jsv.has("error")) {
                int error = jsv.getInt("error");
                if (error != 0) {
                    account.setError(getErrorMessage(error));
                    stateData.postValue(LoginState.FAILED);
                    return;
                }
            }
        }

        // parsing response
        String responseVerify = HttpConnections.readResponse(vc);
        JSONObject jsv = new JSONObject(responseVerify);
        // A verify response without access_token fails as 501, even when it carries no error
        // field.
        if (!jsv.has("access_token")) {
            account.setError(getErrorMessage(501));
            stateData.postValue(LoginState.FAILED);
            return;
        }

        // close if cancelled
        if (cancelled) {
            // A cancel that arrives during verification stops here, before any account is stored.
            stateData.postValue(new LoginState(LoginState.Status.FAILED, ""));
            return;
        }

        // store new account object
        long userId = jsv.getLong("user_id");
        Token token = new Token();
        token.setToken(jsv.getString("access_token"));
        token.setRefreshToken(jsv.getString("refresh_token"));
        token.setExpireTime();

        Account acc = new Account(userId, phoneNumber, token.getToken(), token.getRefreshToken(), token.getTokenTime());
        DbRepo.get().storeAccount(acc);

        // get user data
        if (jsv.has("profile") && !jsv.isNull("profile")) {
            // Maps lower-case, underscore-separated JSON names onto the fields, with separate
            // exclusion strategies for serialization and deserialization.
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .addSerializationExclusionStrategy(new ExcludeFromResponseStrategy())
                    .addDeserializationExclusionStrategy(new ExcludeFromRequestStrategy())
                    .create();

            // A null parse posts PROFILE. Otherwise the profile is stored with the phone number as
            // its username, the form fields on the account are cleared and SUCCESS is posted.
            UserData ud = gson.fromJson(jsv.get("profile").toString(), UserData.class);
            if (ud == null) {
                stateData.postValue(LoginState.PROFILE);
            } else {
                ud.username = phoneNumber; // set username
                DbRepo.get().storeUserData(ud);

                account.setWaitingForSMS(false);
                account.setUsername("");
                account.setVerifyCode("");

                stateData.postValue(LoginState.SUCCESS);
            }

        } else {
            // request for user data
            stateData.postValue(LoginState.PROFILE);
        }

        // Reached on both the SUCCESS and the PROFILE paths, so the sync starts either way.
        ContentSyncThread.startSync(userId, true);
    }

    /**
     * Builds mm:ss, adding a formatted zero before any part that has a single character; for
     * example, 65000 ms gives min "1" and sec "5", so the result is "01:05".
     */
    private String formatTime(long millis) {
        String min = NumberFormatter.format(millis / 60000);
        String sec = NumberFormatter.format((millis % 60000) / 1000);
        return (min.length() > 1 ? "" : NumberFormatter.format(0)) + min + ":" + (sec.length() > 1 ? "" : NumberFormatter.format(0)) + sec;
    }

    /**
     * Maps server codes and the local codes 501 and 1000 to string resources; any code not listed
     * falls to the connection-error message.
     */
    private String getErrorMessage(int error) {
        switch (error) {
            case 30:
                return ContextProvider.getString(R.string.error_incorrect_mobile);
            case 31:
                return ContextProvider.getString(R.string.error_much_request_sms);
            case 32:
                return ContextProvider.getString(R.string.error_sms_sending_error);
            case 33:
                return ContextProvider.getString(R.string.error_much_repeated_wrong_code);
            case 34:
                return ContextProvider.getString(R.string.error_wrong_code);
            case 2:
                return ContextProvider.getString(R.string.error_server_multi_pass_wrong);
            case 3:
                return ContextProvider.getString(R.string.error_server_disabled_account);
            case 4:
                return ContextProvider.getString(R.string.error_server_password);
            case 5:
                return ContextProvider.getString(R.string.error_server_not_found_user);
            case 6:
                return ContextProvider.getString(R.string.error_server_user_pass);
            case 501:
                return ContextProvider.getString(R.string.error_server_error);
            case 1000:
                return ContextProvider.getString(R.string.error_expired_code_time);
            default:
                return ContextProvider.getString(R.string.error_server_connect);
        }
    }
}
