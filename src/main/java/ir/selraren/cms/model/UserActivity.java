package ir.selraren.cms.model;

/**
 * Something the user did, kept in table activities until it is uploaded: entity "content" with
 * action visit, bookmark, rate (value = stars) or comment (value = text, parent = replied comment),
 * or entity "contents_search" (action = search type, value = title). date and uploadedAt are in
 * seconds; state 1 means uploaded. The server answers with the same list, each item with its
 * serverId and state.
 */
public class UserActivity {
    private long id;
    private long serverId;
    private String entity;
    private long entityId;
    private long parent;
    private String action;
    private String value;
    private int isActive;
    private String location;
    private long date;
    private int state;
    private long uploadedAt;

    public UserActivity() {
    }

    /**
     * A new activity is active, not uploaded yet, and dated now.
     */
    public UserActivity(String entity, long entityId, String action) {
        this.entity = entity;
        this.entityId = entityId;
        this.action = action;
        this.isActive = 1;
        this.date = System.currentTimeMillis() / 1000L;
    }

    public UserActivity(String entity, long entityId, String action, String value) {
        this(entity, entityId, action);
        this.value = value;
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

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public long getParent() {
        return parent;
    }

    public void setParent(long parent) {
        this.parent = parent;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getUploadedAt() {
        return uploadedAt;
    }

    public void setUploadedAt(long uploadedAt) {
        this.uploadedAt = uploadedAt;
    }
}
