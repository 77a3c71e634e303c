// Stand-in for the cloud SDK: refresh body {"username", "refresh"}.
package com.solvafen.core.users;

public class RefreshRequest {
  private final String username;
  private final String refresh;

  public RefreshRequest(String username, String refresh) {
    this.username = username;
    this.refresh = refresh;
  }
}
