/*
 * Shows and sets the bike's automatic power-off time as one of seven fixed choices: off, or 300 to
 * 1800 seconds in steps of 300. While the screen is in front, a runnable on the main-thread
 * handler reads the HMI state from the shared EBikeManager parser once a second. Each pass enables
 * or disables the buttons and activates the one check mark whose value matches. The click handlers
 * only send a new value to the manager, and the next poll shows the result once the parser reports
 * it.
 */
package com.dorsavia.globe.setting;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.dorsavia.globe.R;
import com.dorsavia.globe.databinding.ContentApotSettingBinding;
import com.belleria.ebikeutility.connect.EBikeHMI;
import com.belleria.ebikeutility.connect.EBikeManager;

public class APOTSettingActivity extends AppCompatActivity {
    public static final String TAG = "APOTSettingActivity";

    private ContentApotSettingBinding mContentApotSettingBinding = null;

    /**
     * Made with the no-argument constructor while the activity is built, so posted runnables run
     * on the main thread and may touch the views.
     */
    private Handler m_Handler = new Handler();

    /**
     * Re-posts itself after each pass, so it keeps running until onPause removes it; it reads the
     * binding, which onCreate must set before onResume first posts it.
     */
    private Runnable m_RunnableUpdate = new Runnable(){
        @Override
        public void run() {
            EBikeHMI eBikeHMI = EBikeManager.getInstance().getEBikeParser().eBikeHMI;
            // With no HMI data yet, nothing can be set or shown, so all buttons are disabled and
            // every check mark is cleared.
            if (eBikeHMI == null || eBikeHMI.shutDownTimer == null) {
                mContentApotSettingBinding.btnOff.setEnabled(false);
                mContentApotSettingBinding.btn5.setEnabled(false);
                mContentApotSettingBinding.btn10.setEnabled(false);
                mContentApotSettingBinding.btn15.setEnabled(false);
                mContentApotSettingBinding.btn20.setEnabled(false);
                mContentApotSettingBinding.btn25.setEnabled(false);
                mContentApotSettingBinding.btn30.setEnabled(false);

                mContentApotSettingBinding.imgbtnCheckOff.setActivated(false);
                mContentApotSettingBinding.imgbtnCheck5.setActivated(false);
                mContentApotSettingBinding.imgbtnCheck10.setActivated(false);
                mContentApotSettingBinding.imgbtnCheck15.setActivated(false);
                mContentApotSettingBinding.imgbtnCheck20.setActivated(false);
                mContentApotSettingBinding.imgbtnCheck25.setActivated(false);
                mContentApotSettingBinding.imgbtnCheck30.setActivated(false);
            } else {
                mContentApotSettingBinding.btnOff.setEnabled(true);
                mContentApotSettingBinding.btn5.setEnabled(true);
                mContentApotSettingBinding.btn10.setEnabled(true);
                mContentApotSettingBinding.btn15.setEnabled(true);
                mContentApotSettingBinding.btn20.setEnabled(true);
                mContentApotSettingBinding.btn25.setEnabled(true);
                mContentApotSettingBinding.btn30.setEnabled(true);

                // The value is in seconds, the unit the click handlers send: 900 activates only
                // the 15 check mark. A value that matches none of the seven choices, such as 450,
                // leaves every mark cleared.
                long shutDownTimer = eBikeHMI.shutDownTimer.longValue();
                Log.d(TAG, "shutDownTimer="+shutDownTimer);
                mContentApotSettingBinding.imgbtnCheckOff.setActivated(shutDownTimer == 0);
                mContentApotSettingBinding.imgbtnCheck5.setActivated(shutDownTimer == 300);
                mContentApotSettingBinding.imgbtnCheck10.setActivated(shutDownTimer == 600);
                mContentApotSettingBinding.imgbtnCheck15.setActivated(shutDownTimer == 900);
                mContentApotSettingBinding.imgbtnCheck20.setActivated(shutDownTimer == 1200);
                mContentApotSettingBinding.imgbtnCheck25.setActivated(shutDownTimer == 1500);
                mContentApotSettingBinding.imgbtnCheck30.setActivated(shutDownTimer == 1800);
            }

            // Posting again one second later is what drives the polling loop.
            m_Handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        setContentView(R.layout.activity_apot_setting);
        final View contentView = findViewById(R.id.layoutContent);
        mContentApotSettingBinding = DataBindingUtil.bind(contentView);
        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // create left button
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((TextView)findViewById(R.id.tvToolbarTitle)).setText(R.string.ebike_auto_power_off_time);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        uninit();
    }

    private void init(){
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

        // Starts polling right away on each return to the foreground, rather than waiting a
        // second.
        m_Handler.post(m_RunnableUpdate);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");

        // Without this the self-posting runnable would keep updating views while the screen is
        // hidden.
        m_Handler.removeCallbacks(m_RunnableUpdate);
    }

    public void onOffClick(View v) {
        Log.d(TAG, "onOffClick");
        // The returned flag is only logged, and nothing on screen changes here; the check mark
        // moves only when a later poll reads the new timer value.
        boolean result = EBikeManager.getInstance().setAutoPowerOffTime(0);
        Log.d(TAG, " is valid range = " + result);
    }

    public void on5Click(View v) {
        Log.d(TAG, "on5Click");
        boolean result = EBikeManager.getInstance().setAutoPowerOffTime(300);
        Log.d(TAG, " is valid range = " + result);
    }

    public void on10Click(View v) {
        Log.d(TAG, "on10Click");
        boolean result = EBikeManager.getInstance().setAutoPowerOffTime(600);
        Log.d(TAG, " is valid range = " + result);
    }

    public void on15Click(View v) {
        Log.d(TAG, "on15Click");
        boolean result = EBikeManager.getInstance().setAutoPowerOffTime(900);
        Log.d(TAG, " is valid range = " + result);
    }

    public void on20Click(View v) {
        Log.d(TAG, "on20Click");
        boolean result = EBikeManager.getInstance().setAutoPowerOffTime(1200);
        Log.d(TAG, " is valid range = " + result);
    }

    public void on25Click(View v) {
        Log.d(TAG, "on25Click");
        boolean result = EBikeManager.getInstance().setAutoPowerOffTime(1500);
        Log.d(TAG, " is valid range = " + result);
    }

    public void on30Click(View v) {
        Log.d(TAG, "on30Click");
        boolean result = EBikeManager.getInstance().setAutoPowerOffTime(1800);
        Log.d(TAG, " is valid range = " + result);
    }
}
