/*
 * Shows live e-bike state and controls ride recording on one dashboard screen. Lifecycle order
 * matters: onCreateView inflates the binding, onViewCreated caches the four ride buttons, and
 * onActivityCreated attaches their click handlers, registers a BLE connection listener and seeds
 * the data list. While resumed, a self-rescheduling runnable reads the parser state from
 * EBikeManager and the recording state from ActivityRecordManager every 500 ms and repaints the
 * widgets. The ride buttons drive ActivityRecordManager, and ending a ride hands the track id to
 * LocalService. onPause stops the refresh loop, and onDestroyView unregisters the listener.
 */
package com.dorsavia.globe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.dorsavia.datamanager.ActivityRecordManager;
import com.dorsavia.datamanager.datamodel.LatLong;
import com.dorsavia.globe.common.Utils;
import com.dorsavia.globe.databinding.FragmentDashboardBinding;
import com.dorsavia.globe.dataunit.DataUnitConvert;
import com.dorsavia.globe.dataunit.DataUnitFormat;
import com.belleria.ebikeutility.connect.ConnectStatus;
import com.belleria.ebikeutility.connect.EBikeBattery;
import com.belleria.ebikeutility.connect.EBikeController;
import com.belleria.ebikeutility.connect.EBikeData;
import com.belleria.ebikeutility.connect.EBikeHMI;
import com.belleria.ebikeutility.connect.EBikeManager;
import com.belleria.ebikeutility.connect.listener.BLEConnectListener;

public class DashboardFragment extends Fragment {
    /**
     * Used as the log tag and also passed to MainActivity in onAttach to identify this fragment.
     */
    public  static final String TAG = DashboardFragment.class.getSimpleName();
    /**
     * Copied into ActivityRecordManager.DEBUG each time a ride is started.
     */
    private static boolean DEBUG = true;
    private FragmentDashboardBinding mFragmentDashboardBinding = null;

    private Context mContext;
    /**
     * Bound to the looper of the thread that constructs the fragment; it runs only the periodic
     * refresh runnable.
     */
    private Handler m_Handler = new Handler();
    private Button mbtnStart;
    private Button mbtnPause;
    private Button mbtnResume;
    private Button mbtnEnd;

    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }
    public DashboardFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Runs the first refresh on the next loop pass; the runnable then reschedules itself every
        // 500 ms.
        m_Handler.post(m_RunnableUpdate);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");

        // Breaks the self-rescheduling loop, so the binding is not repainted while the fragment is
        // not resumed.
        m_Handler.removeCallbacks(m_RunnableUpdate);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that stopSaveActivity can build the service Intent and start LocalService.
        mContext = context;
        if (mContext instanceof MainActivity) {
            ((MainActivity)mContext).onAttachFragment(TAG);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent and attachToRoot false; the fragment machinery attaches the
        // returned root itself.
        mFragmentDashboardBinding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_dashboard, null, false);
        return mFragmentDashboardBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getView() is only non-null after onCreateView has returned, which is why the button
        // lookup happens here.
        findContentView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this instance across configuration changes, so fields such as mflagBatteryFlashing
        // survive a rotation.
        setRetainInstance(true);

        // Depends on the buttons cached in onViewCreated, which runs before onActivityCreated.
        setViewListener();

        init();
    }

    private void findContentView() {
        mbtnStart = (Button) getView().findViewById(R.id.btnStart);
        mbtnPause = (Button) getView().findViewById(R.id.btnPause);
        mbtnResume = (Button) getView().findViewById(R.id.btnResume);
        mbtnEnd = (Button) getView().findViewById(R.id.btnEnd);
    }

    private void setViewListener() {
        mbtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartRide(v);
            }
        });

        mbtnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPauseRide(v);
            }
        });

        mbtnResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResumeRide(v);
            }
        });

        mbtnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEndRide(v);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        uninit();
    }

    /**
     * Registers the BLE listener, points the data list at the parser's current eBikeData, and
     * shows only the battery panel; the speed, range and light panels start hidden.
     */
    private void init() {
        mHandler.sendEmptyMessage(MESSAGE_WHAT_Ready);
        EBikeManager.getInstance().registerBLEConnectListener(m_BLEConnectListener);

        mFragmentDashboardBinding.dataRecyclerView.setData(EBikeManager.getInstance().getEBikeParser().eBikeData);

        mFragmentDashboardBinding.layoutSpeed.setPassedVisibility(View.GONE);
        mFragmentDashboardBinding.layoutBatteryLevel.setPassedVisibility(View.VISIBLE);
        mFragmentDashboardBinding.layoutDriveRange.setPassedVisibility(View.GONE);
        mFragmentDashboardBinding.layoutLight.setPassedVisibility(View.GONE);
    }

    /**
     * Pairs with the registration in init; running it from onDestroyView ties the listener's
     * lifetime to the view's lifetime.
     */
    private void uninit() {
        EBikeManager.getInstance().unregisterBLEConnectListener(m_BLEConnectListener);
    }

    /**
     * On each connection change it re-reads the parser's eBikeData reference, so the list binds to
     * whatever object the parser holds now; errorStatus is only received, not used.
     */
    private BLEConnectListener m_BLEConnectListener = new BLEConnectListener() {
        @Override
        public void onConnectStatusChange(ConnectStatus connectStatus, Integer errorStatus) {
            Log.d(TAG, "onConnectStatusChange: " + connectStatus.name());
            mFragmentDashboardBinding.dataRecyclerView.setData(EBikeManager.getInstance().getEBikeParser().eBikeData);
        }
    };

    /**
     * The start is routed through mHandler as a message instead of being called directly, so it
     * runs after the click callback returns.
     */
    private void onStartRide(View view) {
        mHandler.sendEmptyMessage(MESSAGE_WHAT_START_GO);
    }

    private void onPauseRide(View view) {
        pause();
    }

    private void onResumeRide(View view) {
        resume();
    }

    private void onEndRide(View view) {
        stopSaveActivity();
    }

    /**
     * Only MESSAGE_WHAT_START_GO has a case in handleMessage; any other code passes through
     * without action.
     */
    private final int MESSAGE_WHAT_Ready    = 1;
    private final int MESSAGE_WHAT_START_GO = 2;
    /**
     * Created on the constructing thread's looper; messages sent to it are handled on that same
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MESSAGE_WHAT_START_GO:
                    start();
                    break;
            }
        }
    };

    private void start() {
        Log.d(TAG, "start");

        // The debug flag is pushed before start so that it already applies when recording begins.
        ActivityRecordManager.DEBUG = DEBUG;
        ActivityRecordManager.getInstance().start();
        Log.d(TAG, " TrackID="+ActivityRecordManager.getInstance().getTrackID());
    }

    private void resume() {
        Log.d(TAG, "resume");

        ActivityRecordManager.getInstance().resume();
    }

    /**
     * Stops and saves first, then reads getTrackID, and passes that id to LocalService under the
     * "TrackID" extra with the ACTION_startFitCreater action.
     */
    private void stopSaveActivity() {
        Log.d(TAG, "stopSaveActivity");

        ActivityRecordManager.getInstance().stopSaveActivity();

        Bundle mBundleServiceStartFitCreater = new Bundle();
        mBundleServiceStartFitCreater.putLong("TrackID", ActivityRecordManager.getInstance().getTrackID());
        final Intent intentFitCreater = new Intent(mContext, LocalService.class);
        intentFitCreater.putExtras(mBundleServiceStartFitCreater);
        intentFitCreater.setAction(LocalService.ACTION_startFitCreater);
        mContext.startService(intentFitCreater);
    }

    private void pause() {
        Log.d(TAG, "pause");

        ActivityRecordManager.getInstance().pause();
    }

    /**
     * Toggles between 0 and 1 on successive refreshes only while the battery level is 2–9; every
     * other branch resets it to 0, so a new low-battery spell always starts on the vv_battery2
     * icon.
     */
    private int mflagBatteryFlashing = 0;
    /**
     * Runs one full repaint pass, then reposts itself; it keeps running until onPause removes it.
     */
    private Runnable m_RunnableUpdate = new Runnable() {
        @Override
        public void run() {
            // SUSPEND and LOCK are nullable, and null counts as unknown. For example, with
            // SUSPEND=false and LOCK=null, power is activated and lock is enabled, but light and
            // assist stay disabled because they need both flags known and false.
            Boolean SUSPEND = EBikeManager.getInstance().getEBikeParser().bikeStatus.SUSPEND;
            Boolean LOCK = EBikeManager.getInstance().getEBikeParser().bikeStatus.LOCK;
            Log.d(TAG, "SUSPEND ="+ (SUSPEND==null?"null":SUSPEND));
            Log.d(TAG, "LOCK ="+ (LOCK==null?"null":Boolean.toString(LOCK)));

            mFragmentDashboardBinding.imgbtnPower.setActivated((SUSPEND!=null && !SUSPEND));
            mFragmentDashboardBinding.imgbtnLight.setEnabled((SUSPEND!=null && LOCK!=null && !SUSPEND && !LOCK));
            mFragmentDashboardBinding.tvLight.setEnabled((SUSPEND!=null && LOCK!=null && !SUSPEND && !LOCK));
            mFragmentDashboardBinding.imgbtnLock.setEnabled((SUSPEND!=null && !SUSPEND));
            mFragmentDashboardBinding.tvLock.setEnabled((SUSPEND!=null && !SUSPEND));
            mFragmentDashboardBinding.imgbtnAssistUp.setEnabled((SUSPEND!=null && LOCK!=null && !SUSPEND && !LOCK));
            mFragmentDashboardBinding.imgbtnAssistDown.setEnabled((SUSPEND!=null && LOCK!=null && !SUSPEND && !LOCK));

            EBikeBattery eBikeBattery = EBikeManager.getInstance().getEBikeParser().eBikeBattery;
            EBikeData eBikeData = EBikeManager.getInstance().getEBikeParser().eBikeData;
            // A null eBikeData skips the speed, range and gear updates entirely, so those widgets
            // keep their previous contents.
            if (eBikeData != null) {
                if ((SUSPEND!=null && !SUSPEND) && eBikeData.drivingSpeed!=null) {
                    // Speed is shown only when the bike is known to be awake; otherwise the value
                    // is blanked and the units are cleared to null.
                    DataUnitFormat dataUnitFormat =
                            DataUnitConvert.getInstance(MainApplication.mContext).getDynamicKMH(eBikeData.drivingSpeed.floatValue(), 1);
                    mFragmentDashboardBinding.layoutSpeed.tvValue.setText(dataUnitFormat.displayValue);
                    mFragmentDashboardBinding.layoutSpeed.setPassedUnits(dataUnitFormat.displayUnitEN);
                } else {
                    mFragmentDashboardBinding.layoutSpeed.tvValue.setText("");
                    mFragmentDashboardBinding.layoutSpeed.setPassedUnits(null);
                }
                if ((SUSPEND!=null && !SUSPEND) && eBikeData.driveRange!=null) {
                    DataUnitFormat dataUnitFormat =
                            DataUnitConvert.getInstance(MainApplication.mContext).getDynamicKM(eBikeData.driveRange.intValue(), 1);
                    mFragmentDashboardBinding.layoutDriveRange.tvValue.setText(dataUnitFormat.displayValue);
                    mFragmentDashboardBinding.layoutDriveRange.setPassedUnits(dataUnitFormat.displayUnitEN);
                } else {
                    mFragmentDashboardBinding.layoutDriveRange.tvValue.setText("");
                    mFragmentDashboardBinding.layoutDriveRange.setPassedUnits(null);
                }

                // Assist up is activated when the controller reports an assist mode that differs
                // from eBikeData's, and is left untouched when there is no controller. Assist down
                // is activated for any non-zero mode. For example, data 3 with controller 2
                // activates both; data 0 with controller 0 activates neither.
                Integer assistModeNum = eBikeData.assistMode;
                if (assistModeNum == null) {
                    mFragmentDashboardBinding.imgbtnAssistDown.setActivated(false);
                    mFragmentDashboardBinding.imgbtnAssistUp.setActivated(false);
                } else {
                    EBikeController eBikeController = EBikeManager.getInstance().getEBikeParser().eBikeController;
                    if (eBikeController != null) {
                        boolean isRemoteLock = false;
                        if (eBikeController.assistModeNum != null) {
                            if (assistModeNum.intValue() != eBikeController.assistModeNum.intValue()) {
                                isRemoteLock = true;
                            }
                        }

                        if (isRemoteLock) {
                            mFragmentDashboardBinding.imgbtnAssistUp.setActivated(true);
                        } else {
                            mFragmentDashboardBinding.imgbtnAssistUp.setActivated(false);
                        }
                    }

                    if (assistModeNum == 0) {
                        mFragmentDashboardBinding.imgbtnAssistDown.setActivated(false);
                    } else {
                        mFragmentDashboardBinding.imgbtnAssistDown.setActivated(true);
                    }
                }
                // When the bike is suspended, its state is unknown or no mode is reported, a
                // single space fills the gear format instead of a number.
                String value = ((SUSPEND!=null && !SUSPEND) && eBikeData.assistMode!=null) ?
                        eBikeData.assistMode+"" : (" ");
                mFragmentDashboardBinding.tvAssistMode.setText(getString(R.string.format_GEAR, value));
            }
            // A null battery object leaves the battery panel as it was on the previous pass.
            if (eBikeBattery != null) {
                if ((SUSPEND!=null && !SUSPEND) && eBikeBattery.batteryLevel!=null) {
                    // Bands: 70 and above shows vv_battery6, 40–69 vv_battery4, 10–39 vv_battery2,
                    // 2–9 flashes, and below 2 vv_battery0. At 5%, one pass shows vv_battery2 with
                    // the flag set to 1, and the next shows vv_battery0 with the flag set to 0, so
                    // each icon lasts about 500 ms.
                    if (eBikeBattery.batteryLevel >= 70) {
                        mflagBatteryFlashing = 0;
                        mFragmentDashboardBinding.layoutBatteryLevel.imgBattery.setImageResource(R.drawable.vv_battery6);
                    } else if (eBikeBattery.batteryLevel >= 40) {
                        mflagBatteryFlashing = 0;
                        mFragmentDashboardBinding.layoutBatteryLevel.imgBattery.setImageResource(R.drawable.vv_battery4);
                    } else if (eBikeBattery.batteryLevel >= 10) {
                        mflagBatteryFlashing = 0;
                        mFragmentDashboardBinding.layoutBatteryLevel.imgBattery.setImageResource(R.drawable.vv_battery2);
                    } else if (eBikeBattery.batteryLevel >= 2) {
                        // Low battery: alternate the icon on each update to make it flash
                        if (mflagBatteryFlashing == 0) {
                            mflagBatteryFlashing = 1;
                            mFragmentDashboardBinding.layoutBatteryLevel.imgBattery.setImageResource(R.drawable.vv_battery2);
                        } else {
                            mflagBatteryFlashing = 0;
                            mFragmentDashboardBinding.layoutBatteryLevel.imgBattery.setImageResource(R.drawable.vv_battery0);
                        }
                    } else {
                        mflagBatteryFlashing = 0;
                        mFragmentDashboardBinding.layoutBatteryLevel.imgBattery.setImageResource(R.drawable.vv_battery0);
                    }
                    mFragmentDashboardBinding.layoutBatteryLevel.tvValue.setText(String.valueOf(eBikeBattery.batteryLevel));
                    mFragmentDashboardBinding.layoutBatteryLevel.tvUnits.setVisibility(View.VISIBLE);
                } else {
                    mFragmentDashboardBinding.layoutBatteryLevel.imgBattery.setImageResource(R.drawable.vv_battery0);
                    mFragmentDashboardBinding.layoutBatteryLevel.tvValue.setText("");
                    mFragmentDashboardBinding.layoutBatteryLevel.tvUnits.setVisibility(View.INVISIBLE);
                }
            }
            EBikeHMI eBikeHMI = EBikeManager.getInstance().getEBikeParser().eBikeHMI;
            if (eBikeHMI != null) {
                // The light label shows the enum constant's name or "N/A". The light button is
                // activated for any status other than the first constant, ordinal 0.
                mFragmentDashboardBinding.layoutLight.tvValue.setText(eBikeHMI.mainLightStatus==null ? "N/A" : eBikeHMI.mainLightStatus.name());
                mFragmentDashboardBinding.imgbtnLight.setActivated((eBikeHMI.mainLightStatus!=null && eBikeHMI.mainLightStatus.ordinal()!=0));
            }

            String statusStr = getString(R.string.OFFLINE);
            // Connected shows the device name looked up from its address, makes the status
            // clickable, hides the connect button, and shows the gear layout with power enabled;
            // every other status reverses all of these.
            if (EBikeManager.getInstance().getConnectStatus() == ConnectStatus.connected) {
                statusStr = getString(R.string.format_CONNECTED_TO,
                        Utils.getDeviceName(MainApplication.mContext, EBikeManager.getInstance().getDeviceAddress()));
                mFragmentDashboardBinding.tvConnectStatus.setClickable(true);
                mFragmentDashboardBinding.tvConnectStatus.setBackgroundResource(android.R.color.black);
                mFragmentDashboardBinding.btnConnect.setVisibility(View.INVISIBLE);
                mFragmentDashboardBinding.layoutGear.setVisibility(View.VISIBLE);
                mFragmentDashboardBinding.imgbtnPower.setEnabled(true);
                mFragmentDashboardBinding.tvPower.setEnabled(true);
            } else {
                mFragmentDashboardBinding.tvConnectStatus.setClickable(false);
                mFragmentDashboardBinding.tvConnectStatus.setBackgroundResource(R.color.colorGray);
                mFragmentDashboardBinding.btnConnect.setVisibility(View.VISIBLE);
                mFragmentDashboardBinding.layoutGear.setVisibility(View.INVISIBLE);
                mFragmentDashboardBinding.imgbtnPower.setEnabled(false);
                mFragmentDashboardBinding.tvPower.setEnabled(false);
            }
            mFragmentDashboardBinding.tvConnectStatus.setText(statusStr);

            String location="N/A";
            // The coordinates are appended only when the recorder has a location; otherwise "N/A"
            // is shown.
            LatLong latLong = ActivityRecordManager.getInstance().getLocation();
            if (latLong != null) {
                location = latLong.getLatitude() + "," + latLong.getLongitude() + "," + latLong.altitude +" ("+ActivityRecordManager.getInstance().getLocationProvider();
            }
            // Shows the recorder status name, the total timer in milliseconds, and the location on
            // a second line.
            mFragmentDashboardBinding.tvActivityRecordStatus.setText(ActivityRecordManager.getInstance().getStatus().name()
                            +"/"+ActivityRecordManager.getInstance().getTotalTimerTimeMS()
                            +"\n"+location);

            ActivityRecordManager.Status rideStatus = ActivityRecordManager.getInstance().getStatus();
            // none and stop offer only Start, riding offers Pause and End, and pause offers Resume
            // and End; any other status leaves the buttons as they were.
            if (rideStatus == ActivityRecordManager.Status.none || rideStatus == ActivityRecordManager.Status.stop) {
                mbtnStart.setVisibility(View.VISIBLE);
                mbtnPause.setVisibility(View.INVISIBLE);
                mbtnResume.setVisibility(View.INVISIBLE);
                mbtnEnd.setVisibility(View.INVISIBLE);
            } else if (rideStatus == ActivityRecordManager.Status.riding) {
                mbtnStart.setVisibility(View.INVISIBLE);
                mbtnPause.setVisibility(View.VISIBLE);
                mbtnResume.setVisibility(View.INVISIBLE);
                mbtnEnd.setVisibility(View.VISIBLE);
            } else if (rideStatus == ActivityRecordManager.Status.pause) {
                mbtnStart.setVisibility(View.INVISIBLE);
                mbtnPause.setVisibility(View.INVISIBLE);
                mbtnResume.setVisibility(View.VISIBLE);
                mbtnEnd.setVisibility(View.VISIBLE);
            }

            // A null LOCK is treated as unlocked for the button's activated state.
            mFragmentDashboardBinding.imgbtnLock.setActivated((LOCK==null?false:LOCK));
            mFragmentDashboardBinding.dataRecyclerView.update();
            // Reposting with a 500 ms delay sets the refresh rate and the battery flash period.
            m_Handler.postDelayed(this, 500);
        }
    };
}
