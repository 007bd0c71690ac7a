/*
 * Reports a network operation's state as a Status and a message; the shared instances cover the
 * common states, and the constructor allows others.
 */
package ir.selraren.cms.model;

import ir.dalrario.core.app.ContextProvider;
import ir.selraren.R;

public class NetworkState {

    /**
     * The message is read from resources through ContextProvider when the class is first loaded,
     * and it stays fixed after that. The other constants carry an empty message.
     */
    public static final NetworkState NO_CONNECTION = new NetworkState(Status.NO_CONNECTION, ContextProvider.getString(R.string.error_internet_connection));

    public static final NetworkState LOADING = new NetworkState(Status.LOADING, "");

    public static final NetworkState SUCCESS = new NetworkState(Status.SUCCESS, "");

    public static final NetworkState FINISHED = new NetworkState(Status.FINISHED, "");

    public static final NetworkState FAILED = new NetworkState(Status.FAILED, "");

    public enum Status {
        NO_CONNECTION, LOADING, SUCCESS, FAILED, FINISHED
    }

    public Status status;
    public String message;

    public NetworkState(Status status, String message) {
        this.status = status;
        this.message = message;
    }
}
