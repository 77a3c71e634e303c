/*
 * Base for the service client: it holds one ClientConfig that every proxy and the authorization
 * interceptor share. The constructor fills in the base URL, client ID and secret. init then stores
 * the token and username and builds an OkHttp client with user-agent, authorization and logging
 * interceptors. From it, init creates only the user and activities proxies; the other API fields
 * stay null. Token refreshes reported through the delegate are written back into the same config,
 * so later requests see the new token.
 */
package com.dorsavia.globe.api;

import android.util.Log;

import com.google.gson.Gson;
import com.solvafen.core.ClientConfig;
import com.solvafen.core.Z5AuthorizationDelegate;
import com.solvafen.core.oauth.AuthToken;
import com.solvafen.core.terms.TermsAndConditions;
import com.solvafen.core.utils.GsonManager;
import com.solvafen.retrofit.core.OkHttpClientCookieJar;
import com.solvafen.retrofit.core.OkHttpClientInterceptor_Authorization;
import com.solvafen.retrofit.core.OkHttpClientInterceptor_NoDecorate;
import com.solvafen.retrofit.core.OkHttpClientInterceptor_UserAgent;
import com.solvafen.retrofit.core.apis.ActivitiesAPI;
import com.solvafen.retrofit.core.apis.MetricsAPI;
import com.solvafen.retrofit.core.apis.OAuthAPI;
import com.solvafen.retrofit.core.apis.TermsAPI;
import com.solvafen.retrofit.core.apis.ThirdPartyTokenAPI;
import com.solvafen.retrofit.core.apis.UserAPI;
import com.solvafen.retrofit.core.apis.UserAgentAPI;

import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SpecializedRetrofit {

    public final static String TAG = SpecializedRetrofit.class.getSimpleName();

    /**
     * Host name only, without a scheme. getBaseEndpoint adds the https prefix.
     */
    private String server = "api-sp.todaysplan.com.au";

    //App ID :
    private String clientID = "YOUR_CLIENT_ID";
    private String clientSecret = null;


    final protected ClientConfig clientConfig = new ClientConfig();

    /**
     * Always https, unless the system property globe.api.url names another base URL (such as
     * http://127.0.0.1:8080/). The server field holds only the host name.
     */
    public String getBaseEndpoint() {
        return System.getProperty("globe.api.url", String.format("https://%s", this.server));
    }

    public SpecializedRetrofit() {
        // A malformed property value makes new URL throw, and the catch swallows it. In that case
        // the client ID and secret are not set either.
        try{
            this.clientConfig.setZone5BaseUrl(new URL(getBaseEndpoint()));
            this.clientConfig.setClientID(this.clientID);
            this.clientConfig.setClientSecret(this.clientSecret);
        } catch(Exception e) {

        }

    }

    protected UserAPI userApi = null;
    protected TermsAPI termsApi = null;
    protected ActivitiesAPI activitiesApi = null;
    protected MetricsAPI metricsApi = null;
    protected ThirdPartyTokenAPI thirdPartyApi = null;
    protected OAuthAPI authApi = null;
    protected UserAgentAPI agentApi = null;

    /**
     * Replaced on every buildRetrofit call, so it always refers to the interceptor of the most
     * recent client.
     */
    protected OkHttpClientInterceptor_Authorization auth = null;

    /**
     * Passed to the authorization interceptor. A new token it reports is stored in clientConfig,
     * and the log shows only whether each token is present.
     */
    protected Z5AuthorizationDelegate delegate = new Z5AuthorizationDelegate(){

        @Override
        public void onAuthTokenUpdated(final AuthToken token) {
            Log.d(TAG,"onAuthTokenUpdated");
            Log.d(TAG, " Token= " + (token.getToken() != null ? "***" : "null"));
            Log.d(TAG, " RefreshToken= " + (token.getRefreshToken() != null ? "***" : "null"));
            Log.d(TAG, " TokenExp= " + token.getTokenExp());

            clientConfig.setToken(token);
        }

        @Override
        public void onTermsUpdated(final List<TermsAndConditions> terms) {

        }
    };

    /**
     * OkHttp runs application interceptors in the order added: noDecorate, agent, auth, then log.
     * Logging therefore sees the Authorization header already set, which is why the logger masks
     * it. The scalars converter is registered before Gson, so String and primitive bodies are read
     * as plain text and everything else goes through Gson. The RxJava2 adapter lets the API
     * interfaces return Observables.
     */
    protected Retrofit buildRetrofit(ClientConfig cfg) {
        OkHttpClientInterceptor_NoDecorate noDecorate = new OkHttpClientInterceptor_NoDecorate();
        this.auth =  new OkHttpClientInterceptor_Authorization(cfg, delegate);
        OkHttpClientInterceptor_UserAgent agent = new OkHttpClientInterceptor_UserAgent("Mozilla/5.0 Google Mobile");
        OkHttpClientInterceptor_Logging log = new OkHttpClientInterceptor_Logging();

        Gson gson =  GsonManager.getInstance();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseEndpoint())
                .client(new OkHttpClient.Builder()
                        .cookieJar(new OkHttpClientCookieJar())
                        .addInterceptor(noDecorate)
                        .addInterceptor(agent)
                        .addInterceptor(auth)
                        .addInterceptor(log)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .callTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .cache(null)
                        .build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit;
    }

    /**
     * Each call builds a fresh OkHttp client and Retrofit instance and replaces both proxies. Any
     * other fields remain as they were.
     */
    protected void init(AuthToken token, String username) {
        this.clientConfig.setToken(token);
        this.clientConfig.setUserName(username);

        Retrofit retrofit = this.buildRetrofit(this.clientConfig);
        this.userApi = retrofit.create(UserAPI.class);
        this.activitiesApi = retrofit.create(ActivitiesAPI.class);
    }
}
