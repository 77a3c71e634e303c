/*
 * Drives MainActivity and the e-bike setting screens under Robolectric against a SimulatedBike,
 * checking that taps reach the bike and that the bike's reported state comes back onto the screen.
 * Each test starts with the bike advertising and MainActivity set up. Most tests then call
 * connect(), which picks the only scan-list row and waits until EBikeManager says it can write.
 * Time moves only through host.idle and host.idleUntil, so every tap is followed by an idle long
 * enough for the bike's reply and the next screen refresh. EBikeManager and BLEScanner are
 * singletons reached through getInstance, and the scan is stopped after each test.
 */
package com.dorsavia.globe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belleria.ebikeutility.connect.ConnectStatus;
import com.belleria.ebikeutility.connect.EBikeManager;
import com.belleria.ebikeutility.connect.ErrorCode;
import com.belleria.ebikeutility.scan.BLEScanner;
import com.dorsavia.globe.common.Utils;
import com.dorsavia.globe.data.ErrorLog;
import com.dorsavia.globe.dataunit.DataUnitConvert;
import com.dorsavia.globe.preference.PreferencesData;
import com.dorsavia.globe.preference.PreferencesErrorLog;
import com.dorsavia.globe.setting.APOTSettingActivity;
import com.dorsavia.globe.setting.EbikeSettingActivity;
import com.dorsavia.globe.setting.ErrorCodeActivity;
import com.dorsavia.globe.setting.ThrottleSettingActivity;
import com.dorsavia.globe.setting.UnitsSettingActivity;
import com.dorsavia.globe.view.LockFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.AndroidHost;
import standin.SimulatedBike;

/** The e-bike jobs through the app's screens, from MainActivity (signed in), with the stand-in bike. */
@RunWith(RobolectricTestRunner.class)
public class EBikeJobsTest {
    /**
     * The scan row, the status line and the alias preference (stored per MAC) are all checked
     * against these. The lock test's reset code, 40217, is the last five characters of NAME.
     */
    private static final String NAME = "EBIKE-40217", MAC = "C0:11:22:33:44:55";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so the host, the bike and main are set up again
     * before each startApp.
     */
    private final AndroidHost host = new AndroidHost().prepareDevice();
    /**
     * The tests change the bike's public fields (battery, modelNumber) or call its setters, and
     * then read its fields (assist, light, locked, key, units) to see what the app sent.
     */
    private final SimulatedBike bike = new SimulatedBike(NAME, MAC);
    /**
     * Set in startApp; every helper below looks views up in this activity.
     */
    private MainActivity main;

    @Before
    public void startApp() {
        // Advertising starts before MainActivity is built, so the bike is already visible to any
        // scan the activity starts.
        bike.advertise();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the startup work that setup() queued run before a test touches the screen.
        host.idle(500);
    }

    @After
    public void stopScanning() {
        // The scan started by openScanList belongs to the BLEScanner singleton, so it has to be
        // stopped here or it keeps running into the next test.
        BLEScanner.getInstance().stopScan();
    }

    /**
     * Walks the ids in order, and each findViewById searches the previous view's subtree. For
     * example, text(view(R.id.layoutSpeed), R.id.tvValue) reads the value inside the speed tile.
     * With no ids the root itself must be a TextView. A missing id gives a NullPointerException,
     * and a last view that is not a TextView gives a ClassCastException.
     */
    private String text(View root, int... ids) {
        View v = root;
        for (int id : ids) v = v.findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /**
     * The cast to T is unchecked, so a view of the wrong type fails only where the caller assigns
     * it.
     */
    private <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    /**
     * Clicking Connect shows ScanDeviceFragment as a dialog. The 300 ms idle lets the fragment
     * commit and the list fill. The list sits in the dialog's own window, not in main's view tree,
     * so it is found through getDialog().
     */
    private RecyclerView openScanList() {
        view(R.id.btnConnect).performClick();
        host.idle(300);
        DialogFragment scan = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(ScanDeviceFragment.TAG);
        return scan.getDialog().findViewById(R.id.scanDeviceRecyclerView);
    }

    /**
     * Clicks the first row, which is the only bike advertising. It waits up to 10 s of host time
     * for EBikeManager to become write-ready, then idles 1.5 s more so the first readings reach
     * the dashboard. The scan dialog is left open.
     */
    private void connect() {
        RecyclerView list = openScanList();
        list.getChildAt(0).performClick();
        assertTrue(host.idleUntil(() -> EBikeManager.getInstance().isWriteReady(), 10_000));
        host.idle(1500);
    }

    /**
     * Wrapping the wait in assertTrue makes a timeout fail the test instead of letting it carry on
     * with stale state.
     */
    private void idleUntil(java.util.function.BooleanSupplier condition) {
        assertTrue(host.idleUntil(condition, 10_000));
    }

    /**
     * Robolectric records startActivity calls instead of launching them. getNextStartedActivity
     * takes the oldest recorded intent off that queue, and the activity is then built from that
     * same intent so its extras arrive. If nothing was started the intent is null and the test
     * fails with a NullPointerException.
     */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        host.idle(1200);
        return activity;
    }

    /**
     * The settings screen is reached through the navigation drawer's menu item. Its
     * btnEbikeSetting button is then found inside main, and it starts EbikeSettingActivity.
     */
    private EbikeSettingActivity openEbikeSettings() {
        ((NavigationView) view(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_Settings, 0);
        host.idle(300);
        view(R.id.btnEbikeSetting).performClick();
        return next(main, EbikeSettingActivity.class);
    }

    /**
     * The shadow keeps the resource id the drawable was inflated from, so comparing ids tells
     * which battery image is showing.
     */
    private int batteryIcon() {
        ImageView icon = view(R.id.layoutBatteryLevel).findViewById(R.id.imgBattery);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void connectFromTheScanDialogRenameAndDisconnect() {
        // Exactly one row is expected, because only the one SimulatedBike advertises.
        RecyclerView list = openScanList();
        assertEquals(1, list.getChildCount());
        assertEquals(NAME, text(list.getChildAt(0), R.id.name));
        assertEquals(MAC, text(list.getChildAt(0), R.id.macAddr));
        list.getChildAt(0).performClick();
        idleUntil(() -> EBikeManager.getInstance().isWriteReady());
        host.idle(600);
        // Checked after a further 600 ms, so the status line has been refreshed as well.
        assertEquals(ConnectStatus.connected, EBikeManager.getInstance().getConnectStatus());
        assertEquals(app.getString(R.string.format_CONNECTED_TO, NAME), text(view(R.id.tvConnectStatus)));

        // Rename: a long press on the connected bike's name, type, and leave the field.
        DialogFragment scan = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(ScanDeviceFragment.TAG);
        // The connected row's name field is an EditText inside the dialog. findViewById on the
        // dialog finds the only row's field.
        EditText name = scan.getDialog().findViewById(R.id.name);
        assertEquals(NAME, name.getText().toString());
        // The long press is what makes the field editable, which the focus check confirms.
        name.performLongClick();
        host.idle(200);
        assertTrue(name.hasFocus());
        name.setText("  Red bike ");
        // Leaving the field is what triggers the save, so the alias is stored only after focus is
        // cleared.
        name.clearFocus();
        host.idle(600);
        assertEquals("Red bike", PreferencesData.getDeviceAlias(app, MAC));
        assertEquals(app.getString(R.string.format_CONNECTED_TO, "Red bike"), text(view(R.id.tvConnectStatus)));
        // Dismissing the dialog puts main's own buttons back in front for the disconnect step.
        scan.dismiss();

        view(R.id.btnDisconnect).performClick();
        idleUntil(() -> EBikeManager.getInstance().getConnectStatus() == ConnectStatus.disconnected);
        host.idle(600);
        assertEquals(app.getString(R.string.OFFLINE), text(view(R.id.tvConnectStatus)));
        assertEquals(View.VISIBLE, view(R.id.btnConnect).getVisibility());
        // A null link means the bike itself no longer sees a connection, not just the app's state.
        assertNull(bike.link());
        // The next scan lists the bike under its alias.
        assertEquals("Red bike", text(openScanList().getChildAt(0), R.id.name));
    }

    @Test
    public void dashboardTilesFollowTheBike() {
        connect();
        // The fields are set directly and take effect when the app next polls. The 10 s at 36 km/h
        // leaves a trip of at least 100 m for the checks below.
        bike.battery = 75;
        bike.setSpeed(36);
        host.idle(10_000);
        // Changing the speed gives the speed tile a value with a decimal part, 24.5, to check the
        // display format against.
        bike.setSpeed(24.5);
        host.idle(2000);
        assertEquals("24.5", text(view(R.id.layoutSpeed), R.id.tvValue));
        assertEquals("75", text(view(R.id.layoutBatteryLevel), R.id.tvValue));
        // A battery level of 75 shows vv_battery6. Further down, 45 shows vv_battery4.
        assertEquals(R.drawable.vv_battery6, batteryIcon());
        // The range tile shows one decimal place, so a range of 42, for example, is shown as
        // "42.0".
        assertEquals(bike.range() + ".0", text(view(R.id.layoutDriveRange), R.id.tvValue));
        assertEquals("off", text(view(R.id.layoutLight), R.id.tvValue));
        assertEquals(app.getString(R.string.format_GEAR, "1"), text(view(R.id.tvAssistMode)));

        // Trip, time and odometer: about 100 m in the 10 s at 36 km/h, then more at 24.5 km/h.
        RecyclerView tiles = view(R.id.dataRecyclerView);
        // The trip is read from the app's parsed copy, not from the bike. The upper bound,
        // bike.trip, holds because the app's copy can only lag the bike's own count.
        long trip = EBikeManager.getInstance().getEBikeParser().eBikeData.tripDistance;
        assertTrue(trip >= 100 && trip <= (long) bike.trip);
        DataUnitConvert units = DataUnitConvert.getInstance(app);
        // Tiles in order: 0 is trip, 1 is ride time, 2 is odometer. The expected strings come from
        // the same DataUnitConvert and Utils formatters the app uses, so they follow whatever unit
        // setting is in force.
        assertEquals(units.getDynamicDistance(trip, 2).displayValue, text(tiles.getChildAt(0), R.id.tvValue));
        assertEquals(Utils.getDuration(EBikeManager.getInstance().getEBikeParser().eBikeData.totalTime), text(tiles.getChildAt(1), R.id.tvValue));
        assertEquals(units.getDynamicDistance(1234000 + trip, 2).displayValue, text(tiles.getChildAt(2), R.id.tvValue));

        bike.battery = 45;
        host.idle(1500);
        assertEquals(R.drawable.vv_battery4, batteryIcon());
        // Low battery flashes: the icon alternates at each refresh.
        bike.battery = 5;
        host.idle(1500);
        // Four samples half a second apart. The checks pass only if both vv_battery2 and
        // vv_battery0 appear among them and the first two samples differ.
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            icons.add(batteryIcon());
            host.idle(500);
        }
        assertTrue(icons.containsAll(Arrays.asList(R.drawable.vv_battery2, R.drawable.vv_battery0)));
        assertFalse(icons.get(0).equals(icons.get(1)));
    }

    @Test
    public void assistLightAndPowerReachTheBike() {
        connect();
        view(R.id.imgbtnAssistUp).performClick();
        host.idle(1500);
        view(R.id.imgbtnAssistUp).performClick();
        host.idle(1500);
        assertEquals(3, bike.assist);
        assertEquals(app.getString(R.string.format_GEAR, "3"), text(view(R.id.tvAssistMode)));
        view(R.id.imgbtnAssistDown).performClick();
        host.idle(1500);
        assertEquals(2, bike.assist);
        assertEquals(app.getString(R.string.format_GEAR, "2"), text(view(R.id.tvAssistMode)));

        view(R.id.imgbtnLight).performClick();
        host.idle(1500);
        assertEquals(1, bike.light);
        assertEquals("on", text(view(R.id.layoutLight), R.id.tvValue));
        // The activated state is the button's on look, and it must follow the bike's light value.
        assertTrue(view(R.id.imgbtnLight).isActivated());

        // Suspend is refused while the bike moves.
        bike.setSpeed(12);
        // The app must have read the non-zero speed before the power press, hence the idle.
        host.idle(1500);
        view(R.id.imgbtnPower).performClick();
        host.idle(1500);
        // The refusal comes from the app alone: the bike stays unsuspended.
        assertEquals(app.getString(R.string.alert_msg_can_not_suspend), ShadowToast.getTextOfLatestToast());
        assertFalse(bike.suspended);
        bike.setSpeed(0);
        // The bike must report zero speed first, or the second press would be refused again.
        host.idle(1500);
        view(R.id.imgbtnPower).performClick();
        host.idle(1500);
        assertTrue(bike.suspended);
        assertFalse(view(R.id.imgbtnPower).isActivated());
        // While suspended, assist changes are blocked and the speed tile is emptied.
        assertFalse(view(R.id.imgbtnAssistUp).isEnabled());
        assertEquals("", text(view(R.id.layoutSpeed), R.id.tvValue));
        // A second press resumes the bike and reactivates the power button.
        view(R.id.imgbtnPower).performClick();
        host.idle(1500);
        assertFalse(bike.suspended);
        assertTrue(view(R.id.imgbtnPower).isActivated());
    }

    /**
     * After a confirm, the old dialog can still be in the fragment list while a new prompt is
     * added. So the loop keeps the last LockFragment that is not being removed. It returns null
     * when none is shown.
     */
    private LockFragment lockDialog() {
        LockFragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LockFragment && !f.isRemoving()) shown = (LockFragment) f;
        }
        return shown;
    }

    /**
     * A 4-character entry goes into the PIN fields edit1–edit4. Any other length goes into the
     * five reset fields, one character each. An entry of 1, 2 or 3 characters throws from
     * substring.
     */
    private void enter(String digits) {
        LockFragment dialog = lockDialog();
        int[] fields = digits.length() == 4 ? new int[]{R.id.edit1, R.id.edit2, R.id.edit3, R.id.edit4}
                : new int[]{R.id.reset1, R.id.reset2, R.id.reset3, R.id.reset4, R.id.reset5};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) dialog.getDialog().findViewById(fields[i])).setText(digits.substring(i, i + 1));
        }
        dialog.getDialog().findViewById(R.id.btnConfirm).performClick();
        // 1.5 s lets the bike answer and the app replace or close the dialog.
        host.idle(1500);
    }

    @Test
    public void lockUnlockWrongPinAndResetByTheName() {
        connect();
        view(R.id.imgbtnLock).performClick();
        host.idle(300);
        // With no key on the bike, the first lock press asks for a new PIN (pw_update), not for
        // the current one.
        assertEquals(app.getString(R.string.pw_update), text(lockDialog().getDialog().getWindow().getDecorView(), R.id.title));
        enter("1234");
        assertTrue(bike.locked);
        assertEquals(1234, bike.key);
        assertTrue(view(R.id.imgbtnLock).isActivated());
        // While locked, controls such as the light are disabled.
        assertFalse(view(R.id.imgbtnLight).isEnabled());

        view(R.id.imgbtnLock).performClick();
        host.idle(300);
        // Once locked, the same button asks for the current PIN (pw_insert).
        assertEquals(app.getString(R.string.pw_insert), text(lockDialog().getDialog().getWindow().getDecorView(), R.id.title));
        enter("1234");
        assertFalse(bike.locked);
        // A correct unlock clears the bike's key, shown as -1.
        assertEquals(-1, bike.key);
        assertFalse(view(R.id.imgbtnLock).isActivated());

        view(R.id.imgbtnLock).performClick();
        host.idle(300);
        enter("4321");
        assertTrue(bike.locked);
        // Five wrong PINs: each one re-prompts, the fifth asks for the name's last 5 characters.
        view(R.id.imgbtnLock).performClick();
        host.idle(300);
        // For i = 0 to 3, each wrong PIN re-prompts with pw_wrong. At i = 4, the fifth failure
        // switches the title to pw_reset and the message to pw_reset_hint. The bike stays locked
        // throughout.
        for (int i = 0; i < 5; i++) {
            enter("1111");
            assertTrue(bike.locked);
            View prompt = lockDialog().getDialog().getWindow().getDecorView();
            assertEquals(app.getString(i < 4 ? R.string.pw_insert : R.string.pw_reset), text(prompt, R.id.title));
            assertEquals(app.getString(i < 4 ? R.string.pw_wrong : R.string.pw_reset_hint), text(prompt, R.id.msg));
        }
        // A wrong 5-character code keeps the reset prompt up rather than going back to the PIN
        // prompt.
        enter("99999");
        assertTrue(bike.locked);
        assertEquals(app.getString(R.string.pw_reset), text(lockDialog().getDialog().getWindow().getDecorView(), R.id.title));
        enter("40217");
        assertFalse(bike.locked);
        assertEquals(-1, bike.key);
        // No entry reaches the system log.
        for (String entry : new String[]{"1234", "4321", "1111", "99999", "40217"}) {
            // Only messages logged under MainActivity.TAG are searched.
            assertTrue(ShadowLog.getLogsForTag(MainActivity.TAG).stream().noneMatch(l -> l.msg.contains(entry)));
        }
    }

    @Test
    public void ebikeSettingsShowAndChangeTheBike() {
        connect();
        EbikeSettingActivity settings = openEbikeSettings();
        View screen = settings.getWindow().getDecorView();
        // The serial field shows the bike's advertised name.
        assertEquals(NAME, text(screen, R.id.tvEbikeSerialNo));
        // The values shown here are what the bike reports on connect: 10-minute auto power-off, 80
        // battery, throttle off, metric units.
        assertEquals("10", text(screen, R.id.tvEbikeAutoPowerOffMin));
        assertEquals("80" + app.getString(R.string.power_units), text(screen, R.id.tvEbikeBatteryLevel));
        assertEquals(app.getString(R.string.OFF), text(screen, R.id.tvThrottle));
        assertEquals("Metric", text(screen, R.id.tvEbikeUnits));

        settings.findViewById(R.id.btnSetAutoPowerOff).performClick();
        APOTSettingActivity apot = next(settings, APOTSettingActivity.class);
        assertTrue(apot.findViewById(R.id.imgbtnCheck10).isActivated());
        // Choosing 5 minutes sends 300 to the bike, that is 5 × 60 seconds. The 2.5 s idle covers
        // the write and the bike's reply.
        apot.findViewById(R.id.btn_5).performClick();
        host.idle(2500);
        assertEquals(300, bike.shutDownTimer);
        assertTrue(apot.findViewById(R.id.imgbtnCheck5).isActivated());
        // Only one choice is marked at a time, so the old 10-minute mark clears.
        assertFalse(apot.findViewById(R.id.imgbtnCheck10).isActivated());

        settings.findViewById(R.id.btnThrottle).performClick();
        ThrottleSettingActivity throttle = next(settings, ThrottleSettingActivity.class);
        assertTrue(throttle.findViewById(R.id.imgbtnCheckOff).isActivated());
        throttle.findViewById(R.id.btn_on).performClick();
        host.idle(2500);
        assertTrue(bike.throttle);
        assertTrue(throttle.findViewById(R.id.imgbtnCheckOn).isActivated());

        settings.findViewById(R.id.btnUnits).performClick();
        UnitsSettingActivity units = next(settings, UnitsSettingActivity.class);
        units.findViewById(R.id.btn_Imperial).performClick();
        host.idle(1500);
        // Imperial is sent to the bike as units value 1.
        assertEquals(1, bike.units);
        assertTrue(units.findViewById(R.id.imgbtnCheckImperial).isActivated());
        // screen is the settings window captured earlier. It updates while the sub-screens are
        // open, without being rebuilt.
        assertEquals("Imperial", text(screen, R.id.tvEbikeUnits));
        // The unit change also switches the app-wide converter. 175 cm is 68.9 in, and since 5'9''
        // would be rounding, the expected 5'8'' shows the inches are cut down to 68, that is 5 ft
        // 8 in.
        assertEquals("5'8''", DataUnitConvert.getInstance(app).getDynamicHeight(175, 0).display);
        assertEquals("5", text(screen, R.id.tvEbikeAutoPowerOffMin));
        assertEquals(app.getString(R.string.ON), text(screen, R.id.tvThrottle));

        // Suspended (the bike's own power button) or locked: the setting buttons open nothing.
        bike.setSuspended(true);
        host.idle(1500);
        settings.findViewById(R.id.btnSetAutoPowerOff).performClick();
        settings.findViewById(R.id.btnUnits).performClick();
        // The earlier intents were all taken by next(), so null means neither tap started
        // anything.
        assertNull(shadowOf(settings).getNextStartedActivity());
        bike.setSuspended(false);
        // The lock is set through EBikeManager directly, with no dialog. The bike's locked flag
        // confirms it arrived.
        EBikeManager.getInstance().setLockKey(2468);
        host.idle(1500);
        assertTrue(bike.locked);
        settings.findViewById(R.id.btnThrottle).performClick();
        settings.findViewById(R.id.btnFirmware).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void faultWordBecomesTheErrorLog() {
        bike.modelNumber = "EB01A0001";   // 5th character A: the ASI controller's table
        connect();
        bike.setFault(0x0A);              // bits 1 and 3
        host.idle(1500);
        // The error log is stored per bike MAC. Each fault bit present gives one entry, still open
        // with end time -1.
        List<ErrorLog> log = PreferencesErrorLog.getArrayList(app, MAC);
        assertEquals(2, log.size());
        List<ErrorCode> codes = new ArrayList<>();
        for (ErrorLog e : log) {
            codes.add(e.getErrorCode());
            assertEquals(-1, e.getEndTime());
        }
        // By the next step, bit 1 maps to ER29 and bit 3 to ER27 in this controller's table.
        assertTrue(codes.containsAll(Arrays.asList(ErrorCode.ER29, ErrorCode.ER27)));

        bike.setFault(0x08);              // bit 1 goes away: its entry gets an end time
        host.idle(1500);
        log = PreferencesErrorLog.getArrayList(app, MAC);
        assertEquals(2, log.size());
        for (ErrorLog e : log) {
            // Only ER29 gets a real end time, at or after its start. ER27 stays at -1, which is
            // below any start time.
            assertEquals(e.getErrorCode() == ErrorCode.ER29, e.getEndTime() >= e.getStartTime());
        }
        bike.setFault(0x0A);              // it comes back: a new entry
        host.idle(1500);
        assertEquals(3, PreferencesErrorLog.getArrayList(app, MAC).size());
        // The returning fault gets a new entry instead of reopening the closed one, and it is
        // listed first, newest on top.
        assertEquals(ErrorCode.ER29, PreferencesErrorLog.getArrayList(app, MAC).get(0).getErrorCode());

        EbikeSettingActivity settings = openEbikeSettings();
        // The count includes closed entries: all three rows.
        assertEquals("3", text(settings.getWindow().getDecorView(), R.id.tvEbikeErrorcode));
        settings.findViewById(R.id.btnErrorcode).performClick();
        ErrorCodeActivity screen = next(settings, ErrorCodeActivity.class);
        RecyclerView rows = screen.findViewById(R.id.errorCodeRecyclerView);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Row 0 is the newest ER29, still open, so its end column shows "-". Row 2 is the first
        // ER29, which was closed, so it shows a time instead.
        assertEquals(ErrorCode.ER29.getReason(), text(rows.getChildAt(0), R.id.tvTitle));
        assertEquals("-", text(rows.getChildAt(0), R.id.tvText3));
        assertFalse("-".equals(text(rows.getChildAt(2), R.id.tvText3)));
    }
}
