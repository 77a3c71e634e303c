/*
 * Shows the bike's throttle switch as on or off and lets the user change it. A data listener
 * registered with EBikeManager from onCreate to onDestroy reacts to throttle read results by
 * posting the refresh runnable on the main-thread handler. The runnable also runs once on each
 * resume. It enables both buttons and checks the matching one only after the parser holds a
 * throttle state. Each click writes the opposite state only when the current state is known and
 * differs, and turning the throttle on also shows a warning dialog.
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

import com.dorsavia.globe.MainApplication;
import com.dorsavia.globe.R;
import com.dorsavia.globe.databinding.ContentThrottleSettingBinding;
import com.dorsavia.globe.view.MyDialogFragment;
import com.belleria.ebikeutility.connect.EBikeManager;
import com.belleria.ebikeutility.connect.SwitchStatus;
import com.belleria.ebikeutility.connect.listener.EBikeDataListener;

import java.util.HashMap;

public class ThrottleSettingActivity extends AppCompatActivity {
    public static final String TAG = "ThrottleSettingActivity";

    private ContentThrottleSettingBinding mContentThrottleSettingBinding = null;

    /**
     * Made with the no-argument constructor during activity setup, so the refresh runs on the main
     * thread even when the listener posts from another thread.
     */
    private Handler m_Handler = new Handler();
    /**
     * Unlike the other settings screens, this runnable does not re-post itself, so the view
     * changes only on resume and when the listener reports a read.
     */
    private Runnable m_RunnableUpdate = new Runnable(){
        @Override
        public void run() {
            SwitchStatus bikeThrottleSwitch = EBikeManager.getInstance().getEBikeParser().bikeStatus.throttleSwitch;
            // Until the parser holds a throttle state, both choices are disabled and neither is
            // checked, so no write can start from an unknown state.
            if (bikeThrottleSwitch == null) {
                mContentThrottleSettingBinding.btnOff.setEnabled(false);
                mContentThrottleSettingBinding.btnOn.setEnabled(false);

                mContentThrottleSettingBinding.imgbtnCheckOff.setActivated(false);
                mContentThrottleSettingBinding.imgbtnCheckOn.setActivated(false);
            } else {
                mContentThrottleSettingBinding.btnOff.setEnabled(true);
                mContentThrottleSettingBinding.btnOn.setEnabled(true);

                mContentThrottleSettingBinding.imgbtnCheckOff.setActivated(bikeThrottleSwitch == SwitchStatus.off);
                mContentThrottleSettingBinding.imgbtnCheckOn.setActivated(bikeThrottleSwitch == SwitchStatus.on);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        setContentView(R.layout.activity_throttle_setting);
        final View contentView = findViewById(R.id.layoutContent);
        mContentThrottleSettingBinding = DataBindingUtil.bind(contentView);
        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // create left button
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((TextView)findViewById(R.id.tvToolbarTitle)).setText(R.string.Throttle_Activation);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        uninit();
    }

    private void init(){
        // Paired with uninit in onDestroy, so the listener lives as long as the activity and keeps
        // getting reads even while the screen is paused.
        EBikeManager.getInstance().registerEBikeDataListener(m_EBikeDataListener);
    }

    private void uninit(){
        EBikeManager.getInstance().unregisterEBikeDataListener(m_EBikeDataListener);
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

        m_Handler.post(m_RunnableUpdate);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");

        m_Handler.removeCallbacks(m_RunnableUpdate);
    }

    private EBikeDataListener m_EBikeDataListener = new EBikeDataListener() {
        @Override
        public void onReadThrottleListener(SwitchStatus status) {
            Log.d(TAG, "onReadThrottleListener:"+status.name());
            // Posts through the handler, not by calling run directly, so the views are touched
            // only on the main thread.
            m_Handler.post(m_RunnableUpdate);
        }

        @Override
        public void onReadThrottleError() {
            // Only logged; the buttons keep their last state.
            Log.d(TAG, "onReadThrottleError");
        }
    } ;

    public void onOffClick(View v) {
        Log.d(TAG, "onOffClick");
        SwitchStatus bikeThrottleSwitch = EBikeManager.getInstance().getEBikeParser().bikeStatus.throttleSwitch;
        if (bikeThrottleSwitch == null) {
            return;
        }
        // Writes only when the state moves from on to off, so pressing the option that is already
        // checked sends nothing to the bike.
        if (bikeThrottleSwitch != SwitchStatus.on) {
            return;
        }
        EBikeManager.getInstance().writeThrottleSwitch(SwitchStatus.off);
    }

    public void onOnClick(View v) {
        Log.d(TAG, "onOnClick");
        SwitchStatus bikeThrottleSwitch = EBikeManager.getInstance().getEBikeParser().bikeStatus.throttleSwitch;
        if (bikeThrottleSwitch == null) {
            return;
        }
        if (bikeThrottleSwitch != SwitchStatus.off) {
            return;
        }
        // The write is sent before the dialog appears, and both dialog callbacks are empty, so the
        // dialog only informs and cannot undo the change.
        EBikeManager.getInstance().writeThrottleSwitch(SwitchStatus.on);

        MyDialogFragment.MyDialogCallback dialogCallback = new MyDialogFragment.MyDialogCallback() {
            @Override
            public void clickPositiveButton() {
            }

            @Override
            public void clickNegativeButton() {
            }
        };

        // The message is a newline, the warning heading, a blank line, then the two hint lines,
        // each ending in a newline.
        StringBuffer sb = new StringBuffer();
        sb.append("\n");
        sb.append(getString(R.string.WARNING));
        sb.append("\n\n");
        sb.append(getString(R.string.Throttle_Activation_hint1));
        sb.append("\n");
        sb.append(getString(R.string.Throttle_Activation_hint2));
        sb.append("\n");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(MyDialogFragment.PROPERTY_TITLE_TEXT, MainApplication.mContext.getString(R.string.Throttle_Activation));
        params.put(MyDialogFragment.PROPERTY_POS_BUTTON_TEXT, MainApplication.mContext.getString(R.string.confirm));
        params.put(MyDialogFragment.PROPERTY_MSG_TEXT, sb.toString());

        MyDialogFragment dialogFragment = new MyDialogFragment(dialogCallback, params);
        // With cancelling off, back or an outside tap cannot close the dialog, so it closes only
        // through its buttons.
        dialogFragment.setCancelable(false);
        dialogFragment.show(getSupportFragmentManager(), "Throttle_Activation");
    }
}
