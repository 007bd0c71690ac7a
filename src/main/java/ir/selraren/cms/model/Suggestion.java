package ir.selraren.cms.model;

import android.text.TextUtils;

import ir.selraren.R;
import ir.selraren.cms.utils.AppHelper;

/**
 * A search suggestion, from the server or from the stored metadata (offline). type is a search
 * type (author, keyword, publisher, ...), serverId the item it points at, count how many
 * contents carry it.
 */
public class Suggestion {
    private long id;
    private long serverId;
    private String title;
    private int count;
    private String type;
    private String image;
    private String color;
    private String desc;
    private boolean isSelected;

    public Suggestion(long id, long serverId, String title, int count, String type, String image) {
        this.id = id;
        this.serverId = serverId;
        this.title = title;
        this.count = count;
        this.type = type;
        this.image = image;
    }

    public long getId() {
        return id;
    }

    public long getServerId() {
        return serverId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public boolean hasImage() {
        return !TextUtils.isEmpty(image);
    }

    public String getDesc() {
        return desc;
    }

    public boolean hasDesc() {
        return !TextUtils.isEmpty(desc);
    }

    public int getColor() {
        return AppHelper.parseColor(color);
    }

    public int getIcon() {
        // The same icons as Content.getTypeIcon; any other type gets the document icon.
        if (type != null) {
            switch (type) {
                case "private_package":
                case "public_package":
                case "package":
                    return R.drawable.ic_vector_folder_outline;
                case "publisher":
                    return R.drawable.ic_vector_publisher;
                case "event":
                    return R.drawable.ic_vector_time;
                case "author":
                    return R.drawable.ic_vector_author;
                case "keyword":
                    return R.drawable.ic_vector_offer;
            }
        }
        return R.drawable.ic_vector_doc;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
}
