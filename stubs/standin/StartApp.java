/*
 * The start example: the host's part of starting the app on Robolectric (its Android host here). It
 * brings up the stand-ins from stubs/ with the app's settings pointing at this machine, lets Robolectric
 * create MainApplication and launch the launcher activity from the manifest, keeps the looper going, and
 * shows the screen: the texts of the visible views, and a PNG of the window at the path it prints.
 * Run: mvn -q test-compile exec:exec@start   (see README)
 */
package standin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** The stand-ins the app reaches, on this machine, with the app's settings pointing at them. */
	@BeforeClass
	public static void standIns() throws IOException {
		System.setProperty("globe.api.url", new CloudServer(0).start().getBaseUrl());
		FirmwareServer firmware = new FirmwareServer(0).start().setAppProperties();
		byte[] hmi = new byte[60_000], controller = new byte[800];
		new java.util.Random(1).nextBytes(hmi);
		new java.util.Random(2).nextBytes(controller);
		firmware.put(FirmwareServer.HMI, "1.07.0", "hmi_1.07.0.zip", BikeDfuTarget.dfuPackage("1.07.0", hmi));
		firmware.put(FirmwareServer.CONTROLLER, "5.11", "C51_SBC1_0001.bin", controller);
	}

	@Test
	public void start() throws IOException {
		AndroidHost host = new AndroidHost().prepareDevice();
		SimulatedBike bike = new SimulatedBike("EBIKE-40217", "C0:11:22:33:44:55");
		bike.modelNumber = "EB01G0001"; // 5th character G: an SBC controller, which takes controller updates
		new BikeDfuTarget(bike);
		bike.advertise();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Robolectric.buildActivity(loadActivity(launcher), launcher).setup().get();
		host.idle(2000);
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getName());
		printTexts(root, "  ");
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		String path = System.getProperty("java.io.tmpdir") + "/globe-start.png";
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("PNG of the window: " + path);
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> loadActivity(Intent launcher) {
		try {
			return (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void printTexts(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
			if (text != null && text.length() > 0) {
				System.out.println(indent + view.getClass().getSimpleName() + ": " + text);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
