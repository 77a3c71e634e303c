/*
 * Logs each outgoing request's headers and URL, then the response summary once the rest of the
 * chain returns it. The request itself is passed on unchanged.
 */
package com.dorsavia.globe.api;

import android.util.Log;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpClientInterceptor_Logging implements Interceptor {
	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		// keep the bearer token out of the log
		Headers headers = request.headers();
		if (headers.get("Authorization") != null) {
			// Only the copy that is logged is masked. The request sent on still carries the real
			// Authorization value.
			headers = headers.newBuilder().set("Authorization", "***").build();
		}
		Log.d("Logging", headers.toString());
		Log.d("Logging", request.url().toString());

		Response response = chain.proceed(request);

		Log.d("Logging", response.toString());

		return response;
	}
}
