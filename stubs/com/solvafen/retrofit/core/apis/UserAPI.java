// Stand-in for the cloud SDK: the account endpoints, as a Retrofit interface.
package com.solvafen.retrofit.core.apis;

import com.solvafen.core.users.LoginRequest;
import com.solvafen.core.users.LoginResponse;
import com.solvafen.core.users.RefreshRequest;
import com.solvafen.core.users.RegisterUser;
import com.solvafen.core.users.User;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserAPI {
  @POST("users/login")
  Observable<Response<LoginResponse>> login(@Body LoginRequest request);

  @POST("users/register")
  Observable<Response<User>> register(@Body RegisterUser user);

  @POST("users/refresh")
  Observable<Response<LoginResponse>> refreshToken(@Body RefreshRequest request);

  @GET("users/logout")
  Observable<Response<Boolean>> logout();

  @GET("users/me")
  Observable<Response<User>> me();

  @POST("users/resetPassword")
  Observable<Response<Boolean>> resetPassword(@Query("email") String email);
}
