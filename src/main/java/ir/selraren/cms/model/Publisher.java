package ir.selraren.cms.model;

import android.text.TextUtils;

/**
 * Publisher of a content or package, as the server sends it. Stored as JSON inside contents.
 */
public class Publisher {
    private long id;
    private String title;
    private String desc;
    private String image;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public boolean hasDesc() {
        return !TextUtils.isEmpty(desc);
    }

    public String getImage() {
        return image;
    }
}
