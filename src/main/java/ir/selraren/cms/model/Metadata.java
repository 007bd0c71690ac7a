/*
 * Models one metadata row that links a concept or content to a typed value such as an author,
 * price or package. Table and Type hold the string codes stored in the table and type fields, and
 * the int state holds one of the State codes. Fields marked @ExcludeFromResponse sit beside the
 * others. equals and hashCode compare the same eleven fields and leave out localConceptId, message
 * and uploadedAt, so two rows that differ only in those count as equal.
 */
package ir.selraren.cms.model;

import android.text.TextUtils;

import ir.selraren.cms.data.web.ExcludeFromResponse;

import java.util.Objects;

public class Metadata {

    /**
     * String codes for the table field; the five-argument constructor always uses CONCEPT.
     */
    public static final class Table {
        public static final String CONCEPT = "concept";
        public static final String CONTENTS = "contents";
        public static final String EVENT = "event";
        public static final String OWNER = "owner";
        public static final String REFERENCE = "reference";
        public static final String ATTACHMENT = "attachment";
    }

    /**
     * String codes for the type field; Search and Source switch on several of these same values.
     */
    public static final class Type {
        public static final String CREATOR = "creator";
        public static final String AUTHOR = "author";
        public static final String PUBLISHER = "publisher";
        public static final String SITE = "site";
        public static final String PRICE = "price";
        public static final String PREVIEW = "preview";
        public static final String BOOK = "book";
        public static final String PACKAGE = "package";
        public static final String USER = "user";
        public static final String CAST = "cast";
        public static final String OTHER = "other";
        public static final String PRIVATE_PACKAGE = "private_package";
        public static final String PUBLIC_PACKAGE = "public_package";
        public static final String SUBSCRIBABLE_PACKAGE = "subscribable_package";
        public static final String FREE = "free";
        public static final String PURCHASED = "purchased";
        public static final String AUDIENCE = "audience";
        public static final String NEWSPAPER = "newspaper";
        public static final String MAGAZINE = "magazine";
        public static final String POETRY = "poetry";
        public static final String LECTURE = "lecture";
        public static final String PUBLICATION = "publication";
        public static final String KEYWORD = "keyword";
        public static final String EVENT = "event";
        public static final String PAPER = "paper";
        public static final String CONTENT_COUNT = "content_count";
        public static final String SIZE = "size";
        public static final String DOWNLOAD = "download";
        public static final String NEED_PURCHASE = "need_purchase";
        public static final String NEED_FOLLOW = "need_follow";
    }


    /**
     * Local row id; unlike localConceptId, it takes part in equals and hashCode.
     */
    private long id;
    /**
     * Local id of the owning concept; it is ignored by equals and hashCode.
     */
    @ExcludeFromResponse
    private long localConceptId;
    /**
     * The five-argument constructor fills this from its conceptId argument, so serverId and
     * conceptId start out equal.
     */
    private long serverId;
    private long conceptId;
    private long contentId;
    private String table;
    private String type;
    private String title;
    private String image;
    private String config;
    /**
     * One of the State codes (IDLE, POSTED, ERROR), and the five-argument constructor starts it at
     * IDLE. Unlike the other excluded fields, it takes part in equals and hashCode.
     */
    @ExcludeFromResponse
    private int state;
    @ExcludeFromResponse
    private String message;
    @ExcludeFromResponse
    private long uploadedAt;
    /**
     * An integer flag that equals compares directly, so rows with 0 and 1 are unequal.
     */
    private int isDeleted;

    /**
     * Starts type as an empty string so getType does not return null for a fresh object; the other
     * string fields stay null.
     */
    public Metadata() {
        type = "";
    }

    /**
     * Builds a concept-table row in which conceptId fills both serverId and conceptId, table is
     * CONCEPT and state is IDLE; id stays 0 until setId is called.
     */
    public Metadata(long localConceptId, long conceptId, long contentId, String type, String title) {
        this.localConceptId = localConceptId;
        this.serverId = conceptId;
        this.conceptId = conceptId;
        this.contentId = contentId;
        this.table = Table.CONCEPT;
        this.type = type;
        this.title = title;
        this.state = State.IDLE;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public long getConceptId() {
        return conceptId;
    }

    public void setConceptId(long conceptId) {
        this.conceptId = conceptId;
    }

    public long getLocalConceptId() {
        return localConceptId;
    }

    public void setLocalConceptId(long localConceptId) {
        this.localConceptId = localConceptId;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getType() {
        return type;
    }

    /**
     * Maps null to an empty string, so type stays non-null when it is set through here.
     */
    public void setType(String type) {
        this.type = type == null ? "" : type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getUploadedAt() {
        return uploadedAt;
    }

    public void setUploadedAt(long uploadedAt) {
        this.uploadedAt = uploadedAt;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * False for both a null and an empty image, because it uses TextUtils.isEmpty.
     */
    public boolean hasImage() {
        return !TextUtils.isEmpty(image);
    }

    public boolean hasConfig() {
        return !TextUtils.isEmpty(config);
    }

    /**
     * Strings are compared with TextUtils.equals, so two nulls match but a null title and an empty
     * title do not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Metadata metadata = (Metadata) o;
        return id == metadata.id &&
                serverId == metadata.serverId &&
                conceptId == metadata.conceptId &&
                contentId == metadata.contentId &&
                state == metadata.state &&
                isDeleted == metadata.isDeleted &&
                TextUtils.equals(table, metadata.table) &&
                TextUtils.equals(type, metadata.type) &&
                TextUtils.equals(title, metadata.title) &&
                TextUtils.equals(image, metadata.image) &&
                TextUtils.equals(config, metadata.config);
    }

    /**
     * Hashes exactly the fields that equals compares, so equal rows hash alike; a change to one
     * method must be mirrored in the other.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, serverId, conceptId, contentId, table, type, title, image, config, state, isDeleted);
    }
}
