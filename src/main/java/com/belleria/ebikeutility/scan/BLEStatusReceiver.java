/*
 * Receives adapter state-change broadcasts and tells an optional listener when Bluetooth has
 * finished turning on or off, while the transitional states are only logged. Callers register it
 * with the filter from getIntentFilter and set the listener, which may be null or replaced at any
 * time.
 */
package com.belleria.ebikeutility.scan;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorsavia.datamanager.MyLog;

public class BLEStatusReceiver extends BroadcastReceiver{
    private BLEStatusListener m_BLEStatusListener = null;

    public IntentFilter getIntentFilter() {
        return new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
    }

    public void setBLEStatusListener(BLEStatusListener listener) {
        m_BLEStatusListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

            // ERROR is the default when the extra is missing; it matches no case, so the broadcast
            // is ignored.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    if (m_BLEStatusListener != null)
                        m_BLEStatusListener.off();
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    MyLog.v("BluetoothAdapter.STATE_TURNING_OFF");
                    break;
                case BluetoothAdapter.STATE_ON:
                    if (m_BLEStatusListener != null)
                        m_BLEStatusListener.on();
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    MyLog.v("BluetoothAdapter.STATE_TURNING_ON");
                    break;
            }
        }
    }

    /**
     * on and off fire only for the settled STATE_ON and STATE_OFF states, not while the adapter is
     * still changing.
     */
    public interface BLEStatusListener {
        void on();

        void off();
    }
}
