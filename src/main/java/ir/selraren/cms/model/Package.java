package ir.selraren.cms.model;

import android.text.TextUtils;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * A package as the server lists it in a package set or on its own page. type tells what a tap
 * opens: "link" (value is a URL), "query" (value is the search text), "content", or a search type.
 */
public class Package {
    private long id;
    private String title;
    private String desc;
    private String image;
    private String type;
    private String value;
    private Publisher publisher;
    private List<Subpackage> subpackages;
    private int subpackageCount;
    private int contentsCount;
    private AttachmentsCount attachmentsCount;
    private int attachmentsSize;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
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

    public boolean hasImage() {
        return !TextUtils.isEmpty(image);
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public Publisher getPublisher() {
        return publisher;
    }

    public List<Subpackage> getSubpackages() {
        return subpackages;
    }

    public int getSubpackageCount() {
        return subpackageCount;
    }

    public int getContentsCount() {
        return contentsCount;
    }

    public String getFormattedContentCount() {
        return String.format(Locale.ENGLISH, "%s", contentsCount);
    }

    public AttachmentsCount getAttachmentsCount() {
        return attachmentsCount;
    }

    public int getAttachmentsSize() {
        return attachmentsSize;
    }

    /**
     * Compares what a package row shows: id, title, description, image and counts.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Package other = (Package) o;
        return id == other.id &&
                contentsCount == other.contentsCount &&
                subpackageCount == other.subpackageCount &&
                TextUtils.equals(title, other.title) &&
                TextUtils.equals(desc, other.desc) &&
                TextUtils.equals(image, other.image);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title, desc, image, contentsCount, subpackageCount);
    }
}
