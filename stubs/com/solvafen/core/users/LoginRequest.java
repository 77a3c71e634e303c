// Stand-in for the cloud SDK: login body {"username", "password", "clientId", "clientSecret"}.
package com.solvafen.core.users;

public class LoginRequest {
  private final String username;
  private final String password;
  private final String clientId;
  private final String clientSecret;

  public LoginRequest(String username, String password, String clientId, String clientSecret) {
    this.username = username;
    this.password = password;
    this.clientId = clientId;
    this.clientSecret = clientSecret;
  }
}
