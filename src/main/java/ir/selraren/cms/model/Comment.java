package ir.selraren.cms.model;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import ir.selraren.cms.utils.AppHelper;

/**
 * A comment on a content, as GET comments sends it. value is the text and date is in seconds.
 * parent is set when the comment replies to another one. Observable, as its bindings register on it.
 */
public class Comment extends BaseObservable {
    private long id;
    private User user;
    private String value;
    private Parent parent;
    private long date;
    private int isAdmin;

    public long getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public String getValue() {
        return value;
    }

    public Parent getParent() {
        return parent;
    }

    public String getFormattedDate() {
        return AppHelper.timeAgo(date);
    }

    public boolean isAdmin() {
        return isAdmin != 0;
    }

    public boolean hasAvatar() {
        return user != null && !TextUtils.isEmpty(user.getAvatar());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Comment other = (Comment) o;
        return id == other.id &&
                date == other.date &&
                TextUtils.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return AppHelper.hashValues(id, date, value);
    }
}
