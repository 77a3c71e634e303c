/*
 * Drives FirmwareActivity through the whole app under Robolectric. A FirmwareServer serves the
 * version lists and the files, a SimulatedBike advertises and is connected to, and BikeDfuTarget
 * receives the HMI's DFU upload. Each test seeds the server's offer and reaches the screen by
 * clicking through MainActivity, the scan dialog and EbikeSettingActivity. It then watches the HMI
 * and controller status lines and install buttons through TextWatchers that append every text they
 * show. Assertions compare those text sequences, view visibility, the server's request log and
 * what the bike ends up holding, with AndroidHost's idle calls letting work run between steps.
 */
package com.dorsavia.globe.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belleria.ebikeutility.connect.ConnectStatus;
import com.belleria.ebikeutility.connect.EBikeManager;
import com.belleria.ebikeutility.dfu.DfuService;
import com.belleria.ebikeutility.scan.BLEScanner;
import com.dorsavia.globe.MainActivity;
import com.dorsavia.globe.R;
import com.dorsavia.globe.ScanDeviceFragment;
import com.dorsavia.globe.api.SpecializedAPI;
import com.dorsavia.globe.common.Constant;
import com.dorsavia.globe.preference.PreferencesData;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import no.nordicsemi.android.dfu.DfuBaseService;

import standin.AndroidHost;
import standin.BikeDfuTarget;
import standin.FirmwareServer;
import standin.SimulatedBike;

/**
 * The Firmware screen's jobs from the app's start (signed in, bike connected, e-bike settings ->
 * Firmware) against the stand-in firmware server and the stand-in bike, which is also the HMI's DFU
 * target. The bike runs HMI 1.06.3 and controller 5.10.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareJobsTest {
    /**
     * Address given to SimulatedBike; the late DFU broadcast and the manual reconnect use the same
     * value so that they address that bike.
     */
    private static final String MAC = "C0:11:22:33:44:66";
    /**
     * File names the newer offers are published under; the failure test removes HMI_ZIP and then
     * expects a request for it under /files/EBike_5/.
     */
    private static final String HMI_ZIP = "hmi_1.07.0.zip", CONTROLLER_FILE = "C51_SBC1_0001.bin";
    private final Application app = RuntimeEnvironment.getApplication();
    private final AndroidHost host = new AndroidHost().prepareDevice();
    private final SimulatedBike bike = new SimulatedBike("EBIKE-40218", MAC);
    private final BikeDfuTarget dfu = new BikeDfuTarget(bike);
    /**
     * Seeded pseudo-random images (seeds 1 and 2), so the controller image the bike receives can
     * be compared byte for byte; the older offers use seeds 3 and 4.
     */
    private final byte[] hmiImage = bytes(60_000, 1), controllerImage = bytes(800, 2);
    private FirmwareServer server;
    private ActivityController<FirmwareActivity> screenController;
    private FirmwareActivity screen;
    /**
     * Filled in the order the TextWatchers fire, with status-line and button texts mixed into one
     * list per part, which installAndFollow reads as one sequence.
     */
    private final List<String> hmiTexts = new ArrayList<>(), controllerTexts = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the server pick a free port; it is started first so that the URLs below can
        // be read from it.
        server = new FirmwareServer(0).start().setAppProperties();
        // Constant reads the properties once per class loader; a server started later moves the port.
        Constant.URL_ebikeLatestVersion = server.getHmiListUrl();
        Constant.URL_sbcControlVersion = server.getControllerListUrl();
        // By default only versions older than the bike's 1.06.3 and 5.10 are on offer, so a check
        // finds nothing to install unless a test calls offerNewerFirmware.
        server.put(FirmwareServer.HMI, "1.05.0", "hmi_1.05.0.zip", BikeDfuTarget.dfuPackage("1.05.0", bytes(5000, 3)));
        server.put(FirmwareServer.CONTROLLER, "5.09", "C50_SBC9_0001.bin", bytes(80, 4));
        // The sign-in is saved with an expiry one hour ahead (3600_000 ms), so the app starts
        // signed in.
        PreferencesData.saveAUTH(app, "rider@example.com", "token", System.currentTimeMillis() + 3600_000L, "refresh");
        PreferencesData.saveME(app, 7L, "Ada", "Rider", "rider@example.com");
        SpecializedAPI.init(app);
        // 80 % is above the 30 % limit that aPhoneBatteryBelow30PercentRefusesTheInstall probes
        // with 29.
        batteryAt(80);
        bike.modelNumber = "EB01G0001"; // an SBC controller, the kind the e-bike protocol updates
        bike.advertise();
    }

    @After
    public void stop() {
        BLEScanner.getInstance().stopScan();
        server.stop();
    }

    private static byte[] bytes(int n, long seed) {
        byte[] b = new byte[n];
        new Random(seed).nextBytes(b);
        return b;
    }

    private void batteryAt(int level) {
        // A sticky broadcast stays available to later registerReceiver calls, so a screen opened
        // afterwards reads this level; level 29 on scale 100 means 29 %.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100));
    }

    private void offerNewerFirmware() throws Exception {
        // Newer than the bike on both parts. The HMI file is wrapped by dfuPackage, while the
        // controller image is served raw, and tests compare bike.controllerImage with that raw
        // array.
        server.put(FirmwareServer.HMI, "1.07.0", HMI_ZIP, BikeDfuTarget.dfuPackage("1.07.0", hmiImage));
        server.put(FirmwareServer.CONTROLLER, "5.11", CONTROLLER_FILE, controllerImage);
    }

    /** MainActivity, connect from the scan dialog, Settings -> E-bike settings -> Firmware; the check runs on opening. */
    private void openFirmwareScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each click is followed by idling, so the work posted by the previous step can run before
        // the next view or fragment lookup.
        host.idle(500);
        main.findViewById(R.id.btnConnect).performClick();
        host.idle(300);
        DialogFragment scan = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(ScanDeviceFragment.TAG);
        ((RecyclerView) scan.getDialog().findViewById(R.id.scanDeviceRecyclerView)).getChildAt(0).performClick();
        // Waits until the manager can write and has parsed a controller software version, so the
        // screen opened later has the bike's version to compare.
        idleUntil(() -> EBikeManager.getInstance().isWriteReady() && !controllerVersion().isEmpty(), 10_000);
        scan.dismiss();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_Settings, 0);
        host.idle(300);
        main.findViewById(R.id.btnEbikeSetting).performClick();
        // Robolectric does not start activities by itself; the intent recorded on the shadow is
        // taken and built by hand, as is done for FirmwareActivity below.
        EbikeSettingActivity settings = Robolectric.buildActivity(EbikeSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        host.idle(500);
        settings.findViewById(R.id.btnFirmware).performClick();
        Intent firmware = shadowOf(settings).getNextStartedActivity();
        assertEquals(FirmwareActivity.class.getName(), firmware.getComponent().getClassName());
        screenController = Robolectric.buildActivity(FirmwareActivity.class, firmware).setup();
        screen = screenController.get();
        // The watchers are attached only after setup, so any texts set while the screen is created
        // are not recorded and the lists start empty.
        record(R.id.tvStatusHMI, R.id.btnInstallFirmwareHMI, hmiTexts);
        record(R.id.tvStatusCONTROLLER, R.id.btnInstallFirmwareCONTROLLER, controllerTexts);
        // The check fetches the HMI list, then the controller list (on a thread of its own), and shows what they offer.
        idleUntil(() -> server.getRequests().contains("/sbcControlVersion"), 10_000);
        // The condition is never true, so this simply runs the host for the full 1000 ms, letting
        // the controller list's answer reach the views.
        host.idleUntil(() -> false, 1000);
    }

    private String controllerVersion() {
        String v = EBikeManager.getInstance().getEBikeParser().eBikeController.controllerSWVer;
        // A null version becomes empty, so the wait in openFirmwareScreen keeps polling until the
        // bike has reported.
        return v == null ? "" : v.trim();
    }

    /** Every text the screen puts in the status line and on the install button, in order. */
    private void record(int status, int button, List<String> texts) {
        // One list collects both views, so status-line and button texts land in a single sequence
        // in the order they were set.
        for (int id : new int[]{status, button}) {
            ((TextView) screen.findViewById(id)).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int a, int b, int c) {
                }

                public void onTextChanged(CharSequence s, int a, int b, int c) {
                }

                public void afterTextChanged(Editable s) {
                    texts.add(s.toString());
                }
            });
        }
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return screen.findViewById(id).getVisibility();
    }

    private void idleUntil(java.util.function.BooleanSupplier condition, long ms) {
        // Fails the test when the host's wait returns false, that is, when the condition never
        // held within the time given.
        assertTrue(host.idleUntil(condition, ms));
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void confirm(String tag) {
        TextView message = dialog(tag).getDialog().findViewById(R.id.tvMessage);
        // Only two tags are used: "Battery" expects the battery warning text, and any other tag
        // expects the update-completed message.
        assertEquals(app.getString("Battery".equals(tag) ? R.string.Battery_warning_message : R.string.Update_Completed_message), message.getText().toString());
        dialog(tag).getDialog().findViewById(R.id.btnPositiveButton).performClick();
        host.idle(300);
    }

    /** How many percentages the texts show, if they climb to the given end; -1 otherwise. */
    private static int climbsTo(List<String> texts, int end) {
        // Keeps texts ending in " %", so "42 %" gives 42. A drop anywhere, such as 40 then 35,
        // returns -1; 3 %, 50 %, 100 % with end 100 returns 3.
        List<Integer> p = new ArrayList<>();
        for (String t : texts) {
            if (t.endsWith(" %")) p.add(Integer.parseInt(t.substring(0, t.length() - 2)));
        }
        for (int i = 1; i < p.size(); i++) {
            if (p.get(i) < p.get(i - 1)) return -1;
        }
        return !p.isEmpty() && p.get(p.size() - 1) == end ? p.size() : -1;
    }

    /**
     * Taps an install button until it shows success; its texts show the download climbing to 100 %,
     * then from the marker on the install climbing step by step (shown up to 90 %).
     */
    private void installAndFollow(int button, List<String> texts, String marker, long ms) {
        screen.findViewById(button).performClick();
        String installed = app.getString(R.string.install_Success);
        idleUntil(() -> texts.contains(installed), ms);
        // indexOf takes the first occurrence of the marker; the texts before it are the download,
        // and the texts from it up to the success text are the install.
        int at = texts.indexOf(marker);
        // Index 0 must be the downloading label, so the download percentages are searched from
        // index 1 up to the marker.
        assertEquals(app.getString(R.string.downloading), texts.get(0));
        assertTrue(texts.toString(), at > 0 && climbsTo(texts.subList(1, at), 100) > 0);
        // Requiring more than 50 percentages that end at 90 asks for fine-grained install progress
        // rather than a few jumps.
        assertTrue(texts.toString(), climbsTo(texts.subList(at, texts.indexOf(installed)), 90) > 50);
    }

    @Test
    public void checkShowsTheBikeVersionsAndTheNewerFiles() throws Exception {
        offerNewerFirmware();
        openFirmwareScreen();
        assertEquals("1.06.3", text(R.id.tvFirmwareVersionHMI));
        assertEquals("5.10", text(R.id.tvFirmwareVersionController).trim());
        assertEquals(View.VISIBLE, visibility(R.id.layoutUpdateHMI));
        assertEquals("1.07.0", text(R.id.tvUpdateVersionHMI));
        assertEquals(View.VISIBLE, visibility(R.id.layoutUpdateCONTROLLER));
        assertEquals("5.11", text(R.id.tvUpdateVersionCONTROLLER));
        assertEquals(View.VISIBLE, visibility(R.id.btnInstallAll));
        // Once updates are offered, the check button hides and install-all shows.
        assertEquals(View.GONE, visibility(R.id.btnCheck));
    }

    @Test
    public void checkWithNothingNewerOffersNoInstall() {
        openFirmwareScreen();
        assertEquals("1.06.3", text(R.id.tvFirmwareVersionHMI));
        assertEquals(View.GONE, visibility(R.id.layoutUpdateHMI));
        assertEquals(View.GONE, visibility(R.id.layoutUpdateCONTROLLER));
        assertEquals(View.GONE, visibility(R.id.btnInstallAll));
        // With only the older versions on the server, neither update layout appears and the check
        // button stays available.
        assertEquals(View.VISIBLE, visibility(R.id.btnCheck));
    }

    @Test
    public void installHmiDownloadsRunsDfuAndTheBikeComesBackWithTheNewVersion() throws Exception {
        offerNewerFirmware();
        openFirmwareScreen();
        // Downloaded, then the DFU's progress, then success once the bike is back.
        installAndFollow(R.id.btnInstallFirmwareHMI, hmiTexts, "DFUStatus: onDfuProcessStarted", 60_000);
        // The success text can come before the DFU's completed event, hence this second wait.
        idleUntil(() -> hmiTexts.contains("DFUStatus: onDfuCompleted"), 10_000);
        assertEquals("1.07.0", dfu.installed);
        assertTrue(EBikeManager.getInstance().isWriteReady());
        confirm("Update_Completed");
        assertEquals("1.07.0", text(R.id.tvFirmwareVersionHMI));
        assertEquals(View.GONE, visibility(R.id.layoutUpdateHMI));

        // Done: a later DFU event no longer reaches the screen, and the bike's next reconnect completes nothing again.
        int shown = hmiTexts.size();
        // A late DFU progress broadcast for this bike's address; the size check at the end shows
        // the screen no longer reacts to it.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, MAC).putExtra(DfuBaseService.EXTRA_DATA, 50));
        List<ConnectStatus> statuses = new ArrayList<>();
        EBikeManager.getInstance().registerBLEConnectListener((status, state) -> statuses.add(status));
        // The link is dropped and reconnected the way the scan dialog connects; the
        // Update_Completed dialog must not appear a second time.
        bike.link().drop();
        host.idle(500);
        EBikeManager.getInstance().connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)); // as the scan dialog does
        idleUntil(() -> statuses.contains(ConnectStatus.connected) && EBikeManager.getInstance().isWriteReady(), 10_000);
        host.idle(1000);
        assertNull(dialog("Update_Completed"));
        assertEquals(hmiTexts.toString(), shown, hmiTexts.size());
    }

    @Test
    public void installHmiFromAnAddressThatFailsShowsTheDownloadFailure() throws Exception {
        offerNewerFirmware();
        openFirmwareScreen();
        // Removed after the check has listed it, so the screen still offers the version but the
        // file request fails.
        server.remove(HMI_ZIP);
        screen.findViewById(R.id.btnInstallFirmwareHMI).performClick();
        idleUntil(() -> text(R.id.btnInstallFirmwareHMI).equals(app.getString(R.string.download_Failed)), 10_000);
        host.idle(500);
        assertTrue(server.getRequests().contains("/files/EBike_5/" + HMI_ZIP));
        // No DfuService is running and the target holds nothing, so a failed download stops before
        // the DFU stage.
        assertNull(host.service(DfuService.class));
        assertNull(dfu.installed);
    }

    @Test
    public void installControllerSendsTheChunksAndReadsTheNewVersionBack() throws Exception {
        offerNewerFirmware();
        openFirmwareScreen();
        // Downloaded, then the bike asks for the chunks (onReady) and the progress follows them.
        installAndFollow(R.id.btnInstallFirmwareCONTROLLER, controllerTexts, "onReady", 30_000);
        // The bike holds exactly the served bytes, so every chunk arrived and in order.
        assertArrayEquals(controllerImage, bike.controllerImage);
        confirm("Update_Completed");
        idleUntil(() -> text(R.id.tvFirmwareVersionController).trim().equals("5.11"), 10_000);
        assertEquals(View.GONE, visibility(R.id.layoutUpdateCONTROLLER));
    }

    @Test
    public void closingTheScreenStopsReadingTheControllerVersionBack() throws Exception {
        // Listed as 5.12 while the file installs 5.11: the open screen keeps asking the bike for its version.
        server.put(FirmwareServer.CONTROLLER, "5.12", CONTROLLER_FILE, controllerImage);
        openFirmwareScreen();
        installAndFollow(R.id.btnInstallFirmwareCONTROLLER, controllerTexts, "onReady", 30_000);
        // The screen is torn down after the install, and the log is cleared so that only lines
        // written during the next 5 seconds are checked.
        screenController.pause().stop().destroy();
        ShadowLog.clear();
        host.idle(5000);
        assertTrue(ShadowLog.getLogsForTag(FirmwareActivity.TAG).stream().noneMatch(l -> l.msg.startsWith("[CheckVersion Controller]")));
    }

    @Test
    public void installAllUpdatesTheHmiThenTheController() throws Exception {
        offerNewerFirmware();
        openFirmwareScreen();
        screen.findViewById(R.id.btnInstallAll).performClick();
        String installed = app.getString(R.string.install_Success);
        // The controller's download starts only once the HMI is installed.
        idleUntil(() -> !controllerTexts.isEmpty(), 60_000);
        // By the time the controller's texts start, the HMI must already show success.
        assertTrue(hmiTexts.toString(), hmiTexts.contains(installed));
        idleUntil(() -> controllerTexts.contains(installed), 30_000);
        assertEquals("1.07.0", dfu.installed);
        assertArrayEquals(controllerImage, bike.controllerImage);
        confirm("Update_Completed");
        idleUntil(() -> text(R.id.tvFirmwareVersionController).trim().equals("5.11"), 10_000);
        assertEquals("1.07.0", text(R.id.tvFirmwareVersionHMI));
        assertEquals(View.GONE, visibility(R.id.btnInstallAll));
    }

    @Test
    public void aPhoneBatteryBelow30PercentRefusesTheInstall() throws Exception {
        offerNewerFirmware();
        batteryAt(29);
        openFirmwareScreen();
        // At 29 % the Battery dialog appears instead of a download, and confirming it still
        // requests no file and sets no text.
        screen.findViewById(R.id.btnInstallAll).performClick();
        host.idle(500);
        confirm("Battery");
        assertTrue(server.getRequests().stream().noneMatch(r -> r.startsWith("/files/")));
        assertTrue(hmiTexts.isEmpty() && controllerTexts.isEmpty());
    }
}
