/*
 * Drives the login, sign-up and main screens through Robolectric against a CloudServer that starts
 * once for the class. The server starts on a free port, and its URL is put in a system property
 * before any test's application starts. Tests click views found by id or by visible text, then
 * wait with host.idleUntil for a toast, the welcome layout or a started intent, because the
 * server's answers arrive only after the click. The server stays up between tests, so each test
 * registers its own e-mail address. Its refresh and logout counters are read before an action and
 * compared after it.
 */
package com.dorsavia.globe.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dorsavia.globe.DashboardFragment;
import com.dorsavia.globe.MainActivity;
import com.dorsavia.globe.R;
import com.dorsavia.globe.api.SpecializedAPI;
import com.dorsavia.globe.preference.PreferencesData;
import com.google.android.material.navigation.NavigationView;
import com.solvafen.core.oauth.OAuthToken;
import com.solvafen.core.users.LoginResponse;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.AndroidHost;
import standin.CloudServer;

/**
 * The account jobs through the app's screens, against the stand-in cloud server. The server starts
 * before the first test's application, so MainApplication's SpecializedAPI.init already points at it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Upper bound in milliseconds for each idleUntil wait.
     */
    private static final long WAIT = 10_000;
    private static CloudServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private AndroidHost host;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 picks a free port; getBaseUrl then reports the real address for the property.
        server = new CloudServer(0).start();
        System.setProperty("globe.api.url", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("globe.api.url");
        server.stop();
    }

    @Before
    public void setUp() {
        // A fresh AndroidHost per test, prepared before any activity is built.
        host = new AndroidHost().prepareDevice();
    }

    @Test
    public void signUpFromTheLoginScreenFillsInTheNewEmail() throws Exception {
        LoginActivity login = startApp();
        Intent request = openSignUp(login);
        // Built from the very intent the login screen started for a result, so its result can be
        // routed back below.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, request).setup().get();

        fillSignUp(signUp, "", "Lee", "bo@example.com", "pw1", "pw1");
        assertToast(app.getString(R.string.alert_input_first_name));
        fillSignUp(signUp, "Bo", "Lee", "bo@example.com", "pw1", "pw2");
        assertToast(app.getString(R.string.alert_confirm_pwd));
        // A mismatched confirmation empties the confirm field as well as showing the toast.
        assertEquals("", text(signUp, R.id.etConfirmPassword));

        fillSignUp(signUp, "Bo", "Lee", "bo@example.com", "pw1", "pw1");
        assertTrue(host.idleUntil(signUp::isFinishing, WAIT));
        ShadowActivity result = shadowOf(signUp);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The result is handed to the login screen by hand, with the same request intent, since
        // the two activities were built separately.
        shadowOf(login).receiveResult(request, result.getResultCode(), result.getResultIntent());
        assertEquals("bo@example.com", text(login, R.id.etEmailAddress));

        // Same e-mail a second time: the server refuses it, and the screen shows the message and
        // stays open.
        SignUpActivity again = Robolectric.buildActivity(SignUpActivity.class, openSignUp(login)).setup().get();
        fillSignUp(again, "Bo", "Other", "bo@example.com", "pw3", "pw3");
        assertToast("An account with this e-mail already exists");
        assertFalse(again.isFinishing());
    }

    @Test
    public void signInShowsTheNameAndOpensMainActivity() throws Exception {
        // Registers through the API directly so that this test exercises only the login screen.
        SpecializedAPI.getInstance().register("ann@example.com", "secret1", "Ann", "Lee");
        LoginActivity login = startApp();

        logIn(login, "ann@example.com", "wrong");
        assertToast("Wrong e-mail or password");
        // A refused login leaves the welcome layout hidden.
        assertEquals(View.GONE, login.findViewById(R.id.layoutWelcome).getVisibility());

        Intent main = signIn(login, "ann@example.com", "secret1", "Ann Lee");
        assertTrue(login.isFinishing());
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // A short idle lets MainActivity commit its dashboard fragment before it is looked up by
        // tag.
        host.idle(100);
        assertNotNull(opened.getSupportFragmentManager().findFragmentByTag(DashboardFragment.TAG));
    }

    @Test
    public void aSavedSessionGoesStraightOnAndAnExpiredOneIsRefreshedFirst() throws Exception {
        SpecializedAPI.getInstance().register("cy@example.com", "pw", "Cy", "Ng");
        signIn(startApp(), "cy@example.com", "pw", "Cy Ng");

        // A new start: MainApplication loads the saved session, then the launcher opens.
        SpecializedAPI.init(app);
        // After init reloads the saved session, the refresh count is taken to prove that a
        // still-valid token is used without a refresh.
        int refreshes = server.getRefreshCount();
        welcomed(startApp(), "Cy Ng");
        assertEquals(refreshes, server.getRefreshCount());
        // Closed during the welcome: the closed screen opens nothing.
        ActivityController<LoginActivity> closed = Robolectric.buildActivity(LoginActivity.class).setup();
        // Idles long enough for the welcome to show but not for the next screen to open.
        host.idle(100);
        assertEquals(View.VISIBLE, closed.get().findViewById(R.id.layoutWelcome).getVisibility());
        closed.pause().stop().destroy();
        // After destroy, two seconds pass with no activity started, so the welcome's delayed step
        // is dropped once the screen is gone.
        host.idle(2000);
        assertNull(shadowOf(closed.get()).getNextStartedActivity());

        // A session saved by an earlier run with a 1 s token (the login screen would refresh so
        // short a token at once), started again once the token has run out on the server.
        server.setTokenLifetimeMs(1000);
        // Logs in with a one-second token lifetime and stores the answer as the saved session.
        LoginResponse saved = SpecializedAPI.getInstance().login("cy@example.com", "pw").body();
        PreferencesData.saveAUTH(app, "cy@example.com", saved.getToken(), saved.getTokenExp(), saved.getRefresh());
        // Restores an hour-long lifetime, so the coming refresh hands out a token that lasts.
        server.setTokenLifetimeMs(3_600_000);
        // 1200 ms is more than the 1000 ms lifetime, so the saved token has run out on the server.
        Thread.sleep(1200);
        SpecializedAPI.init(app);
        // With the expired token, me answers null, showing that the server now refuses it.
        assertNull(SpecializedAPI.getInstance().me());

        welcomed(startApp(), "Cy Ng");
        // Exactly one refresh happened, and the stored token was replaced by the new one.
        assertEquals(refreshes + 1, server.getRefreshCount());
        assertNotEquals(saved.getToken(), PreferencesData.getAUTH_Token(app));
        assertEquals("Cy", SpecializedAPI.getInstance().me().getFirstname());
    }

    @Test
    public void forgotPasswordTellsAKnownFromAnUnknownEmail() throws Exception {
        SpecializedAPI.getInstance().register("dee@example.com", "pw", "Dee", "Fox");
        LoginActivity login = startApp();
        resetPassword(login, "dee@example.com");
        assertToast(app.getString(R.string.msg_reset_pwd_success));
        resetPassword(login, "nobody@example.com");
        assertToast(app.getString(R.string.msg_reset_pwd_failed));

        // Turned while the dialog is up: the screen comes back, without the dialog.
        ActivityController<LoginActivity> turned = Robolectric.buildActivity(LoginActivity.class).setup();
        set(turned.get(), R.id.etEmailAddress, "dee@example.com");
        // The forgot-password control is found by its text anywhere under the decor view.
        byText(turned.get().getWindow().getDecorView(), login.getString(R.string.Forgot_Password)).performClick();
        host.idle(100);
        assertNotNull(turned.get().getSupportFragmentManager().findFragmentByTag("ForgotPW"));
        // recreate stands in for a rotation; the ForgotPW dialog must not be restored.
        turned.recreate();
        host.idle(100);
        assertNull(turned.get().getSupportFragmentManager().findFragmentByTag("ForgotPW"));
    }

    @Test
    public void signOutFromSettingsEndsTheSession() throws Exception {
        SpecializedAPI.getInstance().register("eve@example.com", "pw", "Eve", "Ray");
        Intent intent = signIn(startApp(), "eve@example.com", "pw", "Eve Ray");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        String token = PreferencesData.getAUTH_Token(app);

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_Settings, 0);
        host.idle(100);
        // The logout count is read just before sign-out so that exactly one logout call can be
        // checked.
        int logouts = server.getLogoutCount();
        main.findViewById(R.id.btnSignOut).performClick();
        confirm(main, "SignOut", R.string.alert_signout);

        assertEquals(logouts + 1, server.getLogoutCount());
        // Sign-out empties the stored token rather than leaving the old one.
        assertEquals("", PreferencesData.getAUTH_Token(app));
        assertTrue(main.isFinishing());
        Intent next = started(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // One second of idle gives a saved session time to show a welcome; none must appear.
        host.idle(1000);
        assertEquals(View.GONE, login.findViewById(R.id.layoutWelcome).getVisibility());
        // The ended token is refused by the server.
        SpecializedAPI.getInstance().reset(new OAuthToken(token, "", -1L), "eve@example.com");
        // The old token is put back into the client by hand; the server must refuse it, so me
        // gives null.
        assertNull(SpecializedAPI.getInstance().me());
    }

    private LoginActivity startApp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Idles so that any saved-session check started by the screen has run.
        host.idle(100);
        return login;
    }

    private Intent openSignUp(LoginActivity login) {
        login.findViewById(R.id.btnSignUp).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SignUpActivity.class.getName(), request.intent.getComponent().getClassName());
        return request.intent;
    }

    private void fillSignUp(SignUpActivity a, String first, String last, String email, String pw, String confirm) {
        set(a, R.id.etFirstName, first);
        set(a, R.id.etLastName, last);
        set(a, R.id.etEmailAddress, email);
        set(a, R.id.etPassword, pw);
        set(a, R.id.etConfirmPassword, confirm);
        // The sign-up button is found by its label inside layoutContent.
        byText(a.findViewById(R.id.layoutContent), a.getString(R.string.SignUp)).performClick();
    }

    private void logIn(LoginActivity login, String email, String password) {
        set(login, R.id.etEmailAddress, email);
        set(login, R.id.etPassword, password);
        login.findViewById(R.id.btnLogIn).performClick();
    }

    /** Signs in on the login screen; returns the intent that opens MainActivity. */
    private Intent signIn(LoginActivity login, String email, String password, String name) {
        logIn(login, email, password);
        // welcomed waits for the welcome and returns the MainActivity intent.
        return welcomed(login, name);
    }

    /** The welcome with the user's name, then MainActivity opens. */
    private Intent welcomed(LoginActivity login, String name) {
        View welcome = login.findViewById(R.id.layoutWelcome);
        assertTrue(host.idleUntil(() -> welcome.getVisibility() == View.VISIBLE, WAIT));
        assertEquals(name, text(login, R.id.tvName));
        Intent main = started(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    private void resetPassword(LoginActivity login, String email) {
        set(login, R.id.etEmailAddress, email);
        byText(login.getWindow().getDecorView(), login.getString(R.string.Forgot_Password)).performClick();
        confirm(login, "ForgotPW", R.string.alert_reset_pwd);
    }

    /** Checks the message of the app's dialog with this tag and presses its confirm button. */
    private void confirm(FragmentActivity a, String tag, int message) {
        // The dialog is shown through the fragment manager, so an idle is needed before it can be
        // found by its tag.
        host.idle(100);
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        assertEquals(a.getString(message), ((TextView) dialog.getDialog().findViewById(R.id.tvMessage)).getText().toString());
        dialog.getDialog().findViewById(R.id.btnPositiveButton).performClick();
        // Lets the confirm action start before the caller checks its effects.
        host.idle(100);
    }

    private Intent started(Activity a) {
        // A one-element array carries the intent out of the lambda, which cannot assign a local
        // variable.
        Intent[] next = new Intent[1];
        assertTrue(host.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, WAIT));
        return next[0];
    }

    private void assertToast(String expected) {
        // The wait's result is ignored so that, on a timeout, the assertEquals below reports the
        // toast text that was actually shown.
        host.idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()), WAIT);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    private static void set(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals the
     * given string, or null if there is none. contentEquals compares any CharSequence, so styled
     * text matches too.
     */
    private static View byText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The loop guard stops at once for views that are not ViewGroups, so leaves need no
        // separate check.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
