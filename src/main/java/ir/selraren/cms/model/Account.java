/*
 * Holds a signed-in account together with the observable state of a two-step mobile login form:
 * the user enters a mobile number, waits for an SMS, then enters a code. The username and
 * verify-code setters validate as the user types and switch the login button on or off.
 * isValidMobileNumber and isValidVerifyCode set an error message, and for the mobile number also
 * rewrite the stored value into a leading-zero form. Changes to the error, the button and the SMS
 * wait notify data-binding observers so bound views refresh.
 */
package ir.selraren.cms.model;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import com.google.gson.annotations.Expose;

import ir.dalrario.core.app.ContextProvider;
import ir.dalrario.core.util.NumberFormatter;
import ir.selraren.R;

public class Account extends BaseObservable {
    private long id;
    private String username = null;
    private String token;
    private String refreshToken;
    private long tokenTime;
    /**
     * This field and the three below hold form state and are marked with Expose turned off both
     * ways, so Gson skips them whenever it is configured to honour Expose.
     */
    @Expose(serialize = false, deserialize = false)
    private String error;
    @Expose(serialize = false, deserialize = false)
    private String verifyCode;
    @Expose(serialize = false, deserialize = false)
    private boolean waitingForSMS;
    @Expose(serialize = false, deserialize = false)
    private boolean enableLoginButton;

    public Account() {
    }

    public Account(long id, String username, String token, String refreshToken, long tokenTime) {
        this.id = id;
        this.username = username;
        this.token = token;
        this.refreshToken = refreshToken;
        this.tokenTime = tokenTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Clears any error first; empty or invalid input only disables the login button and leaves the
     * stored username as it was.
     */
    public void setUsername(String username) {
        setError(null);
        if (!TextUtils.isEmpty(username) && NumberFormatter.isValidMobile(username)) {
            setEnableLoginButton(true);
            this.username = username;
        } else {
            setEnableLoginButton(false);
        }
    }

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

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
        notifyPropertyChanged(48);
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    /**
     * Accepts exactly five characters; any other input disables the login button and keeps the
     * previous code.
     */
    public void setVerifyCode(String verifyCode) {
        setError(null);
        if (!TextUtils.isEmpty(verifyCode) && verifyCode.length() == 5) {
            setEnableLoginButton(true);
            this.verifyCode = verifyCode;
        } else {
            setEnableLoginButton(false);
        }
    }

    public boolean isWaitingForSMS() {
        return waitingForSMS;
    }

    /**
     * Entering or leaving the SMS wait always disables the login button until the next valid input
     * arrives.
     */
    public void setWaitingForSMS(boolean waitingForSMS) {
        this.waitingForSMS = waitingForSMS;
        notifyPropertyChanged(77);
        setEnableLoginButton(false);
    }

    public boolean isEnableLoginButton() {
        return enableLoginButton;
    }

    public void setEnableLoginButton(boolean enableLoginButton) {
        this.enableLoginButton = enableLoginButton;
        notifyPropertyChanged(12);
    }

    public boolean isValidMobileNumber() {
        boolean valid = false;
        if (TextUtils.isEmpty(username)) {
            setError(ContextProvider.getString(R.string.error_field_mobile_empty));
        } else if (!NumberFormatter.isValidMobile(username)) {
            setError(ContextProvider.getString(R.string.error_field_mobile));
        } else {
            setError(null);
            valid = true;
        }

        // Normalises only after validation, e.g. a value "+989121234567" coming back from
        // normalizeMobile loses every "+98" and gains a leading zero, giving "09121234567".
        if (valid) {
            username = NumberFormatter.normalizeMobile(username, NumberFormatter.DEFAULT_DIGITS);
            if (username.startsWith("+98")) username = username.replace("+98", "");
            if (!username.startsWith("0")) username = "0" + username;
        }

        return valid;
    }

    public boolean isValidVerifyCode() {
        boolean valid = false;
        if (TextUtils.isEmpty(verifyCode)) {
            setError(ContextProvider.getString(R.string.error_field_verify_code_empty));
        } else if (verifyCode.length() < 4) {
            setError(ContextProvider.getString(R.string.error_field_verify_code));
        } else {
            setError(null);
            valid = true;
        }
        return valid;
    }

    /**
     * Copies only the five persisted fields, so the error, the code and the form flags start at
     * their defaults in the copy.
     */
    public Account copy() {
        return new Account(id, username, token, refreshToken, tokenTime);
    }
}
