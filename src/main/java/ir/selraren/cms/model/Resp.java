/*
 * A generic response envelope that pairs a message and an int status with a payload of type Data.
 */
package ir.selraren.cms.model;

public class Resp<Data> {

    public String message;
    public int status;
    public Data data;
}
