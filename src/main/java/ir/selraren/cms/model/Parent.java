package ir.selraren.cms.model;

/**
 * The comment that a reply answers: its writer and text.
 */
public class Parent {
    private User user;
    private String value;

    public User getUser() {
        return user;
    }

    public String getValue() {
        return value;
    }
}
