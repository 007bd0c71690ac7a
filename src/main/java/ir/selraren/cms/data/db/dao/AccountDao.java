/*
 * Declares account storage: an insert returning a row id, a delete and token update that take no
 * key, and reads of the Account (also as LiveData), its Token and its refresh token.
 */
package ir.selraren.cms.data.db.dao;

import androidx.lifecycle.LiveData;

import ir.selraren.cms.model.Account;
import ir.selraren.cms.model.Token;

public interface AccountDao {

    long insertAccount(Account account);

    void deleteAccount();

    int updateToken(String token, String refreshToken, long tokenTime);

    Account getAccount();

    LiveData<Account> getLiveAccount();

    Token getToken();

    String getRefreshToken();

}
