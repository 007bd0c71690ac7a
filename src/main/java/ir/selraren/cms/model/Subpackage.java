/*
 * A child package entry read through getters only; nothing in this class sets its fields.
 */
package ir.selraren.cms.model;

import android.text.TextUtils;

/**
 * A child package listed on a package page.
 */
public class Subpackage {
    private long id;
    private String title;
    private String image;
    private int contentsCount;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    /**
     * A null or empty image both count as none, via TextUtils.isEmpty.
     */
    public boolean hasImage() {
        return !TextUtils.isEmpty(image);
    }

    public int getContentsCount() {
        return contentsCount;
    }
}
