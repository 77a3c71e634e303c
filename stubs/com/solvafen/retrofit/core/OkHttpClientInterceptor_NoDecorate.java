// Stand-in for the cloud SDK: asks the server for plain JSON answers, without decoration, through the
// X-No-Decorate header.
package com.solvafen.retrofit.core;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class OkHttpClientInterceptor_NoDecorate implements Interceptor {
  @Override
  public Response intercept(Chain chain) throws IOException {
    return chain.proceed(chain.request().newBuilder().header("X-No-Decorate", "true").build());
  }
}
