/*
 * Runs SpecializedAPI against a MockWebServer on the loopback address, with no saved session. Each
 * test queues JSON answers in the order the client's calls will consume them. It then takes the
 * recorded requests back in that same order to check their paths, bodies and Authorization
 * headers. setUp must set the "globe.api.url" property before SpecializedAPI.init so the client is
 * built against this server; tearDown clears the property so it does not leak into other test
 * classes.
 */
package com.dorsavia.globe.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvafen.core.users.LoginResponse;
import com.solvafen.retrofit.core.utilities.Z5Utilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Response;

/**
 * The cloud client against a local HTTP peer, with no saved session: tokens come only from the
 * login and refresh answers.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecializedAPITest {
    private static final String ME = "{\"id\":7,\"firstname\":\"Ann\",\"lastname\":\"Lee\",\"email\":\"ann@example.com\"}";

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system pick a free port; server.url("/") on the next line gives the
        // address actually bound.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("globe.api.url", server.url("/").toString());
        SpecializedAPI.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("globe.api.url");
        server.shutdown();
    }

    private static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body);
    }

    @Test
    public void meCarriesTheTokenOfTheLastLoginOrRefresh() throws Exception {
        SpecializedAPI api = SpecializedAPI.getInstance();
        long now = System.currentTimeMillis();
        // tokenExp is an epoch time in milliseconds: now + 10_000 puts expiry ten seconds ahead,
        // which requiresRefresh later reports as too close.
        server.enqueue(json(200, "{\"token\":\"t1\",\"refresh\":\"r1\",\"tokenExp\":" + (now + 10_000) + "}"));
        server.enqueue(json(200, ME));
        assertTrue(api.login("ann@example.com", "secret").isSuccessful());
        assertEquals("Ann", api.me().getFirstname());

        // takeRequest hands requests back in arrival order, so the first is the login and the next
        // is the me call queued after it.
        RecordedRequest login = server.takeRequest();
        assertEquals("/users/login", login.getPath());
        assertNull(login.getHeader("Authorization"));
        assertTrue(login.getBody().readUtf8().contains("\"username\":\"ann@example.com\""));
        assertEquals("Bearer t1", server.takeRequest().getHeader("Authorization"));
        // Ten seconds from expiry: the start screen refreshes instead of going on.
        assertTrue(api.getToken().requiresRefresh());

        // A second login-shaped answer feeds refreshToken: new token t2, new refresh r2, expiry
        // one hour ahead.
        server.enqueue(json(200, "{\"token\":\"t2\",\"refresh\":\"r2\",\"tokenExp\":" + (now + 3_600_000) + "}"));
        server.enqueue(json(200, ME));
        assertTrue(api.refreshToken().isSuccessful());
        api.me();

        // The refresh request must carry the refresh value from the earlier login answer (r1), not
        // r2.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("\"refresh\":\"r1\""));
        assertEquals("Bearer t2", server.takeRequest().getHeader("Authorization"));
        assertFalse(api.getToken().requiresRefresh());
    }

    @Test
    public void aRefusedLoginGivesTheServersMessageAndNoToken() throws Exception {
        server.enqueue(json(401, "{\"message\":\"Wrong email or password\"}"));
        Response<LoginResponse> response = SpecializedAPI.getInstance().login("ann@example.com", "bad");

        assertFalse(response.isSuccessful());
        assertEquals("Wrong email or password", Z5Utilities.parseErrorResponse(response).getMessage());
        // After a 401 the client holds an empty token string rather than a null one.
        assertEquals("", SpecializedAPI.getInstance().getToken().getToken());
    }
}
