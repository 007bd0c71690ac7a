/*
 * Carries a server reply's status and id; status 0 counts as success.
 */
package ir.selraren.cms.model;

public class UserDataResponse {

  public long serverId;
  public int status;

  public boolean isSuccess() {
    return status == 0;
  }

  @Override
  public String toString() {
    return "{response: status: " + status + "server id: " + serverId + "}";
  }
}
