/*
 * Adds the stored bearer token and fixed device and app headers to every OkHttp request passing
 * through. If the stored expiry time has passed, it first gets a new token. The token is read and
 * refreshed inside a block synchronized on lock, where the refreshing flag and wait/notify
 * coordinate requests. A refresh sends the old token over HttpURLConnection, saves the new access
 * token through DbRepo and returns it. Any failure gives an empty token.
 */
package ir.selraren.cms.data.web;

import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.model.Token;
import ir.selraren.cms.utils.AppHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class AuthInterceptor implements Interceptor {
    private static final String TAG = AuthInterceptor.class.getSimpleName();

    /**
     * The monitor guarding the token read and refresh. The refreshing flag is read and changed
     * only while this lock is held.
     */
    private final Object lock = new Object();

    private AtomicBoolean refreshing = new AtomicBoolean(false);

    public AuthInterceptor() {

    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        String authToken = "";
        synchronized (lock) {
            // If a refresh is marked as running, the request waits once on lock. If that wait is
            // interrupted, it passes a notify on to another waiter and goes on to read the token.
            if (refreshing.get()) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    lock.notify();
                }
            }

            final Token oldToken = DbRepo.get().getToken();
            if (oldToken == null) {
                authToken = "";
            } else {
                authToken = oldToken.getToken();
            }
            // tokenTime is compared with the current time in milliseconds using >=, so a token
            // whose time equals now already counts as expired.
            if (oldToken != null && isTokenExpired(oldToken.getTokenTime())) {
                refreshing.set(true);
                // If the refresh fails, this returns an empty string, so the request still goes
                // out with an Authorization header of "Bearer " and no token.
                authToken = refreshToken(authToken, oldToken.getRefreshToken());
                refreshing.set(false);
                lock.notify();
            }
        }


        final Request originalRequest = chain.request();
        // header replaces any existing value of the same name on the original request rather than
        // adding a second header.
        final Request authorizedRequest = originalRequest.newBuilder()
                .header("Accept", "application/json")
                .header("Authorization", "Bearer " + authToken)
                .header("User-Agent", AppHelper.getUserAgent())
                .header("device", AppHelper.getDeviceId())
                .header("device-model", AppHelper.getDeviceName())
                .header("app-version", "1.4.37")
                .build();

        final long t1 = System.currentTimeMillis();

        final Response response = chain.proceed(authorizedRequest);

        final long t2 = System.currentTimeMillis();

        return response;
    }

    private boolean isTokenExpired(long tokenTime) {
        return System.currentTimeMillis() >= tokenTime;
    }

    /**
     * Catches every exception from the network call or the JSON parsing, logs it and returns an
     * empty token, so a refresh failure never makes intercept throw.
     */
    private String refreshToken(String oldToken, String refreshToken) {
        try {
            return fetchRefreshedToken(oldToken, refreshToken);
        } catch (Exception e) {
            Log.e(TAG, "Token refresh failed", e);
            return "";
        }
    }

    private String fetchRefreshedToken(String oldToken, String refreshToken) throws Exception {
        final String deviceId = AppHelper.getDeviceId();
        final URL url = new URL("https://backend.example/api/refresh");
        final HttpURLConnection con = HttpConnections.openConnection(url);

        con.setRequestProperty("Authorization", "Bearer " + oldToken);
        con.connect();

        // Any status other than 200 has its body read and then gives an empty token, leaving the
        // stored token as it was.
        if (con.getResponseCode() != 200) {
            HttpConnections.readResponse(con);

            return "";
        }

        final String json = HttpConnections.readResponse(con);

        final JSONObject jsonObject = new JSONObject(json);
        // A 200 response with no access_token also gives an empty token and leaves the stored
        // token unchanged.
        if (!jsonObject.has("access_token")) {
            return "";
        }

        final Token token = new Token();
        token.setToken(jsonObject.getString("access_token"));
        token.setExpireTime();

        // The new token is saved before it is returned, so later requests read it from DbRepo
        // instead of refreshing again.
        DbRepo.get().updateToken(token);

        return token.getToken();
    }
}
