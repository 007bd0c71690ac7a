/*
 * Receives the login screen's submit and error actions for an Account.
 */
package ir.selraren.cms.view.auth;

import ir.selraren.cms.model.Account;

public interface LoginCallback {
    @SuppressWarnings("unused")
    void onLogin(Account account);

    @SuppressWarnings("unused")
    void onLoginError(Account account);
}
