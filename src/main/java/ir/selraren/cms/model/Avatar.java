/*
 * Avatar response holding a picture value; a status of 0 is the only success.
 */
package ir.selraren.cms.model;

public class Avatar {
    public int status;
    public String pic;

    public boolean isSuccess() {
        return status == 0;
    }
}
