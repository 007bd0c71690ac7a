/*
 * Models a typed, titled item with colour, image, rating, a parent link and timestamps, serialised
 * with Gson names that differ from the Java fields. The convenience constructors mark a new
 * concept active and stamp its creation time in seconds. newPrivatePackage builds one with the
 * type "private_package".
 */
package ir.selraren.cms.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import ir.selraren.cms.data.web.ExcludeFromRequest;
import ir.selraren.cms.data.web.ExcludeFromResponse;
import ir.selraren.cms.utils.AppHelper;

public class Concept {
    /**
     * The local id is read and written under the JSON key local_id, separately from serverId.
     */
    @SerializedName(value = "local_id")
    public long id;
    public long serverId;
    /**
     * The type is read and written under the JSON key en_title.
     */
    @SerializedName(value = "en_title")
    public String type;
    public String title;
    public String message;
    public String color;
    public long parent;
    public long createdAt;
    public long updatedAt;
    public long deletedAt;
    public int state;
    public int active;
    public String image;
    public int rate;
    /**
     * Storing flag kept out of both request and response bodies by the project's exclusion
     * annotations.
     */
    @ExcludeFromRequest
    @ExcludeFromResponse
    public boolean isStoring;

    public Concept() {
    }

    public Concept(String type, String title) {
        this.type = type;
        this.title = title;
        this.active = 1;
        // Unix time in seconds, e.g. 1700000000123 ms becomes 1700000000.
        this.createdAt = System.currentTimeMillis() / 1000;
    }

    public Concept(long serverId, String type, String title) {
        this.serverId = serverId;
        this.type = type;
        this.title = title;
        this.active = 1;
        this.createdAt = System.currentTimeMillis() / 1000;
    }

    public static Concept newPrivatePackage(String title) {
        return new Concept("private_package", title);
    }

    public int getColorInt() {
        return AppHelper.parseColor(color);
    }

    public boolean hasImage() {
        return !TextUtils.isEmpty(image);
    }

    public String getTitleFirstChar() {
        // First UTF-16 unit of the title, or an empty string when the title is null or empty.
        return TextUtils.isEmpty(title) ? "" : title.substring(0, 1);
    }

    /**
     * Only id, title and colour decide equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Concept concept = (Concept) o;
        if (id != concept.id) return false;
        if (!TextUtils.equals(title, concept.title)) return false;
        return TextUtils.equals(color, concept.color);
    }
}
