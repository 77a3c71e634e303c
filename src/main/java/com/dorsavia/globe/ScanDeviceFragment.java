/*
 * Shows a dialog that scans for Bluetooth LE e-bikes, lists what BLEScanner finds, connects to the
 * device the user taps and lets the connected bike's alias be edited in place. setDialog builds
 * the view, registers a scan listener and a connection listener, and asks for a scan.
 * onDestroyView clears focus, unregisters both and stops scanning, so the listeners live as long
 * as the view. Every connection status change redraws the connected-device area through refreshUI
 * and asks for a new scan. The alias field is opened by long press and saved to PreferencesData
 * when it loses focus.
 */
package com.dorsavia.globe;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dorsavia.globe.common.Utils;
import com.dorsavia.globe.databinding.FragmentScandeviceBinding;
import com.dorsavia.globe.preference.PreferencesData;
import com.dorsavia.globe.ui.ScanDeviceRecyclerView;
import com.belleria.ebikeutility.connect.ConnectStatus;
import com.belleria.ebikeutility.connect.EBikeManager;
import com.belleria.ebikeutility.connect.listener.BLEConnectListener;
import com.belleria.ebikeutility.scan.BLEDeviceFoundListener;
import com.belleria.ebikeutility.scan.BLEScanner;

import java.util.ArrayList;

public class ScanDeviceFragment extends DialogFragment {
    public static final String TAG = "ScanDeviceFragment";
    /**
     * Set in setDialog before any listener is registered, and used by every listener below.
     */
    private FragmentScandeviceBinding mFragmentScandeviceBinding = null;

    public static ScanDeviceFragment newInstance() {
        return new ScanDeviceFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setDialog attaches the inflated layout with setView before create() is called, so the
        // built dialog contains it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        setDialog(builder);
        return builder.create();
    }

    private void setDialog(AlertDialog.Builder builder) {
        // Inflated with no parent; the builder's setView at the end of setDialog is what places it
        // in the dialog.
        mFragmentScandeviceBinding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.fragment_scandevice, null, true);

        mFragmentScandeviceBinding.scanDeviceRecyclerView.setDeviceSelectedListener(m_DeviceSelectedListener);

        // No tap action is set; editing is entered through the long press below.
        mFragmentScandeviceBinding.name.setOnClickListener(null);

        mFragmentScandeviceBinding.name.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.d(TAG, "onLongClick~");
                // Enabled and focusable are set at once, but focusable-in-touch-mode waits 100 ms.
                // In touch mode requestFocus fails on a view that isn't focusable in touch mode,
                // so both calls sit in the delayed run in that order.
                mFragmentScandeviceBinding.name.setEnabled(true);
                mFragmentScandeviceBinding.name.setFocusable(true);
                mFragmentScandeviceBinding.name.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFragmentScandeviceBinding.name.setFocusableInTouchMode(true); //long press, call OnFocusChangeListener
                        mFragmentScandeviceBinding.name.requestFocus();
                    }
                }, 100);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

        mFragmentScandeviceBinding.name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "onFocusChange=" + Boolean.toString(hasFocus));
                if (hasFocus) {
                    showKeyboard(v);
                } else {
                    // Losing focus ends editing. The field goes back to non-focusable, and the
                    // trimmed text is saved for the connected address.
                    hideKeyboard(v);
                    mFragmentScandeviceBinding.name.setFocusable(false);
                    String name = mFragmentScandeviceBinding.name.getText().toString().trim();
                    saveDeviceAlias(name);

                    // An empty alias is still saved as an empty string. The field then shows
                    // Utils.getDeviceName for the address instead of blank text.
                    if (TextUtils.isEmpty(name)) {
                        mFragmentScandeviceBinding.name.setText(Utils.getDeviceName(MainApplication.mContext, EBikeManager.getInstance().getDeviceAddress()));
                    }
                }
            }
        });

        mFragmentScandeviceBinding.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the scroll view, so scrolling still works
                // while clearing focus triggers the save above.
                mFragmentScandeviceBinding.name.clearFocus(); //when scrollView touch, call OnFocusChangeListener
                return false;
            }
        });

        // Runs before the buttons are wired and the scan starts, so the dialog opens showing the
        // current connection.
        refreshUI();

        mFragmentScandeviceBinding.imgbtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mFragmentScandeviceBinding.imgbtnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's activated state is its mode. A press while not activated only sets
                // it; a press while activated stops scanning and disconnects. refreshUI clears it
                // again when a connection is reported.
                if (!view.isActivated()) {
                    view.setActivated(true);
                } else { //停止搜尋
                    onStopScanClick();
                    EBikeManager.getInstance().disconnect();
                }
            }
        });

        // Registered here and removed in onDestroyView. Both callbacks use the binding, which
        // exists by now.
        BLEScanner.getInstance().registerBLEDeviceFoundListener(m_BLEDeviceFoundListener);
        EBikeManager.getInstance().registerBLEConnectListener(m_BLEConnectListener);

        // This may return without scanning if Bluetooth or GPS is off; the dialog still opens.
        onStartScanClick();
        builder.setView(mFragmentScandeviceBinding.getRoot());
    }

    private BLEDeviceFoundListener m_BLEDeviceFoundListener = new BLEDeviceFoundListener() {
        @Override
        public void onDeviceFound(ScanResult device, ArrayList<ScanResult> devices) {
            Log.d(TAG, "onDeviceFound (" + devices.size());
            // setData receives the scanner's full list each time, not just the newly found device.
            mFragmentScandeviceBinding.scanDeviceRecyclerView.setData(devices);
        }

        @Override
        public void onTimeout() {
        }
    };

    private BLEConnectListener m_BLEConnectListener = new BLEConnectListener() {
        @Override
        public void onConnectStatusChange(ConnectStatus status, Integer gatterError) {
            Log.d(TAG, "onConnectStatusChange: " + status.name());
            refreshUI();
            // Called on every status, so after connecting or disconnecting a scan is requested
            // again.
            onStartScanClick();
        }
    };

    private ScanDeviceRecyclerView.DeviceSelectedListener m_DeviceSelectedListener = new ScanDeviceRecyclerView.DeviceSelectedListener() {
        @Override
        public void onDeviceClick(BluetoothDevice device) {
            // Scanning stops before the connect call. The next status change asks for a scan again
            // through the connection listener.
            onStopScanClick();
            EBikeManager.getInstance().connect(device);
        }
    };

    private void refreshUI() {
        ConnectStatus connectStatus = EBikeManager.getInstance().getConnectStatus();
        // When connected, the field is enabled but not focusable. It shows the alias-based name,
        // and the hint holds the bike's own name for when the text is emptied.
        if (connectStatus == ConnectStatus.connected) {
            mFragmentScandeviceBinding.name.setEnabled(true);
            mFragmentScandeviceBinding.name.setFocusable(false);
            mFragmentScandeviceBinding.name.setText(Utils.getDeviceName(MainApplication.mContext, EBikeManager.getInstance().getDeviceAddress()));
            mFragmentScandeviceBinding.name.setHint(EBikeManager.getInstance().getDeviceName());
            mFragmentScandeviceBinding.imgbtnAction.setActivated(false);
            mFragmentScandeviceBinding.layoutConnectedDevice.setVisibility(View.VISIBLE);
        } else {
            // Any other status disables and blanks the field and hides the connected-device area.
            // The action button's activated state is left as it was.
            mFragmentScandeviceBinding.name.setEnabled(false);
            mFragmentScandeviceBinding.name.setText(null);
            mFragmentScandeviceBinding.name.setHint(null);
            mFragmentScandeviceBinding.layoutConnectedDevice.setVisibility(View.GONE);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onDestroyView() {
        // Clearing focus first runs the focus-loss listener, which saves an alias still being
        // edited while the views exist.
        mFragmentScandeviceBinding.name.clearFocus();
        BLEScanner.getInstance().unregisterBLEDeviceFoundListener(m_BLEDeviceFoundListener);
        EBikeManager.getInstance().unregisterBLEConnectListener(m_BLEConnectListener);
        onStopScanClick();
        super.onDestroyView();
    }

    public void onStartScanClick() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Each check shows a short toast and returns, so no scan starts while Bluetooth or the GPS
        // provider is off.
        if (!bluetoothAdapter.isEnabled()) {
            Toast.makeText(getActivity(), "please turn on the Bluetooth", Toast.LENGTH_SHORT).show();
            return;
        }

        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(getActivity(), "please turn on the GPS", Toast.LENGTH_SHORT).show();
            return;
        }
        BLEScanner.getInstance().startScan();
    }

    public void onStopScanClick() {
        BLEScanner.getInstance().stopScan();
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the given view's window token. Flag 0 puts no condition on hiding.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Always targets the name field, whatever view is passed. SHOW_IMPLICIT marks the request
        // as not explicitly made by the user.
        imm.showSoftInput(mFragmentScandeviceBinding.name, InputMethodManager.SHOW_IMPLICIT);
    }

    private void saveDeviceAlias(String alias) {
        // Keyed by the device address read at save time.
        PreferencesData.saveDeviceAlias(MainApplication.mContext, EBikeManager.getInstance().getDeviceAddress(), alias);
    }
}
