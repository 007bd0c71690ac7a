package ir.selraren.cms.model;

/**
 * The writer of a comment, as the server sends it.
 */
public class User {
    private String name;
    private String avatar;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
