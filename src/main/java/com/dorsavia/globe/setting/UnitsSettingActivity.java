/*
 * Shows a metric-or-imperial choice that mirrors the bike status's current measurement and asks
 * EBikeManager to switch units when tapped. A Runnable on the main-thread Handler re-reads the
 * shared measurement every 500 ms. It starts in onResume and stops in onPause. It enables both
 * buttons and lights the check mark that matches the value, or disables both and clears both marks
 * while the value is null. The click handlers read the same value and request a change only when
 * it differs from the tapped choice.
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
import com.dorsavia.globe.databinding.ContentUnitsSettingBinding;
import com.belleria.ebikeutility.connect.EBikeManager;
import com.belleria.ebikeutility.connect.Measurement;

public class UnitsSettingActivity extends AppCompatActivity {
    public static final String TAG = UnitsSettingActivity.class.getSimpleName();
    private ContentUnitsSettingBinding mContentUnitsSettingBinding = null;

    private Handler m_Handler = new Handler();
    /**
     * Polls instead of reacting to clicks, so any unit change made through EBikeManager appears
     * here within about half a second of the bike status changing.
     */
    private Runnable m_RunnableUpdate = new Runnable() {
        @Override
        public void run() {
            Measurement measurement = EBikeManager.getInstance().getEBikeParser().bikeStatus.measurement;

            // A null measurement means no unit is known yet; disabling the buttons matches the
            // click handlers, which also return early on null.
            if (measurement == null) {
                mContentUnitsSettingBinding.btnMetric.setEnabled(false);
                mContentUnitsSettingBinding.btnImperial.setEnabled(false);
                mContentUnitsSettingBinding.imgbtnCheckMetric.setActivated(false);
                mContentUnitsSettingBinding.imgbtnCheckImperial.setActivated(false);

            } else {
                mContentUnitsSettingBinding.btnMetric.setEnabled(true);
                mContentUnitsSettingBinding.btnImperial.setEnabled(true);
                mContentUnitsSettingBinding.imgbtnCheckMetric.setActivated(measurement == Measurement.Metric);
                mContentUnitsSettingBinding.imgbtnCheckImperial.setActivated(measurement == Measurement.Imperial);
            }

            // Reposting itself makes the check repeat every 500 ms until removeCallbacks runs;
            // without this line the screen would refresh only once per resume.
            m_Handler.postDelayed(this, 500);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");

        setContentView(R.layout.activity_units_setting);

        // The binding is attached to the content layout already inflated by setContentView, so it
        // has to come after that call; the polling Runnable depends on it being set.
        mContentUnitsSettingBinding = DataBindingUtil.bind(findViewById(R.id.layoutContent));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The default title is blanked because the visible title is the separate tvToolbarTitle
        // TextView set just below.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ((TextView) findViewById(R.id.tvToolbarTitle)).setText(R.string.Units);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uninit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int curId = item.getItemId();

        // The toolbar's up arrow is handled as a back press; the event still goes on to the
        // superclass afterwards.
        if (curId == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        // Starts the polling loop each time the screen becomes visible, paired with the removal in
        // onPause.
        m_Handler.post(m_RunnableUpdate);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");

        // Removes the pending run so polling and view updates stop while the activity is paused;
        // otherwise the loop would keep rescheduling itself.
        m_Handler.removeCallbacks(m_RunnableUpdate);
    }

    public void onMetricClick(View view) {
        Log.d(TAG, "onMetricClick");

        Measurement measurement = EBikeManager.getInstance().getEBikeParser().bikeStatus.measurement;
        if (measurement == null) { return; }

        // Only a change from Imperial to Metric sends a request, and tapping Metric while it is
        // already set does nothing. The check marks change only when the next poll sees the new
        // value.
        if (measurement == Measurement.Imperial) {
            EBikeManager.getInstance().setUnitsOfMeasure(Measurement.Metric);
        }
    }

    public void onImperialClick(View view) {
        Log.d(TAG, "onImperialClick");

        Measurement measurement = EBikeManager.getInstance().getEBikeParser().bikeStatus.measurement;
        if (measurement == null) { return; }

        if (measurement == Measurement.Metric) {
            EBikeManager.getInstance().setUnitsOfMeasure(Measurement.Imperial);
        }
    }

    private void init() {
    }

    private void uninit() {
    }
}
