/*
 * Reports login progress as a Status plus an optional message. Every shared constant carries a
 * null message, and the public constructor lets a message travel with the state.
 */
package ir.selraren.cms.model;

public class LoginState {

    public static final LoginState IDLE = new LoginState(Status.IDLE, null);

    public static final LoginState WAITING = new LoginState(Status.WAITING, null);

    public static final LoginState LOGING = new LoginState(Status.LOGING, null);

    public static final LoginState PROFILE = new LoginState(Status.PROFILE, null);

    public static final LoginState SUCCESS = new LoginState(Status.SUCCESS, null);

    public static final LoginState FAILED = new LoginState(Status.FAILED, null);

    public enum Status {
        IDLE, WAITING, LOGING, FAILED, PROFILE, SUCCESS
    }

    public Status status;
    /**
     * Null on every shared constant, so readers must handle a missing message.
     */
    public String message;

    public LoginState(Status status, String message) {
        this.status = status;
        this.message = message;
    }
}
