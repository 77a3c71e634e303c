/*
 * Starts the app's entry screen under Robolectric and follows where it leads. With no saved
 * session, LoginActivity stays on its form. With a saved session, it forwards to MainActivity and
 * finishes, and the drawer then swaps each screen's fragment into the container. AndroidHost idles
 * simulated time between steps so posted work and fragment transactions complete.
 */
package com.dorsavia.globe;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorsavia.globe.api.SpecializedAPI;
import com.dorsavia.globe.init.LoginActivity;
import com.dorsavia.globe.preference.PreferencesData;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AndroidHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start from the launcher, as Android runs it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private final AndroidHost host = new AndroidHost().prepareDevice();

	@Test
	public void cleanInstallStaysOnTheLoginForm() {
		// The application object has set its static context before any activity starts.
		assertNotNull(MainApplication.mContext);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		host.idle(2000);
		assertEquals(View.VISIBLE, login.findViewById(R.id.btnLogIn).getVisibility());
		// The welcome layout stays hidden and no activity is launched, so a clean install waits on
		// the login button.
		assertEquals(View.GONE, login.findViewById(R.id.layoutWelcome).getVisibility());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void savedSessionGoesOnToTheDashboardAndTheDrawerOpensEachScreen() {
		// Saves a session valid for one more hour (3600_000 ms from now), plus the profile.
		PreferencesData.saveAUTH(RuntimeEnvironment.getApplication(), "rider@example.com", "token",
				System.currentTimeMillis() + 3600_000L, "refresh");
		PreferencesData.saveME(RuntimeEnvironment.getApplication(), 7L, "Ada", "Rider", "rider@example.com");
		// What MainApplication.onCreate does at the next start: the API client takes the saved session.
		SpecializedAPI.init(RuntimeEnvironment.getApplication());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		host.idle(2000);
		// The forwarding intent is captured instead of started. Its target must be MainActivity,
		// and the login screen must be finishing.
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());

		// MainActivity is built from the same intent. Once it settles, the dashboard fragment is
		// shown and the location service has been started.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		host.idle(500);
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag(DashboardFragment.TAG));
		assertNotNull(host.service(LocationUpdateService.class));

		NavigationView nav = main.findViewById(R.id.nav_view);
		// Parallel arrays: each menu item must put the fragment with the tag at the same index
		// into the container and leave it resumed. Dashboard comes last, so returning to the first
		// screen is checked too.
		int[] items = {R.id.nav_RideLog, R.id.nav_Shop, R.id.nav_Settings, R.id.nav_Dashboard};
		String[] tags = {RideLogFragment.TAG, ShopFragment.TAG, SettingsFragment.TAG, DashboardFragment.TAG};
		for (int i = 0; i < items.length; i++) {
			nav.getMenu().performIdentifierAction(items[i], 0);
			// 300 ms lets the fragment transaction commit before the container is read.
			host.idle(300);
			Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
			assertEquals(tags[i], shown.getTag());
			assertTrue(shown.isResumed());
		}
	}
}
