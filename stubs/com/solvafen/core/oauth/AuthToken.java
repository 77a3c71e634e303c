// Stand-in for the cloud SDK: a bearer token with its refresh token and expiry (epoch ms; null or
// -1 when unknown).
package com.solvafen.core.oauth;

public class AuthToken {
  // A token this close to its expiry is refreshed ahead of time.
  private static final long REFRESH_MARGIN_MS = 5 * 60 * 1000L;

  private final String token;
  private final String refreshToken;
  private final Long tokenExp;

  protected AuthToken(String token, String refreshToken, Long tokenExp) {
    this.token = token;
    this.refreshToken = refreshToken;
    this.tokenExp = tokenExp;
  }

  public String getToken() { return token; }

  public String getRefreshToken() { return refreshToken; }

  public Long getTokenExp() { return tokenExp; }

  // Refresh only when there is a refresh token to do it with, and the expiry is missing or near.
  public boolean requiresRefresh() {
    if (refreshToken == null || refreshToken.isEmpty()) {
      return false;
    }
    return tokenExp == null || tokenExp <= 0 || tokenExp - System.currentTimeMillis() < REFRESH_MARGIN_MS;
  }
}
