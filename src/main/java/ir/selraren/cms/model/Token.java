/*
 * Holds an authentication result: a status code, a message, the access and refresh tokens and an
 * expiry time. setExpireTime reads the expiry out of the token string itself, so it must run after
 * setToken for tokenTime to match the current token.
 */
package ir.selraren.cms.model;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Token {

    /**
     * Result codes compared against status; isSuccess checks only for OK.
     */
    public static class Status {

        public static final int OK = 0;
        public static final int MULTIPLE_WRONG_PASS = 2;
        public static final int DISABLED_ACCOUNT = 3;
        public static final int INCORRECT_PASSWORD = 4;
        public static final int NOT_FOUND_USER = 5;
        public static final int INCORRECT_USER_OR_PASS = 6;
        public static final int SERVER_ERROR = 501;
        public static final int MUCH_REQUEST_SMS = 31;
        public static final int SMS_SENDING_ERROR = 32;
        public static final int MUCH_REPEATED_WRONG_CODE = 33;
        public static final int CODE_IS_WRONG = 34;
        public static final int INCORRECT_MOBILE = 30;
        public static final int EXPIRED_CODE_TIME = 1000;
    }

    private int status;
    private String message;
    private String token;
    private String refreshToken;
    /**
     * The expiry in milliseconds as stored by setExpireTime, or 0 when it could not be read.
     */
    private long tokenTime;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getTokenTime() {
        return tokenTime;
    }

    public void setTokenTime(long tokenTime) {
        this.tokenTime = tokenTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return status == Status.OK;
    }

    /**
     * Base64url-decodes the whole token as UTF-8 text. It takes the first brace-delimited block
     * found from index 1 onward, or the whole text if there is none, and reads its exp value
     * scaled by 1000, so exp 5 becomes 5000. Any exception, such as a missing exp key, logs a
     * warning and sets the time to 0.
     */
    public void setExpireTime() {
        try {
            byte[] data = Base64.decode(token, Base64.URL_SAFE);
            String jsonStr = new String(data, Charset.forName("UTF-8"));
            Matcher m = Pattern.compile("\\{(.*?)\\}").matcher(jsonStr);
            String json = m.find(1) ? m.group() : jsonStr;
            JSONObject jsonObject = new JSONObject(json);
            long time = jsonObject.getLong("exp");
            this.setTokenTime(time * 1000);
        } catch (Exception e) {
            Log.w("token", "token json error: ", e);
            this.setTokenTime(0);
        }
    }
}
