/*
 * Shows the firmware versions reported by the connected bike's HMI and controller, looks up newer
 * versions from two web endpoints, and downloads and installs them. A main-thread Handler
 * sequences the work. onResume refreshes the screen and starts the HMI check, and the end of that
 * check starts the controller check on the same single-thread executor. Each check saves a newer
 * version per device address in preferences, and the refresh reads those back to choose which
 * update rows and buttons to show. Installing enqueues a download, and the finished file goes to
 * DfuUpdater for the HMI or to EBikeManager.firmwareUpdate for the controller. The phone battery
 * level gates each button-started install.
 */
package com.dorsavia.globe.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.dorsavia.datamanager.MyLog;
import com.dorsavia.globe.MainApplication;
import com.dorsavia.globe.R;
import com.dorsavia.globe.common.Constant;
import com.dorsavia.globe.common.PathManager;
import com.dorsavia.globe.common.Utils;
import com.dorsavia.globe.data.BatteryInfo;
import com.dorsavia.globe.data.FirmwareVersion;
import com.dorsavia.globe.databinding.ContentFirmwareBinding;
import com.dorsavia.globe.preference.PreferencesData;
import com.dorsavia.globe.view.MyDialogFragment;
import com.belleria.ebikeutility.connect.ConnectStatus;
import com.belleria.ebikeutility.connect.EBikeController;
import com.belleria.ebikeutility.connect.EBikeHMI;
import com.belleria.ebikeutility.connect.EBikeManager;
import com.belleria.ebikeutility.connect.UpdateType;
import com.belleria.ebikeutility.connect.WriteCommandStatus;
import com.belleria.ebikeutility.connect.WriteCommandType;
import com.belleria.ebikeutility.connect.listener.BLEConnectListener;
import com.belleria.ebikeutility.connect.listener.EBikeFirmwareUpdateListener;
import com.belleria.ebikeutility.connect.listener.EBikeWriterListener;
import com.belleria.ebikeutility.dfu.DfuUpdater;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirmwareActivity extends AppCompatActivity {
    public static final String TAG = FirmwareActivity.class.getSimpleName();
    /**
     * Request code that lets onActivityResult tell the manual firmware picker's result apart from
     * any other result.
     */
    private static int RequestCode_PICKFILE = 999;
    private ContentFirmwareBinding mContentFirmwareBinding = null;
    /**
     * Shared by both version checks. A check starts only when this is null or shut down, and each
     * check shuts it down when it finishes, so the HMI and controller checks run one after the
     * other and never overlap.
     */
    private ExecutorService m_ExecutorService = null;
    /**
     * Held in fields only; each check creates a fresh runnable with the bike's current version.
     */
    private CheckFirmwareHMIRunnable m_CheckHMIRunnable = null;
    private CheckFirmwareControllerRunnable m_CheckControllerRunnable = null;
    /**
     * Pending HMI update, or null when none. It is recomputed on every WHAT_UPDATE_UI and read by
     * installHMI; the controller field below works the same way for installController and the
     * completion poll.
     */
    private FirmwareVersion firmwareVersionHMI = null;
    private FirmwareVersion firmwareVersionController = null;
    /**
     * Latest phone battery snapshot from the battery broadcast. It stays null until the first
     * broadcast arrives, and until then isBatteryAvailable refuses every install.
     */
    private BatteryInfo mBatteryInfo = null;
    /**
     * Selects the storage folder in DownloadFIRMWARE and is also the download queue's what value,
     * so mDownloadListener callbacks know which part a download belongs to.
     */
    static final int WHAT_FIRMWARE_HMI = 0x01;
    static final int WHAT_FIRMWARE_CONTROLLER = 0x02;
    /**
     * Kept in a field so the runnable can remove or re-post itself on m_Handler while polling.
     */
    private GetFirmwareVersionControllerRunnable mGetFirmwareVersionControllerRunnable = null;

    /**
     * Which install the user started. The HMI completion handler reads it to decide whether to
     * chain the controller install. Each install handler sets it before the battery check, so a
     * refused attempt still changes it.
     */
    private Type mType = Type.All;

    /**
     * Message codes for m_Handler. They are a separate space from the WHAT_FIRMWARE_* codes above,
     * which are used only by the download queue.
     */
    private final int WHAT_UPDATE_UI = 1;
    private final int WHAT_CHECK_HMI = 2;
    private final int WHAT_CHECK_Controller = 3;
    private final int WHAT_Update_Completed_HMI = 4;
    private final int WHAT_Update_Completed_Controller = 5;
    private final int WHAT_CHECK_FIRMWARE = 6;

    /**
     * Created on the main thread with the no-argument constructor, so every message below runs on
     * the main thread and may touch views directly.
     */
    private Handler m_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_UPDATE_UI:
                    // Device name looked up for the currently connected address.
                    mContentFirmwareBinding.tvDevicename.setText(Utils.getDeviceName(MainApplication.mContext, EBikeManager.getInstance().getDeviceAddress()));
                    EBikeHMI hmiInfo = EBikeManager.getInstance().getEBikeParser().eBikeHMI;
                    EBikeController controllerInfo = EBikeManager.getInstance().getEBikeParser().eBikeController;
                    mContentFirmwareBinding.tvFirmwareVersionHMI.setText(hmiInfo.swVer);
                    mContentFirmwareBinding.tvFirmwareVersionController.setText(controllerInfo.controllerSWVer);
                    // Recomputed from preferences each time. A version saved by a check appears
                    // here, and once the bike reports a version at least as new, this becomes null
                    // and the row hides.
                    firmwareVersionHMI = getHMIUpdateFirmwareVersion();
                    if (firmwareVersionHMI != null) {
                        mContentFirmwareBinding.layoutUpdateHMI.setVisibility(View.VISIBLE);
                        mContentFirmwareBinding.tvUpdateVersionHMI.setText(firmwareVersionHMI.Version);
                    } else {
                        mContentFirmwareBinding.layoutUpdateHMI.setVisibility(View.GONE);
                    }
                    firmwareVersionController = getControllerUpdateFirmwareVersion();
                    if (firmwareVersionController != null) {
                        mContentFirmwareBinding.layoutUpdateCONTROLLER.setVisibility(View.VISIBLE);
                        mContentFirmwareBinding.tvUpdateVersionCONTROLLER.setText(firmwareVersionController.Version);
                    } else {
                        mContentFirmwareBinding.layoutUpdateCONTROLLER.setVisibility(View.GONE);
                    }
                    // With no pending update in either part, the check button replaces
                    // install-all. Otherwise install-all is shown and re-enabled, since the
                    // install methods disable it.
                    if (firmwareVersionHMI == null && firmwareVersionController == null) {
                        mContentFirmwareBinding.btnInstallAll.setVisibility(View.GONE);
                        mContentFirmwareBinding.btnCheck.setVisibility(View.VISIBLE);
                    } else {
                        mContentFirmwareBinding.btnInstallAll.setEnabled(true);
                        mContentFirmwareBinding.btnInstallAll.setVisibility(View.VISIBLE);
                        mContentFirmwareBinding.btnCheck.setVisibility(View.GONE);
                    }
                    break;
                case WHAT_CHECK_HMI:
                    // Refresh first so the HMI result shows, then start the controller check. The
                    // check can start because the HMI runnable shut the executor down before
                    // sending this message.
                    m_Handler.sendEmptyMessage(WHAT_UPDATE_UI);
                    onCheckFirmwareController(null);
                    break;
                case WHAT_CHECK_Controller:
                    m_Handler.sendEmptyMessage(WHAT_UPDATE_UI);
                    break;
                case WHAT_Update_Completed_HMI:
                    // In All mode this message re-posts itself every 500 ms until writes are
                    // ready, then tries installController. If that finds no controller update, or
                    // in HMI-only mode, the completion dialog shows at once.
                    if (mType == Type.All && !EBikeManager.getInstance().isWriteReady()) {
                        // Reconnected but not set up yet: the controller update needs the model number read.
                        m_Handler.sendEmptyMessageDelayed(WHAT_Update_Completed_HMI, 500);
                    } else if (mType == Type.All && installController()) {
                        // the controller update follows; its completion shows the dialog
                    } else {
                        showCompletedDialog();
                    }
                    break;
                case WHAT_Update_Completed_Controller:
                    // Asks the bike to report its controller version again.
                    // GetFirmwareVersionControllerRunnable then polls until the reported version
                    // equals the installed target, which triggers a refresh. The dialog shows
                    // without waiting for that poll.
                    EBikeManager.getInstance().getControllerFirmwareInfo();
                    if (firmwareVersionController != null) {
                        mGetFirmwareVersionControllerRunnable = new GetFirmwareVersionControllerRunnable(firmwareVersionController.Version);
                        m_Handler.post(mGetFirmwareVersionControllerRunnable);
                    }
                    showCompletedDialog();
                    break;
                case WHAT_CHECK_FIRMWARE:
                    // Posted by onResume right after the refresh message, so the screen shows
                    // cached data before the network check begins.
                    onCheckFirmwareHMI(null);
                    break;
            }
        }
    };

    private Runnable m_RunnableUpdate = new Runnable() {
        @Override
        public void run() {
        }
    };

    enum Status {
        None,
        Progress,
    }

    enum Type {
        All,
        HMI,
        Controller,
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.activity_firmware);
        // Binds the included content layout. Every view access in this class goes through this
        // binding.
        mContentFirmwareBinding = DataBindingUtil.bind(findViewById(R.id.layoutContent));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((TextView) findViewById(R.id.tvToolbarTitle)).setText(R.string.ebike_firmware);
        // init registers listeners and the receiver; onDestroy undoes each one through uninit.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uninit();
    }

    private void init() {
        // Each registration here has a matching unregister in uninit. This keeps the bike manager
        // from calling back into a destroyed activity.
        EBikeManager.getInstance().registerBLEConnectListener(m_BLEConnectListener);
        EBikeManager.getInstance().registerEBikeFirmwareUpdateListener(m_EBikeFirmwareUpdateListener);
        EBikeManager.getInstance().registerEBikeWriterListener(m_EBikeWriterListener);
        // A long press on the controller update button opens a file picker for manually chosen
        // controller firmware. Returning false leaves the long click unconsumed.
        mContentFirmwareBinding.btnUpdateController.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onUpdateController(view);
                return false;
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
        // soon after registering rather than waiting for the next change.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(mIntentReceiver, intentFilter);
    }

    private void uninit() {
        EBikeManager.getInstance().unregisterBLEConnectListener(m_BLEConnectListener);
        EBikeManager.getInstance().unregisterEBikeFirmwareUpdateListener(m_EBikeFirmwareUpdateListener);
        EBikeManager.getInstance().unregisterEBikeWriterListener(m_EBikeWriterListener);
        unregisterReceiver(mIntentReceiver);
        // Passing null removes every pending message and posted runnable. This includes the
        // self-reposting 500 ms and 2000 ms polls, so none of them touch views after destroy.
        m_Handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Runs on each resume, so returning to the screen re-runs the version lookup unless a
        // check is still running.
        m_Handler.sendEmptyMessage(WHAT_UPDATE_UI);
        m_Handler.sendEmptyMessage(WHAT_CHECK_FIRMWARE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    /**
     * Starts the HMI check unless a check is already running, in which case the call does nothing.
     * The HMI's reported software version is the baseline. The empty part number means only list
     * entries whose partNumber is empty can match.
     */
    public void onCheckFirmwareHMI(View view) {
        Log.d(TAG, "onCheckFirmwareHMI");
        EBikeHMI hmiInfo = EBikeManager.getInstance().getEBikeParser().eBikeHMI;
        if (m_ExecutorService == null || m_ExecutorService.isShutdown()) {
            m_ExecutorService = Executors.newSingleThreadExecutor();
            m_CheckHMIRunnable = new CheckFirmwareHMIRunnable("EBike_5", "", hmiInfo.swVer);
            m_ExecutorService.execute(m_CheckHMIRunnable);
        }
    }

    public void onInstallFirmwareHMI(View view) {
        // Set before the battery gate, so completion handling later treats this as an HMI-only
        // install.
        mType = Type.HMI;
        if (!isBatteryAvailable()) {
            return;
        }
        installHMI();
    }

    /**
     * Returns false when no update is pending or it has no URL, which lets onInstallAll and the
     * HMI completion handler fall through to the controller path. On success it disables both
     * install buttons before queuing the download.
     */
    private boolean installHMI() {
        if (firmwareVersionHMI == null || TextUtils.isEmpty(firmwareVersionHMI.FirmwareUrl)) {
            return false;
        }
        mContentFirmwareBinding.btnInstallFirmwareHMI.setEnabled(false);
        mContentFirmwareBinding.btnInstallAll.setEnabled(false);
        new DownloadFIRMWARE(WHAT_FIRMWARE_HMI).execute(firmwareVersionHMI.FirmwareUrl);
        return true;
    }

    /**
     * Normally started from the WHAT_CHECK_HMI message after the HMI check ends. A tap while the
     * HMI check runs does nothing, because the executor is still live.
     */
    public void onCheckFirmwareController(View view) {
        Log.d(TAG, "onCheckFirmwareController");
        EBikeController controllerInfo = EBikeManager.getInstance().getEBikeParser().eBikeController;
        if (m_ExecutorService == null || m_ExecutorService.isShutdown()) {
            m_ExecutorService = Executors.newSingleThreadExecutor();
            m_CheckControllerRunnable = new CheckFirmwareControllerRunnable("s0", "", controllerInfo.controllerSWVer);
            m_ExecutorService.execute(m_CheckControllerRunnable);
        }
    }

    public void onInstallFirmwareController(View view) {
        mType = Type.Controller;
        if (!isBatteryAvailable()) {
            return;
        }
        installController();
    }

    /**
     * Mirrors installHMI. The boolean result tells the All-mode completion handler whether a
     * controller install was actually started.
     */
    private boolean installController() {
        if (firmwareVersionController == null || TextUtils.isEmpty(firmwareVersionController.FirmwareUrl)) {
            return false;
        }
        mContentFirmwareBinding.btnInstallFirmwareCONTROLLER.setEnabled(false);
        mContentFirmwareBinding.btnInstallAll.setEnabled(false);
        new DownloadFIRMWARE(WHAT_FIRMWARE_CONTROLLER).execute(firmwareVersionController.FirmwareUrl);
        return true;
    }

    /**
     * Installs the HMI first. The controller runs immediately only when no HMI update is pending;
     * otherwise it is chained after HMI completion through WHAT_Update_Completed_HMI.
     */
    public void onInstallAll(View view) {
        mType = Type.All;
        if (!isBatteryAvailable()) {
            return;
        }
        if (!installHMI()) {
            installController();
        }
    }

    /**
     * Uses only the second dot-separated field. For example, "1.23.4" gives 23, and "2.05" and
     * "1.05" both give 5. A string without a dot, or a null, throws inside the try and yields -1.
     */
    public static int getVersionCodeHmi(String version) {
        int versionCodeHmi = -1;
        try {
            String[] verAry;
            verAry = version.split("\\.");
            versionCodeHmi = Integer.parseInt(verAry[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getVersionCodeHMI:" + version + "/" + versionCodeHmi);
        return versionCodeHmi;
    }

    /**
     * Combines major and minor as major*100+minor after trimming. For example, "2.15" gives 215
     * and " 3.7 " gives 307. A value with one field, such as "3", or a non-number yields -1.
     */
    public static int getVersionCodeController(String version) {
        int versionCodeController = -1;
        try {
            String[] verAry;
            verAry = version.trim().split("\\.");
            versionCodeController = Integer.parseInt(verAry[0]) * 100 + Integer.parseInt(verAry[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getVersionCodeController:" + version + "/" + versionCodeController);
        return versionCodeController;
    }

    /**
     * Returns the stored version only when the HMI reports a non-blank version with a strictly
     * lower code. For example, installed "1.20" against stored "1.21" compares 20 < 21 and returns
     * the stored version, while equal codes return null. If both fail to parse, -1 >= -1 also
     * returns null.
     */
    public static FirmwareVersion getHMIUpdateFirmwareVersion() {
        EBikeHMI hmiInfo = EBikeManager.getInstance().getEBikeParser().eBikeHMI;
        FirmwareVersion firmwareVersionHMI = PreferencesData.getHMIFirmwareVersion(MainApplication.mContext, EBikeManager.getInstance().getDeviceAddress());
        if (firmwareVersionHMI == null || TextUtils.isEmpty(hmiInfo.swVer) || TextUtils.isEmpty(hmiInfo.swVer.trim()) || getVersionCodeHmi(hmiInfo.swVer) >= getVersionCodeHmi(firmwareVersionHMI.Version)) {
            return null;
        }
        return firmwareVersionHMI;
    }

    /**
     * Same rule with controller codes. For example, installed "1.9" (109) against stored "2.0"
     * (200) returns the stored version, and an installed "2.0" returns null.
     */
    public static FirmwareVersion getControllerUpdateFirmwareVersion() {
        EBikeController controllerInfo = EBikeManager.getInstance().getEBikeParser().eBikeController;
        FirmwareVersion firmwareVersionController = PreferencesData.getControllerFirmwareVersion(MainApplication.mContext, EBikeManager.getInstance().getDeviceAddress());
        if (firmwareVersionController == null || TextUtils.isEmpty(controllerInfo.controllerSWVer) || TextUtils.isEmpty(controllerInfo.controllerSWVer.trim()) || getVersionCodeController(controllerInfo.controllerSWVer) >= getVersionCodeController(firmwareVersionController.Version)) {
            return null;
        }
        return firmwareVersionController;
    }

    /**
     * Download queue shared by every DownloadFIRMWARE task. The what value passed with each
     * request comes back in mDownloadListener.
     */
    DownloadQueue mdownQueue = NoHttp.getDownloadQueueInstance();

    /**
     * The background step only enqueues the request. The transfer runs on the NoHttp queue and
     * reports through mDownloadListener, so onPostExecute has nothing to do.
     */
    class DownloadFIRMWARE extends AsyncTask<String, Void, String> {
        private int what;

        public DownloadFIRMWARE(int what) {
            this.what = what;
        }

        @Override
        protected String doInBackground(String... params) {
            String downloadUrl = params[0];
            if (!TextUtils.isEmpty(downloadUrl)) {
                // The local file name is derived from the URL, mainly from its last path segment.
                String filePath = URLUtil.guessFileName(downloadUrl, null, null);
                String fileFolder = null;
                // Each part downloads into its own folder; any other what value leaves the folder
                // null.
                if (what == WHAT_FIRMWARE_HMI) {
                    fileFolder = PathManager.getHmiFirmwareStorage((MainApplication.mContext));
                } else if (what == WHAT_FIRMWARE_CONTROLLER) {
                    fileFolder = PathManager.getControllerFirmwareStorage((MainApplication.mContext));
                }
                DownloadRequest downloadRequest = NoHttp.createDownloadRequest(downloadUrl, fileFolder, filePath, true, true);
                mdownQueue.add(what, downloadRequest, mDownloadListener);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Lets the user pick any file type; the result is handled in onActivityResult.
     */
    public void onUpdateController(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "Choose a file"), RequestCode_PICKFILE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sends the picked content URI's path straight to the controller update, skipping the
        // download. Progress then arrives through m_EBikeFirmwareUpdateListener.
        if (requestCode == RequestCode_PICKFILE && resultCode == RESULT_OK) {
            String filePath = data.getData().getPath();
            Toast.makeText(this, filePath, Toast.LENGTH_LONG).show();
            mContentFirmwareBinding.layoutUpdateCONTROLLER.setVisibility(View.VISIBLE);
            mContentFirmwareBinding.btnInstallFirmwareCONTROLLER.setEnabled(false);
            mContentFirmwareBinding.progressbarCONTROLLER.setIndeterminate(true);
            boolean result = EBikeManager.getInstance().firmwareUpdate(UpdateType.controller, filePath);
            Log.d(TAG, " controller firmwareUpdate /" + Boolean.toString(result));
        }
    }

    /**
     * Each callback branches on what, so the HMI and controller rows update independently even
     * when both downloads are queued.
     */
    private DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onDownloadError(int what, Exception exception) {
            Log.e(TAG, "onDownloadError:  " + exception.getMessage());
            // Only the button text changes; the row's progress and status text stay as they were.
            if (what == WHAT_FIRMWARE_HMI) {
                mContentFirmwareBinding.btnInstallFirmwareHMI.setText(R.string.download_Failed);
            } else if (what == WHAT_FIRMWARE_CONTROLLER) {
                mContentFirmwareBinding.btnInstallFirmwareCONTROLLER.setText(R.string.download_Failed);
            }
        }

        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            Log.v(TAG, "onStart:  " + Thread.currentThread().getName());
            if (what == WHAT_FIRMWARE_HMI) {
                mContentFirmwareBinding.btnInstallFirmwareHMI.setText(R.string.downloading);
            } else if (what == WHAT_FIRMWARE_CONTROLLER) {
                mContentFirmwareBinding.btnInstallFirmwareCONTROLLER.setText(R.string.downloading);
            }
        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {
            Log.v(TAG, "onProgress:  " + progress);
            if (what == WHAT_FIRMWARE_HMI) {
                mContentFirmwareBinding.tvStatusHMI.setText(progress + " %");
                mContentFirmwareBinding.progressbarHMI.setIndeterminate(false);
                mContentFirmwareBinding.progressbarHMI.setProgress(progress);
            } else if (what == WHAT_FIRMWARE_CONTROLLER) {
                mContentFirmwareBinding.tvStatusCONTROLLER.setText(progress + " %");
                mContentFirmwareBinding.progressbarCONTROLLER.setIndeterminate(false);
                mContentFirmwareBinding.progressbarCONTROLLER.setProgress(progress);
            }
        }

        // A finished HMI file is handed to DfuUpdater with the bike's address and name, and
        // progress comes back through m_DfuUpdaterListener. A finished controller file goes to
        // EBikeManager.firmwareUpdate, and progress comes back through
        // m_EBikeFirmwareUpdateListener.
        @Override
        public void onFinish(int what, String filePath) {
            Log.d(TAG, "onFinish:  " + filePath);
            if (what == WHAT_FIRMWARE_HMI) {
                // The bar stays indeterminate until the first DFU progress. The reconnect check in
                // m_BLEConnectListener relies on that to ignore connects before DFU progress
                // starts.
                mContentFirmwareBinding.progressbarHMI.setIndeterminate(true);
                String BLEaddress = EBikeManager.getInstance().getDeviceAddress();
                String BLEname = EBikeManager.getInstance().getDeviceName();
                DfuUpdater dfuUpdater = new DfuUpdater(
                        MainApplication.mContext, BLEaddress, filePath, m_DfuUpdaterListener);
                dfuUpdater.setName(BLEname);
                dfuUpdater.start();
                Log.d(TAG, " DfuUpdater start");
            } else if (what == WHAT_FIRMWARE_CONTROLLER) {
                mContentFirmwareBinding.progressbarCONTROLLER.setIndeterminate(true);
                boolean result = EBikeManager.getInstance().firmwareUpdate(UpdateType.controller, filePath);
                Log.d(TAG, " controller firmwareUpdate /" + Boolean.toString(result));
            }
        }

        @Override
        public void onCancel(int what) {
            Log.d(TAG, "onCancel:  ");
        }
    };

    /**
     * Receives the controller update's progress, whether the file came from a download or from the
     * manual picker.
     */
    private EBikeFirmwareUpdateListener m_EBikeFirmwareUpdateListener = new EBikeFirmwareUpdateListener() {
        @Override
        public void onReady() {
            Log.d(TAG, "onReady");
            mContentFirmwareBinding.tvStatusCONTROLLER.setText("onReady");
            mContentFirmwareBinding.btnInstallFirmwareCONTROLLER.setText(R.string.installing);
        }

        @Override
        public void onProgress(int percentage) {
            Log.d(TAG, "onProgress " + percentage);
            mContentFirmwareBinding.progressbarCONTROLLER.setIndeterminate(false);
            // Values above 90 are not shown, so the bar reaches 100 only when onSuccess runs.
            if (percentage <= 90f) {
                mContentFirmwareBinding.tvStatusCONTROLLER.setText(percentage + " %");
                mContentFirmwareBinding.progressbarCONTROLLER.setProgress(percentage);
            }
        }

        @Override
        public void onSuccess() {
            Log.d(TAG, "onSuccess");
            mContentFirmwareBinding.btnInstallFirmwareCONTROLLER.setText(R.string.install_Success);
            mContentFirmwareBinding.tvStatusCONTROLLER.setText("100 %");
            mContentFirmwareBinding.progressbarCONTROLLER.setIndeterminate(false);
            mContentFirmwareBinding.progressbarCONTROLLER.setProgress(100);
            // Starts the completion handling: a version re-read, the poll and the dialog.
            m_Handler.sendEmptyMessage(WHAT_Update_Completed_Controller);
        }

        @Override
        public void onFailed() {
            Log.d(TAG, "onFailed");
            mContentFirmwareBinding.tvStatusCONTROLLER.setText("");
            mContentFirmwareBinding.btnInstallFirmwareCONTROLLER.setText(R.string.install_Failed);
            mContentFirmwareBinding.progressbarCONTROLLER.setIndeterminate(false);
        }
    };

    /**
     * Logs write results only; nothing on screen depends on them.
     */
    private EBikeWriterListener m_EBikeWriterListener = new EBikeWriterListener() {
        @Override
        public void onReady() {
            Log.d(TAG, "EBikeWriterListener onReady");
        }

        @Override
        public void onComplete(WriteCommandType writeCommandType, WriteCommandStatus writeCommandStatus) {
            String msg = ":" + writeCommandType.name() + "_" + writeCommandStatus.name();
            Log.d(TAG, "EBikeWriterListener onComplete: " + msg);
        }
    };

    /**
     * Detects HMI update completion. The bike drops the link during DFU, and its next connect
     * while the HMI bar sits at a determinate value is taken as success.
     */
    private BLEConnectListener m_BLEConnectListener = new BLEConnectListener() {
        @Override
        public void onConnectStatusChange(ConnectStatus connectStatus, Integer connectState) {
            MyLog.v("BLEConnectListener onConnectStatusChange: " + connectStatus.name());
            Log.d(TAG, "onConnectStatusChange: " + connectStatus.name());
            if (connectStatus == ConnectStatus.connected) {
                // For example, a determinate bar at 90 marks success. A bar already at 100 is
                // ignored, so later connects do not repeat the completion. An indeterminate bar,
                // meaning the download finished but DFU has not reported yet, is also ignored.
                int progress = mContentFirmwareBinding.progressbarHMI.getProgress();
                // The DFU shows at most 90 %; 100 marks an update already completed.
                if (!mContentFirmwareBinding.progressbarHMI.isIndeterminate() && progress >= 90.0f && progress < 100) {
                    mContentFirmwareBinding.tvStatusHMI.setText("");
                    mContentFirmwareBinding.btnInstallFirmwareHMI.setText(R.string.install_Success);
                    mContentFirmwareBinding.tvStatusHMI.setText("100 %");
                    mContentFirmwareBinding.progressbarHMI.setProgress(100);
                    m_Handler.sendEmptyMessage(WHAT_Update_Completed_HMI);
                }
            }
        }
    };

    /**
     * Shows each DFU stage in the HMI status text. Failure marks the button, but onDfuCompleted
     * only changes text, because completion is taken from the reconnect in m_BLEConnectListener.
     */
    private DfuUpdater.DfuUpdaterListener m_DfuUpdaterListener = new DfuUpdater.DfuUpdaterListener() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {
            mContentFirmwareBinding.tvStatusHMI.setText("oDFUStatus: nDeviceConnecting");
            MyLog.v("DfuUpdaterListener onDeviceConnecting");
        }

        @Override
        public void onDeviceConnected(String deviceAddress) {
            MyLog.v("DfuUpdaterListener onDeviceConnected");
            mContentFirmwareBinding.tvStatusHMI.setText("DFUStatus: onDeviceConnected");
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            MyLog.v("DfuUpdaterListener onDfuProcessStarting");
            mContentFirmwareBinding.tvStatusHMI.setText("DFUStatus: onDfuProcessStarting");
            mContentFirmwareBinding.btnInstallFirmwareHMI.setText(R.string.installing);
        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {
            MyLog.v("DfuUpdaterListener onDfuProcessStarted");
            mContentFirmwareBinding.tvStatusHMI.setText("DFUStatus: onDfuProcessStarted");
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            MyLog.v("DfuUpdaterListener onEnablingDfuMode");
            mContentFirmwareBinding.tvStatusHMI.setText("DFUStatus: onEnablingDfuMode");
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            MyLog.v("DfuUpdaterListener onProgressChanged percent=" + percent + " ,currentPart=" + currentPart + "partsTotal=" + partsTotal);
            mContentFirmwareBinding.progressbarHMI.setIndeterminate(false);
            // Same 90 cap as the controller listener. The reconnect check depends on the bar
            // staying below 100 until completion.
            if (percent <= 90f) {
                mContentFirmwareBinding.tvStatusHMI.setText(percent + " %");
                mContentFirmwareBinding.progressbarHMI.setProgress(percent);
            }
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            mContentFirmwareBinding.btnInstallFirmwareHMI.setText(R.string.installing);
            mContentFirmwareBinding.tvStatusHMI.setText("DFUStatus: onFirmwareValidating");
            MyLog.v("DfuUpdaterListener onFirmwareValidating");
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            mContentFirmwareBinding.tvStatusHMI.setText("DFUStatus: onDeviceDisconnecting");
            MyLog.v("DfuUpdaterListener onDeviceDisconnecting");
        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {
            mContentFirmwareBinding.tvStatusHMI.setText("DFUStatus: onDeviceDisconnected");
            MyLog.v("DfuUpdaterListener onDeviceDisconnected");
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            mContentFirmwareBinding.tvStatusHMI.setText("DFUStatus: onDfuCompleted");
            MyLog.v("DfuUpdaterListener onDfuCompleted");
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            mContentFirmwareBinding.btnInstallFirmwareHMI.setText(R.string.install_Failed);
            mContentFirmwareBinding.tvStatusHMI.setText("DFUStatus: onDfuAborted");
            MyLog.v("DfuUpdaterListener onDfuAborted");
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            mContentFirmwareBinding.btnInstallFirmwareHMI.setText(R.string.install_Failed);
            mContentFirmwareBinding.tvStatusHMI.setText("DFUStatus: onError");
            MyLog.v("DfuUpdaterListener onError");
        }
    };

    /**
     * Runs on m_ExecutorService. The three fields are the filter and baseline that each entry of
     * the fetched list is compared against.
     */
    private class CheckFirmwareHMIRunnable implements Runnable {
        String DeviceType;
        String partNumber;
        String Version;

        public CheckFirmwareHMIRunnable(String DeviceType, String partNumber, String Version) {
            this.DeviceType = DeviceType;
            this.partNumber = partNumber;
            this.Version = Version;
        }

        @Override
        public void run() {
            Log.d(TAG, "[CheckRunnable HMI]!!!");
            Request<String> request = NoHttp.createStringRequest(Constant.URL_ebikeLatestVersion);
            String json = "";
            // A blocking request, which is acceptable here because it runs on the executor thread
            // rather than the main thread.
            Response<String> response = NoHttp.startRequestSync(request);
            json = response.get();
            // A null or empty body skips parsing, but the executor is still shut down and the
            // handler still notified below.
            if (json != null && !json.isEmpty()) {
                Log.d(TAG, " json \n" + json);
                try {
                    JSONObject jsonRoot = new JSONObject(json);
                    JSONArray jsonArray = jsonRoot.getJSONArray("SoftwareList");
                    int length = jsonArray.length();
                    for (int index = 0; index < length; index++) {
                        JSONObject jsonInfo = jsonArray.getJSONObject(index);
                        String DeviceType = jsonInfo.getString("DeviceType");
                        String partNumber = jsonInfo.getString("partNumber");
                        String Version = jsonInfo.getString("Version");
                        String FirmwareUrl = jsonInfo.getString("FirmwareUrl");
                        // An entry needs an exact type and part-number match and a strictly higher
                        // HMI version code. Later matching entries overwrite earlier saves, so the
                        // last newer entry in the list is the one stored.
                        if (this.DeviceType.contentEquals(DeviceType) &&
                                this.partNumber.contentEquals(partNumber) &&
                                getVersionCodeHmi(this.Version) < getVersionCodeHmi(Version)) {
                            Log.d(TAG, " Version: " + Version);
                            Log.d(TAG, " FirmwareUrl: " + FirmwareUrl);
                            FirmwareVersion firmwareVersion = new FirmwareVersion(Version, FirmwareUrl);
                            // Stored per device address, which is also the key
                            // getHMIUpdateFirmwareVersion reads back.
                            PreferencesData.saveHMIFirmwareVersion(MainApplication.mContext, EBikeManager.getInstance().getDeviceAddress(), firmwareVersion);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Log.d(TAG, " Exception");
                }
            }
            // Must come before the message. The WHAT_CHECK_HMI handler starts the controller
            // check, which only runs once this executor is shut down.
            m_ExecutorService.shutdown();
            m_Handler.sendEmptyMessage(WHAT_CHECK_HMI);
        }
    }

    /**
     * Same flow as the HMI check, using the controller endpoint and controller version codes. For
     * example, a baseline of "1.9" (109) saves a list entry of "2.0" (200).
     */
    private class CheckFirmwareControllerRunnable implements Runnable {
        String DeviceType;
        String partNumber;
        String Version;

        public CheckFirmwareControllerRunnable(String DeviceType, String partNumber, String Version) {
            this.DeviceType = DeviceType;
            this.partNumber = partNumber;
            this.Version = Version;
        }

        @Override
        public void run() {
            Log.d(TAG, "[CheckRunnable Controller]!!!");
            Request<String> request = NoHttp.createStringRequest(Constant.URL_sbcControlVersion);
            String json = "";
            Response<String> response = NoHttp.startRequestSync(request);
            json = response.get();
            if (json != null && !json.isEmpty()) {
                Log.d(TAG, " json \n" + json);
                try {
                    JSONObject jsonRoot = new JSONObject(json);
                    JSONArray jsonArray = jsonRoot.getJSONArray("SoftwareList");
                    int length = jsonArray.length();
                    for (int index = 0; index < length; index++) {
                        JSONObject jsonInfo = jsonArray.getJSONObject(index);
                        String DeviceType = jsonInfo.getString("DeviceType");
                        String partNumber = jsonInfo.getString("partNumber");
                        String Version = jsonInfo.getString("Version");
                        String FirmwareUrl = jsonInfo.getString("FirmwareUrl");
                        if (this.DeviceType.contentEquals(DeviceType) &&
                                this.partNumber.contentEquals(partNumber) &&
                                getVersionCodeController(this.Version) < getVersionCodeController(Version)) {
                            Log.d(TAG, " Version: " + Version);
                            Log.d(TAG, " FirmwareUrl: " + FirmwareUrl);
                            FirmwareVersion firmwareVersion = new FirmwareVersion(Version, FirmwareUrl);
                            PreferencesData.saveControllerFirmwareVersion(MainApplication.mContext, EBikeManager.getInstance().getDeviceAddress(), firmwareVersion);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Log.d(TAG, " Exception");
                }
            }
            // Leaves the executor shut down so the next onResume or button tap can start a new
            // check.
            m_ExecutorService.shutdown();
            m_Handler.sendEmptyMessage(WHAT_CHECK_Controller);
        }
    }

    /**
     * Polls on the main thread until the controller reports the target version. It then refreshes
     * the screen, which hides the controller row because no newer version remains.
     */
    private class GetFirmwareVersionControllerRunnable implements Runnable {
        String Version;

        public GetFirmwareVersionControllerRunnable(String Version) {
            this.Version = Version;
        }

        @Override
        public void run() {
            Log.d(TAG, "[CheckVersion Controller]!!!");
            // Both sides are trimmed, so padding in the reported or target string does not block
            // the match.
            if (EBikeManager.getInstance().getEBikeParser().eBikeController.controllerSWVer.trim().equals(Version.trim())) {
                // Drops any queued copy of this runnable before the final refresh.
                m_Handler.removeCallbacks(mGetFirmwareVersionControllerRunnable);
                m_Handler.sendEmptyMessage(WHAT_UPDATE_UI);
            } else {
                EBikeManager.getInstance().getControllerFirmwareInfo();
                // Asks for the version again and checks every 2000 ms. This continues until a
                // match or until uninit clears the handler.
                m_Handler.postDelayed(mGetFirmwareVersionControllerRunnable, 2000);
            }
        }
    }

    /**
     * Copies each battery extra into a fresh BatteryInfo; the text built alongside is only logged.
     */
    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                mBatteryInfo = new BatteryInfo();
                StringBuilder sb = new StringBuilder("");
                sb.append("電池狀態: ");
                // Missing extras read as 0, which for level makes isBatteryAvailable refuse.
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                switch (status) {
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        sb.append("充電中");
                        break;
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        sb.append("放電中");
                        break;
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                        sb.append("未充電");
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        sb.append("電量已滿");
                        break;
                }
                mBatteryInfo.status = status;
                sb.append("\n");
                sb.append("電池健康情形: ");
                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                switch (health) {
                    case BatteryManager.BATTERY_HEALTH_GOOD:
                        sb.append("良好");
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                        sb.append("溫度過高");
                        break;
                    case BatteryManager.BATTERY_HEALTH_DEAD:
                        sb.append("電池已耗盡");
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                        sb.append("過電壓");
                        break;
                    case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                        sb.append("未知錯誤");
                        break;
                }
                mBatteryInfo.health = health;
                sb.append("\n");
                sb.append("電池最大容量: ");
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                mBatteryInfo.scale = scale;
                sb.append(scale + "%");
                sb.append("\n");
                sb.append("電池電壓: ");
                int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                mBatteryInfo.voltage = voltage;
                sb.append(voltage + "mV");
                sb.append("\n");
                sb.append("電池電量: ");
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                mBatteryInfo.level = level;
                sb.append(level + "%");
                sb.append("\n");
                sb.append("電池溫度: ");
                int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                mBatteryInfo.temperature = temperature;
                // The temperature extra is in tenths of a degree, so 253 logs as 25.3.
                sb.append((Math.round(temperature) / 10.0) + "度");
                sb.append("\n");
                Log.d(TAG, sb.toString());
            }
        }
    };

    /**
     * Compares the raw level extra with 30 without dividing by the scale; with the usual scale of
     * 100 this is a percentage. For example, level 29 shows the warning dialog and returns false.
     */
    private boolean isBatteryAvailable() {
        if (mBatteryInfo != null && mBatteryInfo.level >= 30) {
            return true;
        } else {
            // Both buttons do nothing; the dialog only informs, and the caller returns false.
            MyDialogFragment.MyDialogCallback myDialogCallback = new MyDialogFragment.MyDialogCallback() {
                @Override
                public void clickPositiveButton() {
                }

                @Override
                public void clickNegativeButton() {
                }
            };
            HashMap<String, String> args = new HashMap<>();
            args.put(MyDialogFragment.PROPERTY_TITLE_TEXT, MainApplication.mContext.getString(R.string.notice));
            args.put(MyDialogFragment.PROPERTY_POS_BUTTON_TEXT, MainApplication.mContext.getString(R.string.ok));
            args.put(MyDialogFragment.PROPERTY_MSG_TEXT, MainApplication.mContext.getString(R.string.Battery_warning_message));
            MyDialogFragment myDialogFragment = new MyDialogFragment(myDialogCallback, args);
            myDialogFragment.show(getSupportFragmentManager(), "Battery");
            return false;
        }
    }

    /**
     * Pressing OK refreshes the screen, so rows for parts that are now up to date disappear.
     */
    private void showCompletedDialog() {
        MyDialogFragment.MyDialogCallback myDialogCallback = new MyDialogFragment.MyDialogCallback() {
            @Override
            public void clickPositiveButton() {
                m_Handler.sendEmptyMessage(WHAT_UPDATE_UI);
            }

            @Override
            public void clickNegativeButton() {
            }
        };
        HashMap<String, String> args = new HashMap<>();
        args.put(MyDialogFragment.PROPERTY_TITLE_TEXT, MainApplication.mContext.getString(R.string.notice));
        args.put(MyDialogFragment.PROPERTY_POS_BUTTON_TEXT, MainApplication.mContext.getString(R.string.ok));
        args.put(MyDialogFragment.PROPERTY_MSG_TEXT, MainApplication.mContext.getString(R.string.Update_Completed_message));
        MyDialogFragment myDialogFragment = new MyDialogFragment(myDialogCallback, args);
        myDialogFragment.show(getSupportFragmentManager(), "Update_Completed");
    }
}
