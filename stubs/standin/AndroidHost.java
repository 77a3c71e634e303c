/*
 * Stand-in for the Android system's part, on Robolectric (the app's Android host here): it turns on
 * Bluetooth and GPS, mounts shared storage, grants the permissions a user would grant, runs each service the app starts as
 * Android would (Robolectric only records the starts), and keeps the main looper going while the app
 * works. Used by the start example and the tests alike.
 */
package standin;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public class AndroidHost {

	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/** The services of the last app run in this JVM: they end with it, as they would with its process. */
	private static final Map<String, ServiceController<? extends Service>> LAST_RUN = new HashMap<>();
	private int startId = 0;

	/** Bluetooth on, GPS and network location on, shared storage mounted, the app's runtime permissions granted. */
	public AndroidHost prepareDevice() {
		for (ServiceController<? extends Service> last : LAST_RUN.values()) {
			try {
				last.destroy();
			} catch (IllegalArgumentException e) {
				// Its receivers were registered with the last run's context, which went with that run.
			}
		}
		LAST_RUN.clear();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_SCAN,
				Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
		return this;
	}

	/** Runs every service start the app asked for since the last call; a running service gets the new intent. */
	@SuppressWarnings("unchecked")
	public void runStartedServices() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			ComponentName component = intent.getComponent();
			if (component == null) {
				continue;
			}
			ServiceController<? extends Service> controller = services.get(component.getClassName());
			if (controller == null) {
				try {
					Class<? extends Service> cls = (Class<? extends Service>) Class.forName(component.getClassName());
					controller = Robolectric.buildService(cls, intent).create();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				services.put(component.getClassName(), controller);
				LAST_RUN.put(component.getClassName(), controller);
			} else {
				controller.withIntent(intent);
			}
			controller.startCommand(0, ++startId);
		}
	}

	/** Lets the given time pass on the main looper in small steps, running the services started meanwhile. */
	public void idle(long millis) {
		long step = 50;
		for (long done = 0; done < millis; done += step) {
			runStartedServices();
			ShadowLooper.idleMainLooper(Math.min(step, millis - done), java.util.concurrent.TimeUnit.MILLISECONDS);
			runStartedServices();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Keeps the looper going until the condition holds or the time runs out; true if it holds. */
	public boolean idleUntil(java.util.function.BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			idle(50);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return true;
	}

	public ServiceController<? extends Service> service(Class<? extends Service> cls) {
		return services.get(cls.getName());
	}
}
