/*
 * Reports sync progress as a Status and a message. The three shared instances carry an empty
 * message, and the constructor allows a custom one.
 */
package ir.selraren.cms.model;

public class SyncState {

    public static final SyncState STARTED = new SyncState(Status.STARTED, "");

    public static final SyncState FINISHED = new SyncState(Status.FINISHED, "");

    public static final SyncState FAILED = new SyncState(Status.FAILED, "");

    public enum Status {
        STARTED, FAILED, FINISHED
    }

    public Status status;

    public String message;

    public SyncState(Status status, String message) {
        this.status = status;
        this.message = message;
    }
}
