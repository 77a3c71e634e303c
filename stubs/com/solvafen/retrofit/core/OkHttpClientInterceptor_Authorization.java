// Stand-in for the cloud SDK: adds "Authorization: Bearer <token>" from the shared ClientConfig (read
// on each request, so a new token applies at once), and hands the token of a successful login or
// refresh answer to the delegate as an AuthToken.
package com.solvafen.retrofit.core;

import com.solvafen.core.ClientConfig;
import com.solvafen.core.Z5AuthorizationDelegate;
import com.solvafen.core.oauth.AuthToken;
import com.solvafen.core.oauth.OAuthToken;
import com.solvafen.core.users.LoginResponse;
import com.solvafen.core.utils.GsonManager;
import com.solvafen.retrofit.core.apis.UserAPI;

import java.io.IOException;
import java.lang.reflect.Method;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Invocation;

public class OkHttpClientInterceptor_Authorization implements Interceptor {
  private final ClientConfig config;
  private final Z5AuthorizationDelegate delegate;

  public OkHttpClientInterceptor_Authorization(ClientConfig config, Z5AuthorizationDelegate delegate) {
    this.config = config;
    this.delegate = delegate;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    AuthToken token = config.getToken();
    if (token != null && token.getToken() != null && !token.getToken().isEmpty()) {
      request = request.newBuilder().header("Authorization", "Bearer " + token.getToken()).build();
    }
    Response response = chain.proceed(request);

    // Retrofit tags each request with the interface method that made it.
    Invocation invocation = request.tag(Invocation.class);
    Method method = invocation == null ? null : invocation.method();
    if (response.isSuccessful() && method != null && method.getDeclaringClass() == UserAPI.class
        && (method.getName().equals("login") || method.getName().equals("refreshToken"))) {
      LoginResponse answer = GsonManager.getInstance().fromJson(response.peekBody(Long.MAX_VALUE).string(), LoginResponse.class);
      if (answer != null && answer.getToken() != null) {
        delegate.onAuthTokenUpdated(new OAuthToken(answer.getToken(), answer.getRefresh(), answer.getTokenExp()));
      }
    }
    return response;
  }
}
