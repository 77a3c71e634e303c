// Stand-in for the cloud SDK: sets the User-Agent header of every API request.
package com.solvafen.retrofit.core;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class OkHttpClientInterceptor_UserAgent implements Interceptor {
  private final String userAgent;

  public OkHttpClientInterceptor_UserAgent(String userAgent) {
    this.userAgent = userAgent;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    return chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build());
  }
}
