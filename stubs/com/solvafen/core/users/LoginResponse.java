// Stand-in for the cloud SDK: login and refresh answer {"token", "refresh", "tokenExp" (epoch ms)}.
package com.solvafen.core.users;

public class LoginResponse {
  private String token;
  private String refresh;
  private Long tokenExp;

  public String getToken() { return token; }

  public String getRefresh() { return refresh; }

  public Long getTokenExp() { return tokenExp; }
}
