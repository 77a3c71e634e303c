/*
 * Holds one process-wide client for the user and activities endpoints, built on
 * SpecializedRetrofit. The static init reads the saved token, refresh token, expiry and email from
 * PreferencesData and hands them to the inherited init, which fills the shared ClientConfig and
 * builds the API proxies. getInstance returns null until init has run. Every request method calls
 * blockingFirst on an RxJava call, so it holds the calling thread until the response or an error
 * arrives, and Android forbids that on the main thread.
 */
package com.dorsavia.globe.api;

import android.content.Context;

import com.dorsavia.globe.preference.PreferencesData;
import com.solvafen.core.activities.DataFileUploadIndex;
import com.solvafen.core.oauth.AuthToken;
import com.solvafen.core.oauth.OAuthToken;
import com.solvafen.core.users.LoginRequest;
import com.solvafen.core.users.LoginResponse;
import com.solvafen.core.users.RefreshRequest;
import com.solvafen.core.users.RegisterUser;
import com.solvafen.core.users.User;
import com.solvafen.retrofit.core.apis.ActivitiesAPI;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class SpecializedAPI extends SpecializedRetrofit {
    /**
     * Replaced by each call to init, so callers should fetch it through getInstance rather than
     * keep a reference.
     */
    private static SpecializedAPI INSTANCE;
    static Context APP_CONTEXT;

    private SpecializedAPI() {
    }

    public static SpecializedAPI getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        // Storing the application context keeps this static field from holding on to an Activity
        // passed in by a caller.
        APP_CONTEXT = context.getApplicationContext();
        INSTANCE = new SpecializedAPI();
        String token = PreferencesData.getAUTH_Token(APP_CONTEXT);
        String refreshToken = PreferencesData.getAUTH_RefreshToken(APP_CONTEXT);
        long tokenExp = PreferencesData.getAUTH_TokenExp(APP_CONTEXT);
        String username = PreferencesData.getAUTH_Email(APP_CONTEXT);

        OAuthToken oAuthToken = new OAuthToken(token, refreshToken, tokenExp);

        // Calls the inherited protected init: it stores the token and username in clientConfig,
        // then builds the OkHttp client and the user and activities proxies.
        INSTANCE.init(oAuthToken, username);
    }

    /**
     * Updates the same ClientConfig object that was handed to the authorization interceptor, so no
     * rebuild of Retrofit happens here.
     */
    public void reset(AuthToken authToken, String userName) {
        this.clientConfig.setToken(authToken);
        this.clientConfig.setUserName(userName);
    }

    /**
     * Rebuilds the singleton from whatever PreferencesData now holds. The static init creates yet
     * another instance, so getInstance afterwards returns a different object from the one clear
     * was called on.
     */
    public void clear() {
        INSTANCE = new SpecializedAPI();
        this.init(APP_CONTEXT);
    }

    /**
     * Login.
     *
     * @param userName name of user
     * @param password password of user
     * @return user login response
     * @throws Exception exception
     */
    public Response<LoginResponse> login(final String userName, String password) throws Exception {
        // Client ID and secret come from the config filled in by the superclass constructor. The
        // secret is null there.
        LoginRequest request = new LoginRequest(userName, password, this.clientConfig.getClientID(), this.clientConfig.getClientSecret());
        return this.userApi
                .login(request)
                .blockingFirst();
    }

    public Response<User> register(String email, String password, String firstName, String lastName) throws Exception{
        RegisterUser user = new RegisterUser();
        user.setEmail(email);
        user.setPassword(password);
        user.setFirstname(firstName);
        user.setLastname(lastName);
        return this.userApi.register(user).blockingFirst();

    }

    /**
     * Refresh Token.
     *
     * @return refresh token response
     * @throws Exception exception
     */
    public Response<LoginResponse> refreshToken() throws Exception {
        // Uses the stored username and the refresh token from init or reset. A null token here
        // would throw a NullPointerException before any request is made.
        RefreshRequest request = new RefreshRequest(getUserName(), getToken().getRefreshToken());
        return this.userApi
                .refreshToken(request)
                .blockingFirst();
    }

    /**
     * Logout.
     *
     * @return logout response
     * @throws Exception exception
     */
    public Response<Boolean> logout() throws Exception {
        return this.userApi
                .logout()
                .blockingFirst();
    }

    /**
     * Yields null for an unsuccessful HTTP status. Transport errors surface as exceptions from
     * blockingFirst instead.
     */
    public User me() throws Exception {
        User user = null;
        Response<User> response = this.userApi.me().blockingFirst();
        if (response.isSuccessful()) {
            user = response.body();
        }
        return user;
    }


    /**
     * Get the current auth token.
     *
     * @return auth token.
     */
    public AuthToken getToken() {
        return this.clientConfig.getToken();
    }

    /**
     * Get the current username.
     *
     * @return username.
     */
    public String getUserName() {
        return this.clientConfig.getUserName();
    }
    /**
     * Request a password reset for the given email.
     */
    public Response<Boolean> resetPassword(String email) {

        return this.userApi.resetPassword(email).blockingFirst();
    }
    /**
     * The multipart part and filename body are built by ActivitiesAPI helpers, and null is passed
     * for the metadata part. Retrofit gives a null body for non-2xx responses, so the result may
     * be null.
     */
    public DataFileUploadIndex uploadWithNoMetadata(File dataFile) throws Exception {
        MultipartBody.Part file = ActivitiesAPI.constructForFileUpload(dataFile);
        RequestBody name = ActivitiesAPI.constructForFileUploadFileFilename(dataFile);
        Response<DataFileUploadIndex> index = activitiesApi.upload(file, name, null).blockingFirst();
        return index.body();
    }
    /**
     * Polls the upload with the id from an earlier upload. As with the upload itself, the result
     * is null when the status is unsuccessful.
     */
    public DataFileUploadIndex uploadStatus(long id) throws Exception {
        Response<DataFileUploadIndex> index = activitiesApi.uploadStatus(id).blockingFirst();
        return index.body();
    }
}
