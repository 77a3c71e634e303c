/*
 * Shows a summary of the connected bike's settings and opens the screens that change them. A
 * runnable on the main-thread handler runs once a second while the activity is resumed. Each pass
 * fills the serial name, auto power-off minutes, battery level, throttle state, units,
 * firmware-update notice and stored error count from the shared EBikeManager parser and
 * preferences. The runnable skips the refresh unless the bike reports that it is not suspended.
 * The click handlers open the auto power-off, throttle, units and firmware screens only when the
 * bike is neither suspended nor locked.
 */
package com.dorsavia.globe.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.dorsavia.globe.MainApplication;
import com.dorsavia.globe.R;
import com.dorsavia.globe.data.ErrorLog;
import com.dorsavia.globe.data.FirmwareVersion;
import com.dorsavia.globe.databinding.ContentEbikeSettingBinding;
import com.dorsavia.globe.preference.PreferencesErrorLog;
import com.belleria.ebikeutility.connect.EBikeBattery;
import com.belleria.ebikeutility.connect.EBikeHMI;
import com.belleria.ebikeutility.connect.EBikeManager;
import com.belleria.ebikeutility.connect.Measurement;
import com.belleria.ebikeutility.connect.SwitchStatus;

import java.util.ArrayList;

public class EbikeSettingActivity extends AppCompatActivity {
    public static final String TAG = "EbikeSettingActivity";

    private ContentEbikeSettingBinding mContentEbikeSettingBinding = null;

    private Handler m_Handler = new Handler();
    /**
     * The runnable re-posts itself at the end of every pass, including passes that skip the
     * refresh, so the views start updating as soon as the bike leaves suspend.
     */
    private Runnable m_RunnableUpdate = new Runnable(){
        @Override
        public void run() {
            Boolean SUSPEND = EBikeManager.getInstance().getEBikeParser().bikeStatus.SUSPEND;
            // A null SUSPEND counts as unknown and is treated like suspended, so the views keep
            // whatever they last showed.
            if (SUSPEND != null && SUSPEND.booleanValue() == false) {
                EBikeHMI eBikeHMI = EBikeManager.getInstance().getEBikeParser().eBikeHMI;
                if (eBikeHMI != null) {
                    mContentEbikeSettingBinding.tvEbikeSerialNo.setText(EBikeManager.getInstance().getDeviceName() == null ? "N/A" : EBikeManager.getInstance().getDeviceName());
                    Long shutDownTimer = eBikeHMI.shutDownTimer;
                    if (shutDownTimer == null) {
                        mContentEbikeSettingBinding.tvEbikeAutoPowerOffMin.setText("N/A");
                    }
                    else {
                        // The timer is in seconds, and integer division turns it into whole
                        // minutes: 900 shows 15, 1800 shows 30. Any value below 60, including 0,
                        // gives 0 and shows OFF.
                        int min = (int)(shutDownTimer.longValue()/60L);
                        if (min == 0) {
                            mContentEbikeSettingBinding.tvEbikeAutoPowerOffMin.setText(R.string.OFF);
                        }
                        else {
                            mContentEbikeSettingBinding.tvEbikeAutoPowerOffMin.setText("" + min);
                        }
                    }
                }

                EBikeBattery eBikeBattery = EBikeManager.getInstance().getEBikeParser().eBikeBattery;
                if (eBikeBattery != null) {
                    // Shows the level followed by the power_units string, or N/A until the battery
                    // reports a level.
                    mContentEbikeSettingBinding.tvEbikeBatteryLevel.setText(eBikeBattery.batteryLevel == null ? "N/A" : eBikeBattery.batteryLevel.toString()+getString(R.string.power_units));
                }

                SwitchStatus bikeThrottleSwitch = EBikeManager.getInstance().getEBikeParser().bikeStatus.throttleSwitch;
                if (bikeThrottleSwitch == null) {
                    mContentEbikeSettingBinding.tvThrottle.setText("N/A");
                }
                else {
                    mContentEbikeSettingBinding.tvThrottle.setText(bikeThrottleSwitch == SwitchStatus.off ? R.string.OFF: R.string.ON);
                }

                Measurement bikeMeasurement = EBikeManager.getInstance().getEBikeParser().bikeStatus.measurement;
                // Shows the enum constant's name as it is, not a localized string.
                mContentEbikeSettingBinding.tvEbikeUnits.setText(bikeMeasurement == null ? "N/A" : bikeMeasurement.name());

                FirmwareVersion hmiFirmwareVersion = FirmwareActivity.getHMIUpdateFirmwareVersion();
                FirmwareVersion ctrlFirmwareVersion = FirmwareActivity.getControllerUpdateFirmwareVersion();
                // The update notice is shown when an update version is known for either the HMI or
                // the controller, and hidden only when both are null.
                if (hmiFirmwareVersion == null && ctrlFirmwareVersion == null) {
                    mContentEbikeSettingBinding.tvEbikeFirmwareVersion.setVisibility(View.GONE);
                }
                else {
                    mContentEbikeSettingBinding.tvEbikeFirmwareVersion.setVisibility(View.VISIBLE);
                    mContentEbikeSettingBinding.tvEbikeFirmwareVersion.setText(R.string.Firmware_Update_message);
                }

                // Error logs are stored per device address, so the count shown belongs to the bike
                // connected now.
                ArrayList<ErrorLog> arrayList = PreferencesErrorLog.getArrayList(MainApplication.mContext, EBikeManager.getInstance().getDeviceAddress());
                mContentEbikeSettingBinding.tvEbikeErrorcode.setText(String.valueOf(arrayList.size()));
            }

            m_Handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        setContentView(R.layout.activity_ebike_setting);
        final View contentView = findViewById(R.id.layoutContent);
        mContentEbikeSettingBinding = DataBindingUtil.bind(contentView);
        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // create left button
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((TextView)findViewById(R.id.tvToolbarTitle)).setText(R.string.BIKE_SETTINGS);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        uninit();
    }

    private void init(){
        // Asks the bike for its throttle switch once when the screen is created, so that
        // throttleSwitch can fill in for the throttle row in later polls.
        EBikeManager.getInstance().readThrottleSwitch();
    }

    private void uninit(){
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        // Posts at once, so the first refresh does not wait a second; onPause removes it to end
        // the loop.
        m_Handler.post(m_RunnableUpdate);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");

        m_Handler.removeCallbacks(m_RunnableUpdate);
    }

    public void onAPOTSettingClick(View v) {
        Boolean SUSPEND = EBikeManager.getInstance().getEBikeParser().bikeStatus.SUSPEND;
        Boolean LOCK = EBikeManager.getInstance().getEBikeParser().bikeStatus.LOCK;
        // A null flag means the state is not known yet, and it blocks navigation just like true,
        // so the setting screens open only after the bike confirms it is active and unlocked.
        if (SUSPEND == null || SUSPEND.booleanValue() == true) {
            return;
        }
        if (LOCK == null || LOCK.booleanValue() == true) {
            return;
        }
        startActivity(new Intent(this, APOTSettingActivity.class));
    }

    public void onThrottleSettingClick(View v) {
        Boolean SUSPEND = EBikeManager.getInstance().getEBikeParser().bikeStatus.SUSPEND;
        Boolean LOCK = EBikeManager.getInstance().getEBikeParser().bikeStatus.LOCK;
        if (SUSPEND == null || SUSPEND.booleanValue() == true) {
            return;
        }
        if (LOCK == null || LOCK.booleanValue() == true) {
            return;
        }
        startActivity(new Intent(this, ThrottleSettingActivity.class));
    }

    public void onUnitsSettingClick(View v) {
        Boolean SUSPEND = EBikeManager.getInstance().getEBikeParser().bikeStatus.SUSPEND;
        Boolean LOCK = EBikeManager.getInstance().getEBikeParser().bikeStatus.LOCK;
        if (SUSPEND == null || SUSPEND.booleanValue() == true) {
            return;
        }
        if (LOCK == null || LOCK.booleanValue() == true) {
            return;
        }
        startActivity(new Intent(this, UnitsSettingActivity.class));
    }

    public void onFirmwareClick(View v) {
        Boolean SUSPEND = EBikeManager.getInstance().getEBikeParser().bikeStatus.SUSPEND;
        Boolean LOCK = EBikeManager.getInstance().getEBikeParser().bikeStatus.LOCK;
        if (SUSPEND == null || SUSPEND.booleanValue() == true) {
            return;
        }
        if (LOCK == null || LOCK.booleanValue() == true) {
            return;
        }
        startActivity(new Intent(this, FirmwareActivity.class));
    }

    public void onErrorCodeClick(View v) {
        // Unlike the other handlers, this one has no suspend or lock check, so the stored error
        // log can always be viewed.
        startActivity(new Intent(this, ErrorCodeActivity.class));
    }
}
