/*
 * Integer codes for Metadata.state: IDLE is 0, POSTED is 1 and ERROR is 2.
 */
package ir.selraren.cms.model;

public class State {

    public static final int IDLE = 0, POSTED = 1, ERROR = 2;
}
