/*
 * Runs EBikeManager end to end against SimulatedBike on simulated time driven by AndroidHost.
 * connect() advertises the bike, scans for it, connects to the first result and waits until writes
 * are ready. Tests then issue service calls and check both sides of the link: fields of the
 * simulated bike, values the parser read back, and the acknowledgements recorded as "type status"
 * strings in arrival order.
 */
package com.belleria.ebikeutility.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.le.ScanResult;
import android.provider.Settings;

import com.belleria.ebikeutility.connect.listener.BLEConnectListener;
import com.belleria.ebikeutility.connect.listener.EBikeWriterListener;
import com.belleria.ebikeutility.scan.BLEDeviceFoundListener;
import com.belleria.ebikeutility.scan.BLEScanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.AndroidHost;
import standin.SimulatedBike;

/** The library's service calls, as EBikeManager offers them, against the stand-in bike. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EBikeServiceCallsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final AndroidHost host = new AndroidHost().prepareDevice();
    /**
     * The device the scan must find; connect() takes the first scan result.
     */
    private final SimulatedBike bike = new SimulatedBike("EBIKE-51930", "C0:11:22:33:44:66");
    /**
     * Filled by the writer listener registered in connect(), with one entry per acknowledged
     * command.
     */
    private final List<String> acks = new ArrayList<>();
    private EBikeManager manager;

    /**
     * Order matters here. The bike advertises before the scan, and the writer listener is
     * registered before connect, so acknowledgements from the start are recorded. found.get(0)
     * throws if the 300 ms scan saw nothing.
     */
    private void connect() {
        bike.advertise();
        EBikeManager.init(RuntimeEnvironment.getApplication());
        manager = EBikeManager.getInstance();
        manager.registerEBikeWriterListener(new EBikeWriterListener() {
            public void onReady() { }
            public void onComplete(WriteCommandType type, WriteCommandStatus status) { acks.add(type + " " + status); }
        });
        final List<ScanResult> found = new ArrayList<>();
        BLEDeviceFoundListener listener = new BLEDeviceFoundListener() {
            public void onDeviceFound(ScanResult result, ArrayList<ScanResult> all) { found.add(result); }
            public void onTimeout() { }
        };
        BLEScanner.getInstance().registerBLEDeviceFoundListener(listener);
        BLEScanner.getInstance().startScan();
        host.idle(300);
        // The scan is stopped and its listener removed before connecting.
        BLEScanner.getInstance().stopScan();
        BLEScanner.getInstance().unregisterBLEDeviceFoundListener(listener);
        manager.connect(found.get(0).getDevice());
        // Polls until the manager reports write-ready, failing if 10 s of simulated time pass
        // first. The extra 1.5 s idle lets pending link work run before the test's own commands.
        assertTrue(host.idleUntil(manager::isWriteReady, 10_000));
        host.idle(1500);
    }

    /**
     * Dump files are read as US-ASCII text so they compare directly with the simulated SPI
     * contents.
     */
    private String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.US_ASCII);
    }

    @Test
    public void aScanWithTheRadioOffStartsNothingAndTheNextOneFindsTheBike() {
        // Airplane mode: the adapter has no LE scanner (it takes every adapter the run made, the scanner's too).
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        // With airplane mode on, the scan cannot start and returns false. The connect() call
        // afterwards proves that the failed attempt left nothing blocking a normal scan and
        // connection.
        assertFalse(BLEScanner.getInstance().startScan());
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        connect();
    }

    @Test
    public void settingsConfigAndBypassReachTheBikeAndComeBackAcknowledged() {
        connect();
        // Each call returns true once queued. The 1.5 s idle lets the frames reach the bike and
        // the replies come back, so bike.wheel and the parser's sensitivity can be checked.
        assertTrue(manager.setWheelSize(2100));
        assertTrue(manager.setSensitivity(70));
        host.idle(1500);
        assertEquals(2100, bike.wheel);
        assertEquals(70, manager.getEBikeParser().eBikeController.sensitivity.intValue());

        // All these fields travel in one setConfig call, which is acknowledged once as setConfig.
        SPIConfig config = new SPIConfig();
        config.wheelSize = 2050;
        config.speedUnit = Measurement.Imperial;
        config.headlight = FeatureStatus.notSupport;
        config.sensitivity = 40;
        config.speedLimit = 32;
        config.batteryCapacity = 630;
        config.shutDownTimer = 900;
        assertTrue(manager.setConfig(config));
        manager.openByPassMode();
        host.idle(1500);
        // openByPassMode sets the bike's bypass flag to 1 and closeByPassMode sets it back to 0.
        // Each is acknowledged separately as byPassMode.
        assertEquals(1, bike.bypass);
        manager.closeByPassMode();
        host.idle(1500);
        assertEquals(Arrays.asList("wheelSize SUCCESS", "sensitivity SUCCESS", "setConfig SUCCESS",
                "byPassMode SUCCESS", "byPassMode SUCCESS"), acks);
        assertEquals(0, bike.bypass);
        // These are the config values as the bike stores them: headlight notSupport becomes 0,
        // speed limit 32 is stored as 320, and battery capacity 630 passes unchanged.
        assertEquals(0, bike.headlight);
        assertEquals(320, bike.speedLimit);
        assertEquals(630, bike.fullCapacity);
        EBikeParser parser = manager.getEBikeParser();
        // The parser reflects the same config once it comes back from the bike, including the
        // imperial unit in bikeStatus.
        assertEquals(2050, parser.eBikeController.wheelSize.intValue());
        assertEquals(40, parser.eBikeController.sensitivity.intValue());
        assertEquals(900L, parser.eBikeHMI.shutDownTimer.longValue());
        assertEquals(Measurement.Imperial, parser.bikeStatus.measurement);
    }

    @Test
    public void spiDumpWritesWhatTheBikeSentAndEraseClearsIt() throws Exception {
        connect();
        // Sets a fault word on the bike so the event-log dump has a fault entry to show.
        bike.setFault(0x200);
        File out = tmp.newFile("event.log");
        // The dump target is set before dumpSPI, and every later dump in this test writes to the
        // same file.
        manager.setDumpSPIFilePath(out);
        manager.dumpSPI(SPIType.eventLog);
        host.idle(1500);
        String dumped = read(out);
        // The file matches the bike's event-log text exactly, with the fault printed as eight hex
        // digits.
        assertEquals(bike.spi[1].toString(), dumped);
        assertTrue(dumped.contains("fault=00000200") && dumped.contains("cmd=29"));

        manager.eraseSPI(SPIType.eventLog);
        manager.dumpSPI(SPIType.eventLog);
        host.idle(1500);
        // Equality with the erased log, plus the missing "fault", shows the second dump replaced
        // the file's content rather than appending to it.
        assertEquals(bike.spi[1].toString(), read(out));
        assertFalse(read(out).contains("fault"));
        manager.dumpSPI(SPIType.ridingStatus);
        host.idle(1500);
        // A riding-status dump to the same path replaces the event log with the odometer and trip
        // text.
        assertTrue(read(out).startsWith("odo=1234000 trip=0"));
        assertEquals(Arrays.asList("dumpSPI SUCCESS", "eraseSPI SUCCESS", "dumpSPI SUCCESS", "dumpSPI SUCCESS"), acks);
    }

    @Test
    public void hmiShutDownIsAcknowledgedAndTheBikeGoesOff() {
        connect();
        // Registered after connect(), so only status changes caused by the shutdown are recorded.
        final List<ConnectStatus> states = new ArrayList<>();
        manager.registerBLEConnectListener(new BLEConnectListener() {
            public void onConnectStatusChange(ConnectStatus status, Integer error) { states.add(status); }
        });
        manager.setHMIShutDown();
        // 3 s of simulated time covers the acknowledgement, the bike powering off and the link
        // dropping.
        host.idle(3000);
        assertEquals(Arrays.asList("HMIShutDown SUCCESS"), acks);
        assertFalse(bike.powered);
        assertNull(bike.link());
        assertEquals(ConnectStatus.disconnected, manager.getConnectStatus());
        // Exactly one disconnected event reaches the listener.
        assertEquals(Arrays.asList(ConnectStatus.disconnected), states);
    }
}
