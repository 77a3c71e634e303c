// Stand-in for the cloud SDK: the client settings and session shared by the Retrofit client and its
// authorization interceptor (which reads the token from here on every request).
package com.solvafen.core;

import com.solvafen.core.oauth.AuthToken;

import java.net.URL;

public class ClientConfig {
  private URL zone5BaseUrl;
  private String clientID;
  private String clientSecret;
  private AuthToken token;
  private String userName;

  public void setZone5BaseUrl(URL zone5BaseUrl) { this.zone5BaseUrl = zone5BaseUrl; }

  public String getClientID() { return clientID; }
  public void setClientID(String clientID) { this.clientID = clientID; }

  public String getClientSecret() { return clientSecret; }
  public void setClientSecret(String clientSecret) { this.clientSecret = clientSecret; }

  public AuthToken getToken() { return token; }
  public void setToken(AuthToken token) { this.token = token; }

  public String getUserName() { return userName; }
  public void setUserName(String userName) { this.userName = userName; }
}
