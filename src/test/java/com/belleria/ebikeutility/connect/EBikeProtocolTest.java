/*
 * Exercises EBikeManager's command encoding and the parser's page decoding with no radio link.
 * setUp swaps the singleton manager's BLE manager and both data writers for ones built on
 * RecordingBleManager, so each outgoing frame is appended to a list instead of being sent. The
 * tests inject notification bytes straight into the parser's data callback. Assertions then read
 * either the most recent recorded frame or the fields the parser filled in. Each setUp builds a
 * fresh recorder, so frame indexes in a test count only that test's writes.
 */
package com.belleria.ebikeutility.connect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belleria.ebikeutility.connect.listener.EBikeDataListener;
import com.belleria.ebikeutility.connect.old.EbikeWriteData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import no.nordicsemi.android.ble.data.Data;

/**
 * The e-bike library as the app drives it through EBikeManager, with the BLE link replaced by a
 * manager that records each frame handed to the indicated write queue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EBikeProtocolTest {

    /**
     * Replaces the indicated write with recording: frames holds each frame's bytes in call order,
     * and nothing is queued for a device.
     */
    static class RecordingBleManager extends EbikeBleManager {
        final List<byte[]> frames = new ArrayList<>();

        RecordingBleManager(Application app) {
            super(app);
        }

        @Override
        public synchronized void writeIndications(EbikeWriteData ebikeWriteData) {
            frames.add(ebikeWriteData.getValue());
        }
    }

    private EBikeManager manager;
    private RecordingBleManager ble;

    /**
     * init must run before getInstance. Both writers are then built on the recorder, so commands
     * from either writer end up in the same frames list.
     */
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        EBikeManager.init(app);
        manager = EBikeManager.getInstance();
        ble = new RecordingBleManager(app);
        manager.m_EbikeBleManager = ble;
        manager.setDataWriter(new GenericDataWriter(ble));
        manager.m_BLEDataWriterSDK2 = new BLEDataWriterSDK2(ble);
        // Routes decoded pages to the manager's internal listener. This is how a parsed throttle
        // reply reaches a listener registered through registerEBikeDataListener in
        // throttleReadAndWriteFrames.
        ble.getEBikeParser().setEBikeDataListener(manager.m_EBikeDataListener);
    }

    /**
     * Casts each int to its low 8 bits, so unsigned values such as 0xD0 can be written directly
     * and still compare equal to the signed bytes in a frame.
     */
    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    /**
     * Builds a 20-byte page with the page id in byte 0 and reads fields as index/value pairs;
     * every other byte stays zero. For example, page(55, 2, 0xFF) sets p[0]=55 and p[2]=0xFF. An
     * unpaired trailing value is ignored because the loop needs i + 1 < length.
     */
    private static byte[] page(int id, int... fields) {
        byte[] p = new byte[20];
        p[0] = (byte) id;
        for (int i = 0; i + 1 < fields.length; i += 2) p[fields[i]] = (byte) fields[i + 1];
        return p;
    }

    /**
     * Joins the pages in order into one Data value and hands it to the parser as a single
     * notification, so one call can carry several pages. The device argument is null.
     */
    private void notifyPages(byte[]... pages) {
        byte[] all = new byte[0];
        for (byte[] p : pages) {
            byte[] joined = Arrays.copyOf(all, all.length + p.length);
            System.arraycopy(p, 0, joined, all.length, p.length);
            all = joined;
        }
        ble.getEBikeParser().m_ProfileDataCallback.onDataReceived(null, new Data(all));
    }

    /**
     * Throws IndexOutOfBoundsException when no frame has been recorded yet.
     */
    private byte[] lastFrame() {
        return ble.frames.get(ble.frames.size() - 1);
    }

    @Test
    public void ridingSettingsWriteTheirFrames() {
        EBikeParser parser = manager.getEBikeParser();
        // With mode 2 of 4 reported, assistUp sends 2+1=3 and assistDown sends 2-1=1. The second
        // result shows that both steps start from the reported mode, which the commands themselves
        // leave unchanged.
        parser.eBikeData.assistMode = 2;
        parser.eBikeController.assistModeNum = 4;
        manager.assistUp();
        assertArrayEquals(bytes(0x01, 3), lastFrame());
        manager.assistDown();
        assertArrayEquals(bytes(0x01, 1), lastFrame());

        manager.setLightControl(SwitchStatus.on);
        assertArrayEquals(bytes(0x07, 1, 0), lastFrame());
        manager.setHMIShutDown();
        assertArrayEquals(bytes(0x08), lastFrame());

        // 2000 is 0x07D0, written low byte first after command 0x02, giving D0 07.
        assertTrue(manager.setWheelSize(2000));
        assertArrayEquals(bytes(0x02, 0xD0, 0x07), lastFrame());
        // Multi-byte values go little-endian. The key 0x01020304 becomes 04 03 02 01, and
        // checkKey's 1234 (0x04D2) fills four bytes as D2 04 00 00.
        assertTrue(manager.setLockKey(0x01020304L));
        assertArrayEquals(bytes(0x04, 4, 3, 2, 1), lastFrame());
        assertTrue(manager.checkKey(1234));
        assertArrayEquals(bytes(0x05, 0xD2, 0x04, 0, 0), lastFrame());
        manager.clearKey();
        assertArrayEquals(bytes(0x06), lastFrame());

        // 600 is 0x0258, so the frame carries 58 02 00 00 after command 0x09.
        assertTrue(manager.setAutoPowerOffTime(600));
        assertArrayEquals(bytes(0x09, 0x58, 0x02, 0, 0), lastFrame());
        manager.setSuspendResume(SuspendResumeStatus.resume);
        assertArrayEquals(bytes(0x0C, 1), lastFrame());
        // Imperial is sent as 1 after command 0x2C.
        manager.setUnitsOfMeasure(Measurement.Imperial);
        assertArrayEquals(bytes(0x2C, 1), lastFrame());

        // Sensitivity is refused while the bike reports none (page 55 byte 2 is 0xFF).
        notifyPages(page(55, 2, 0xFF));
        assertFalse(manager.setSensitivity(50));
        // A reported 30 in page 55 byte 2 lets the next setSensitivity through. It is sent as 0x0B
        // followed by the value.
        notifyPages(page(55, 2, 30));
        assertTrue(manager.setSensitivity(50));
        assertArrayEquals(bytes(0x0B, 50), lastFrame());

        // Out-of-range values are refused without a frame.
        int sent = ble.frames.size();
        assertFalse(manager.setWheelSize(499));
        assertFalse(manager.setAutoPowerOffTime(59));
        assertFalse(manager.setSensitivity(101));
        assertEquals(sent, ble.frames.size());
    }

    @Test
    public void acknowledgementStatusAndCommandDecode() {
        // Status bytes 0 and 1 map to success and failure, and an unlisted byte such as 0xEE falls
        // to UNKNOWN rather than throwing. Command code 0x05 is the checkKey command seen in the
        // frames above, while 0x0D maps to unknown.
        assertEquals(WriteCommandStatus.SUCCESS, WriteCommandStatus.convert((byte) 0));
        assertEquals(WriteCommandStatus.FAILURE, WriteCommandStatus.convert((byte) 1));
        assertEquals(WriteCommandStatus.UNKNOWN, WriteCommandStatus.convert((byte) 0xEE));
        assertEquals(WriteCommandType.checkKey, WriteCommandType.convert(0x05));
        assertEquals(WriteCommandType.unknown, WriteCommandType.convert(0x0D));
    }

    @Test
    public void pagesFillTheDataObjects() {
        // Two live-data pages in one notification: 51 (battery, speed, distances) and 52.
        notifyPages(
                page(51, 1, 80, 2, 0x7B, 4, 0x10, 5, 0x27, 8, 0xE8, 9, 0x03, 12, 42, 14, 0x3C),
                page(52, 1, 25));
        EBikeParser parser = manager.getEBikeParser();
        // Single-byte fields are read as they stand: page 51 byte 1 gives battery level 80, and
        // page 52 byte 1 gives temperature 25.
        assertEquals(80, parser.eBikeBattery.batteryLevel.intValue());
        // Speed is held in tenths. Bytes 2-3 read 0x007B = 123, which becomes 12.3.
        assertEquals(12.3f, parser.eBikeData.drivingSpeed, 0.001f);
        // Fields are little-endian. Starting at byte 4, 0x10 0x27 gives 0x2710 = 10000 for the
        // odometer; starting at byte 8, 0xE8 0x03 gives 0x03E8 = 1000 for the trip.
        assertEquals(10000L, parser.eBikeData.odometer.longValue());
        assertEquals(1000L, parser.eBikeData.tripDistance.longValue());
        assertEquals(42, parser.eBikeData.driveRange.intValue());
        // Byte 14 is 0x3C, so total time reads 60.
        assertEquals(60L, parser.eBikeData.totalTime.longValue());
        assertEquals(25, parser.eBikeBattery.batteryTemperature.intValue());

        // Page 4 (full charge capacity, battery health) is read once pages 2 and 3 have been seen.
        notifyPages(page(2), page(3), page(4, 13, 0x10, 14, 0x27, 15, 97));
        // In page 4, bytes 13-14 read little-endian give 0x2710 = 10000, and byte 15 gives health
        // 97.
        assertEquals(10000, parser.eBikeBattery.fullChargeCapacity.intValue());
        assertEquals(97, parser.eBikeBattery.batteryHealth.intValue());
        // The version strings are set directly here, only to check that convertToMap exposes them
        // under these exact keys.
        parser.eBikeBattery.batterySWVer = "B-SW 1.4";
        parser.eBikeBattery.batteryHWVer = "B-HW 1.0";
        assertEquals("B-SW 1.4", parser.eBikeBattery.convertToMap().get("batterySWVer"));
        assertEquals("B-HW 1.0", parser.eBikeBattery.convertToMap().get("batteryHWVer"));

        // Identity page 18: the controller model, bytes 1-16 as text.
        byte[] identity = page(18);
        // The 16 ASCII characters fill bytes 1-16 exactly. Bytes 17-19 stay zero, and the
        // assertion expects them not to appear in the model string.
        System.arraycopy("CTRL-MODEL-00042".getBytes(), 0, identity, 1, 16);
        notifyPages(identity);
        assertEquals("CTRL-MODEL-00042", parser.eBikeController.controllerModel);

        // Power characteristic: awake, locked, not charging, imperial; a short value leaves nulls.
        parser.m_ProfileDataCallbackPower.onDataReceived(null, new Data(bytes(1, 1, 0, 1)));
        assertFalse(parser.bikeStatus.SUSPEND);
        assertTrue(parser.bikeStatus.LOCK);
        assertFalse(parser.bikeStatus.CHARGING);
        assertEquals(Measurement.Imperial, parser.bikeStatus.measurement);
        // A 0 in byte 0 turns SUSPEND on. With bytes 2 and 3 absent, CHARGING and measurement
        // become null instead of keeping the previous values.
        parser.m_ProfileDataCallbackPower.onDataReceived(null, new Data(bytes(0, 0)));
        assertTrue(parser.bikeStatus.SUSPEND);
        assertNull(parser.bikeStatus.CHARGING);
        assertNull(parser.bikeStatus.measurement);
    }

    @Test
    public void faultWordMapsThroughTheControllerTable() {
        EBikeParser parser = manager.getEBikeParser();
        // Each report is copied on arrival, so later changes to the list the parser passes cannot
        // alter what was recorded.
        final List<List<ErrorCode>> reports = new ArrayList<>();
        parser.setBLEWriterListener(new BaseEBikeParser.DataListener() {
            public void onWriteReady() { }
            public void oncePageComplete() { }
            public void onErrorCodeChange(ArrayList<ErrorCode> list) { reports.add(new ArrayList<>(list)); }
        });

        // The model number, applied through setFirmType, picks the fault table. This one selects
        // the table whose word is read from page 40.
        parser.eBikeHMI.modelNumber = "XXXXM1";
        parser.eBikeHMI.setFirmType();
        // Page 40 bytes 4-7: bits 1, 3 and 9 set.
        notifyPages(page(40, 4, 0x0A, 5, 0x02));
        // Codes come out in bit order: bit 1 (0x02 in byte 4) gives ER11, bit 3 (0x08) gives ER58,
        // and bit 9 (0x02 in byte 5, 8+1) gives ER19.
        assertEquals(Arrays.asList(ErrorCode.ER11, ErrorCode.ER58, ErrorCode.ER19), reports.get(0));
        // The same word again reports nothing.
        notifyPages(page(40, 4, 0x0A, 5, 0x02));
        assertEquals(1, reports.size());

        // This model number switches both the code table and the page that carries the fault word.
        parser.eBikeHMI.modelNumber = "XXXXA1";
        parser.eBikeHMI.setFirmType();
        // Page 55 bytes 8-11 carry the word: bits 1, 3 and 17 on the ASI table.
        notifyPages(page(55, 8, 0x0A, 10, 0x02));
        assertEquals(Arrays.asList(ErrorCode.ER29, ErrorCode.ER27, ErrorCode.ER50), reports.get(1));
        // errorReport keeps the latest list, equal to what the listener received.
        assertEquals(reports.get(1), parser.errorReport.errorCodeArrayList);
    }

    @Test
    public void throttleReadAndWriteFrames() {
        final List<Object> results = new ArrayList<>();
        // Records each throttle callback in order. An error is stored as the string "error", so
        // one list shows the order of successes and failures.
        manager.registerEBikeDataListener(new EBikeDataListener() {
            public void onReadThrottleListener(SwitchStatus s) { results.add(s); }
            public void onReadThrottleError() { results.add("error"); }
        });

        // Writing the switch queues three frames. First comes 0x50 with 1. Next is a 0x52 frame
        // laid out as id AF 01 00 00 (0x000001AF, low byte first), length 8, then the data bytes 1
        // 3 0 0 0 0 0 0x55. Last is a 0x52 frame for the same id with length and data all zero.
        manager.writeThrottleSwitch(SwitchStatus.on);
        assertArrayEquals(bytes(0x50, 1), ble.frames.get(0));
        assertArrayEquals(bytes(0x52, 0xAF, 0x01, 0, 0, 8, 1, 3, 0, 0, 0, 0, 0, 0x55), ble.frames.get(1));
        assertArrayEquals(bytes(0x52, 0xAF, 0x01, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), ble.frames.get(2));

        // The bike's CAN reply: id 0x000001AF, 8 data bytes, value 1 (on), from HMI_RX.
        ble.getEBikeParser().m_ProfileDataCallback.onDataReceived(null,
                new Data(bytes(0x51, 0xAF, 0x01, 0, 0, 8, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)));
        // The 0x51 reply uses the same id/length/data layout; data value 1 decodes to
        // SwitchStatus.on and is delivered once.
        assertEquals(Arrays.asList((Object) SwitchStatus.on), results);
        // After the reply, the manager sends 0x50 with 0, the same frame the timeout path ends
        // with.
        assertArrayEquals(bytes(0x50, 0), lastFrame());

        // No reply within 3 s: an error, and CAN analysis off.
        manager.readThrottleSwitch();
        // Moves the main looper's clock forward 4 s, past the 3 s reply wait, so the pending
        // timeout runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(Arrays.asList((Object) SwitchStatus.on, "error"), results);
        assertArrayEquals(bytes(0x50, 0), lastFrame());
    }
}
