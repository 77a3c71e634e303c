// Stand-in for the cloud SDK: the token type the client builds from saved or received values.
package com.solvafen.core.oauth;

public class OAuthToken extends AuthToken {
  public OAuthToken(String token, String refreshToken, Long tokenExp) {
    super(token, refreshToken, tokenExp);
  }
}
