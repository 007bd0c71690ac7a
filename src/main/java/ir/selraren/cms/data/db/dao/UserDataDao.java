/*
 * Declares reading UserData either directly or as LiveData, inserting a record, and changing its
 * avatar image string.
 */
package ir.selraren.cms.data.db.dao;

import androidx.lifecycle.LiveData;

import ir.selraren.cms.model.UserData;

public interface UserDataDao {

    LiveData<UserData> getLiveUserData();

    void updateAvatar(String image);

    UserData getUserData();

    UserData getUserDataSync();

    void insertUserData(UserData userData);
}
