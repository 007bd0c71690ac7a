package ir.selraren.cms.model;

/**
 * What a package list shows: type tells which list (packages of a set, of a publisher, or the
 * children of a package) and id names the owner.
 */
public class PackagesRequest {
    public final long id;
    public final int type;
    public final String title;

    public PackagesRequest(long id, int type, String title) {
        this.id = id;
        this.type = type;
        this.title = title;
    }
}
