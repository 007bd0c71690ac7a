/*
 * Describes a content source with a title, an optional config holding an address, and a type that
 * is excluded from both request and response serialization. isLinkable and getFormattedTitle
 * decide whether the address is shown as a link or appended to the title. The type getters map
 * Metadata.Type codes to a localized label and to an icon.
 */
package ir.selraren.cms.model;

import ir.dalrario.core.app.ContextProvider;
import ir.selraren.R;
import ir.selraren.cms.data.web.ExcludeFromRequest;
import ir.selraren.cms.data.web.ExcludeFromResponse;

public class Source {

    public static class Config {

        public String address;
    }

    public long id;
    public String title;
    public Config config;
    @ExcludeFromRequest
    @ExcludeFromResponse
    public String type;

    public Source(long id, String title, Config config) {
        this.id = id;
        this.title = title;
        this.config = config;
    }

    /**
     * Only a site with a non-null config address is linkable; the literal matches
     * Metadata.Type.SITE.
     */
    public boolean isLinkable() {
        return "site".equals(type) && config != null && config.address != null;
    }

    /**
     * Appends the address only when it exists and the source is not linkable. For example, title
     * Book A with address p. 12 and type book gives Book A: p. 12, while the same source with type
     * site gives just Book A.
     */
    public String getFormattedTitle() {
        return (config == null || config.address == null || isLinkable()) ? title : (title + ": " + config.address);
    }

    /**
     * Returns null for a null type and for any type outside these nine, such as PRICE.
     */
    public String getTypeName() {
        if (type == null)
            return null;
        String label = null;
        switch (type) {
            case Metadata.Type.SITE:
                label = ContextProvider.getString(R.string.content_source_type_label_site);
                break;
            case Metadata.Type.PAPER:
                label = ContextProvider.getString(R.string.content_source_type_label_paper);
                break;
            case Metadata.Type.NEWSPAPER:
                label = ContextProvider.getString(R.string.content_source_type_label_newspaper);
                break;
            case Metadata.Type.PUBLICATION:
                label = ContextProvider.getString(R.string.content_source_type_label_publication);
                break;
            case Metadata.Type.BOOK:
                label = ContextProvider.getString(R.string.content_source_type_label_book);
                break;
            case Metadata.Type.LECTURE:
                label = ContextProvider.getString(R.string.content_source_type_label_lecture);
                break;
            case Metadata.Type.POETRY:
                label = ContextProvider.getString(R.string.content_source_type_label_poetry);
                break;
            case Metadata.Type.MAGAZINE:
                label = ContextProvider.getString(R.string.content_source_type_label_magazine);
                break;
            case Metadata.Type.OTHER:
                label = ContextProvider.getString(R.string.content_source_type_label_other);
                break;
        }
        return label;
    }

    /**
     * All nine listed types share one drawable; 0 means no icon and is returned for a null or
     * unlisted type.
     */
    public int getTypeIcon() {
        if (type == null)
            return 0;
        int icon = 0;
        switch (type) {
            case Metadata.Type.SITE:
            case Metadata.Type.PAPER:
            case Metadata.Type.NEWSPAPER:
            case Metadata.Type.PUBLICATION:
            case Metadata.Type.BOOK:
            case Metadata.Type.LECTURE:
            case Metadata.Type.POETRY:
            case Metadata.Type.MAGAZINE:
            case Metadata.Type.OTHER:
                icon = R.drawable.ic_vector_language;
                break;
        }
        return icon;
    }
}
