/*
 * Hosts the main screen: a navigation drawer whose menu swaps the fragment shown in
 * R.id.container, plus click handlers that pass ride controls (connect, assist, light, power,
 * lock) to the EBikeManager singleton. onCreate builds the UI and requests runtime permissions,
 * then init() starts the location service, registers a writer listener and checks for pending
 * firmware updates. onDestroy unregisters that listener. The lock flow runs in a loop: lockCheck
 * shows a LockFragment, its onConfirm sends checkKey or setLockKey, and the writer listener's
 * onComplete counts failed checkKey results in mLockWrongTimes and reopens the dialog after each
 * failure.
 */
package com.dorsavia.globe;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.dorsavia.globe.api.SpecializedAPI;
import com.dorsavia.globe.common.Constant;
import com.dorsavia.globe.data.FirmwareVersion;
import com.dorsavia.globe.init.LoginActivity;
import com.dorsavia.globe.preference.PreferencesData;
import com.dorsavia.globe.preference.PreferencesErrorLog;
import com.dorsavia.globe.setting.FirmwareActivity;
import com.dorsavia.globe.view.LockFragment;
import com.dorsavia.globe.view.MyDialogFragment;
import com.belleria.ebikeutility.connect.EBikeData;
import com.belleria.ebikeutility.connect.EBikeHMI;
import com.belleria.ebikeutility.connect.EBikeManager;
import com.belleria.ebikeutility.connect.ErrorCode;
import com.belleria.ebikeutility.connect.SuspendResumeStatus;
import com.belleria.ebikeutility.connect.SwitchStatus;
import com.belleria.ebikeutility.connect.WriteCommandStatus;
import com.belleria.ebikeutility.connect.WriteCommandType;
import com.belleria.ebikeutility.connect.listener.EBikeWriterListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static final String TAG = MainActivity.class.getSimpleName();
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private View mviewNotify;
    /**
     * Counts checkKey failures reported by onComplete since the last success; at 5 or more,
     * lockCheck shows the reset dialog instead. It is an instance field, so it starts again at 0
     * whenever the activity is recreated.
     */
    private int mLockWrongTimes = 0;

    /**
     * Runtime permissions requested on platform levels below Android 12 (Build.VERSION_CODES.S).
     */
    String[] PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Used from Android 12 on, where Bluetooth scanning and connecting are runtime permissions of
     * their own.
     */
    String[] PERMISSIONS_12 = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer; syncState after registering it
        // makes the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                // Triggered once the drawer has opened
                super.onDrawerOpened(drawerView);
            }

        };
        mDrawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        // Only on a fresh start: after recreation the fragment manager restores the previous
        // fragment itself, and adding here would stack a second dashboard in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, DashboardFragment.newInstance(), DashboardFragment.TAG)
                    .commit();
        }

        // findContentView must run before setViewListener and init, since both use
        // mNavigationView, which it assigns.
        findContentView();
        setViewListener();


        // requestAllPermissions asks only for permissions not yet granted; the answer arrives
        // later in onRequestPermissionsResult.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            requestAllPermissions(PERMISSIONS_12);
        }else{
            requestAllPermissions(PERMISSIONS);
        }

        // Runs without waiting for the permission answer, so the service start inside init can
        // come before location is granted; onRequestPermissionsResult starts the service again
        // once fine location is granted.
        init();
    }

    // UI
    private void findContentView() {
        mNavigationView = (NavigationView)findViewById(R.id.nav_view);

        // Stays empty if the package lookup fails, so the label is then formatted with an empty
        // version.
        String strversionName = "";
        try {
            strversionName = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String strProgramVersion = getString(R.string.format_Version, strversionName);
        TextView tvVersion = (TextView)findViewById(R.id.tvVersion);
        tvVersion.setText(strProgramVersion);
    }
    private void setViewListener() {
        mNavigationView.setNavigationItemSelectedListener(this);
    }
    private void init(){
        startService(new Intent(getApplicationContext(), LocationUpdateService.class));

        // Inflated with a null parent because it becomes the action view of the Settings menu
        // item; it stays hidden until checkFirmwareVersion finds an update.
        mviewNotify = LayoutInflater.from(this).inflate(R.layout.view_notify, null);
        mNavigationView.getMenu().findItem(R.id.nav_Settings).setActionView(mviewNotify);
        mviewNotify.setVisibility(View.GONE);
        // Paired with the unregister call in uninit, which onDestroy calls.
        EBikeManager.getInstance().registerEBikeWriterListener(m_EBikeWriterListener);

        // check if firmware version
        checkFirmwareVersion();
    }
    private void uninit(){
        EBikeManager.getInstance().unregisterEBikeWriterListener(m_EBikeWriterListener);
    }
    @Override
    protected void onDestroy() {
        uninit();
        super.onDestroy();
    }

    // override
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Handle navigation view item clicks here.
        int id = menuItem.getItemId();

        Fragment fragment = null;

        // Each branch builds a new fragment, but replaceFragment drops it when a fragment with the
        // same tag is already attached. For example, choosing Ride Log while RideLogFragment is
        // shown only logs, while choosing Shop replaces it.
        if (id == R.id.nav_Dashboard) {
            fragment = DashboardFragment.newInstance();
            replaceFragment(fragment, DashboardFragment.TAG);

        } else if (id == R.id.nav_RideLog) {
            fragment = RideLogFragment.newInstance();
            replaceFragment(fragment, RideLogFragment.TAG);

        }  else if (id == R.id.nav_Shop) {
            fragment = ShopFragment.newInstance();
            replaceFragment(fragment, ShopFragment.TAG);

        } else if (id == R.id.nav_Settings) {
            fragment = SettingsFragment.newInstance();
            replaceFragment(fragment, SettingsFragment.TAG);

        }

        // The drawer closes for every item, including ids that match no branch.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);

        // Returning true marks the item as selected in the navigation view.
        return true;
    }
    private void replaceFragment(Fragment fragment, String tag){
        if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment, tag)
                    .commit();
        } else {
            Log.d(TAG, "Fragment(" + tag + ") exist!");
        }
    }

    // Dangerous permissions
    private void requestAllPermissions(String[] permissions) {
        // Collects only ungranted permissions, so a call made after everything is granted shows no
        // dialog.
        List<String> needPermissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (checkCallingOrSelfPermission(permissions[i]) !=
                    PackageManager.PERMISSION_GRANTED) {
                needPermissionList.add(permissions[i]);
            }
        }
        if (!needPermissionList.isEmpty()) {
            // Request code 1 is the value onRequestPermissionsResult matches on.
            ActivityCompat.requestPermissions(
                    this,
                    needPermissionList.toArray(new String[0]),
                    1
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // permissions[i] pairs with grantResults[i]. Only fine location is acted on; the
                // storage and Bluetooth results are ignored. A cancelled request returns empty
                // arrays, and the loop then does nothing.
                for (int i = 0; i < permissions.length; i++) {
                    if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                            //有授予權限做的事
                            startService(new Intent(getApplicationContext(), LocationUpdateService.class));
                    }
                }
        }
    }

    public void onConnectClick(View v){
        // Opens ScanDeviceFragment as a dialog, registered under its own TAG.
        ScanDeviceFragment.newInstance().show(getSupportFragmentManager(), ScanDeviceFragment.TAG);
    }
    public void onDisconnectClick(View v){
        EBikeManager.getInstance().disconnect();
    }
    public void onAssistUpClick(View v){
        EBikeManager.getInstance().assistUp();
    }
    public void onAssistDownClick(View v){
        EBikeManager.getInstance().assistDown();
    }
    /**
     * Toggles the light from the last parsed HMI state: off sends on, and any other status sends
     * off. Nothing is sent while the parser has no HMI object or no light status.
     */
    public void onLightClick(View v){
        EBikeHMI hmi = EBikeManager.getInstance().getEBikeParser().eBikeHMI;
        if(hmi != null && hmi.mainLightStatus != null) {
            if (hmi.mainLightStatus == SwitchStatus.off) {
                EBikeManager.getInstance().setLightControl(SwitchStatus.on);
            } else {
                EBikeManager.getInstance().setLightControl(SwitchStatus.off);
            }
        }
    }
    public void onPowerClick(View v){
        // A null SUSPEND means the state is unknown, so the tap is only logged.
        Boolean isSuspend = EBikeManager.getInstance().getEBikeParser().bikeStatus.SUSPEND;
        if(isSuspend != null){
            Log.d(TAG, "SUSPEND ="+isSuspend);
            if(isSuspend) {
                // resume
                EBikeManager.getInstance().setSuspendResume(SuspendResumeStatus.resume);
                Log.d(TAG, "     --->resume");
            }else {
                // can't suspend alert!
                EBikeData data = EBikeManager.getInstance().getEBikeParser().eBikeData;
                // A suspended bike is resumed at any speed, but a running one is suspended only
                // when drivingSpeed is 0 or less, or when no data exists. For example, at a speed
                // of 12 the toast shows and no command is sent.
                if(data != null && data.drivingSpeed > 0) {
                    Toast.makeText(this, getString(R.string.alert_msg_can_not_suspend), Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "     --->can't suspend");
                }else{
                    // suspend
                    EBikeManager.getInstance().setSuspendResume(SuspendResumeStatus.suspend);
                    Log.d(TAG, "     --->suspend");
                }
            }
        }else {
            Log.d(TAG, "SUSPEND == null");
        }
    }
    public void onLockClick(View v){
        lockCheck(null);
    }
    /**
     * Builds and shows a fresh LockFragment each time. A null lockStatus means the mode is chosen
     * from the bike's LOCK flag; WRONG_PW is passed when the dialog reopens after a failed
     * attempt.
     */
    private void lockCheck(LockFragment.LockStatus lockStatus){
        LockFragment frag = new LockFragment();
        LockFragment.LockListener myListener = new LockFragment.LockListener() {
            @Override
            public void onConfirm(String password, LockFragment.LockStatus lockStatus) {
                Log.d(TAG, "onConfirm "+lockStatus.name());

                // Four characters in any mode except RESET_PW: if the bike reports it is locked,
                // the code is sent to checkKey and the result comes back in onComplete. Otherwise
                // the code becomes the new key, saved to preferences first and then written to the
                // bike. Long.valueOf drops leading zeros, so "0123" is sent as 123.
                if(password.length() == 4 && lockStatus != LockFragment.LockStatus.RESET_PW) {
                    Boolean isLock = EBikeManager.getInstance().getEBikeParser().bikeStatus.LOCK;
                    if (isLock != null && isLock) {
                        // need check password
                        EBikeManager.getInstance().checkKey(Long.valueOf(password));
                    } else {
                        // save password to pre
                        PreferencesData.saveEbikePassword(MainApplication.mContext, password);

                        EBikeManager.getInstance().setLockKey(Long.valueOf(password));
                    }
                } else if(password.length() == 5 && lockStatus == LockFragment.LockStatus.RESET_PW){
                    boolean bIsUnlock = false;
                    try {
                        bIsUnlock = EBikeManager.getInstance().getDeviceName().endsWith(password);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (bIsUnlock){
                        // reset password to default
                        EBikeManager.getInstance().checkKey(Constant.KEY_UNLOCK);
                    }else{
                        // go to reset password
                        lockCheck(LockFragment.LockStatus.WRONG_PW);
                    }
                }else{
                    // go to reset password
                    lockCheck(LockFragment.LockStatus.WRONG_PW);
                }
            }

            @Override
            public void onCancel() {

            }
        };
        // From the fifth failure on, the dialog opens in RESET_PW mode with an empty int array in
        // place of the stored password, and the lockStatus argument is ignored.
        if(mLockWrongTimes >= 5){
            // check wrong times = 5 time, need input device name
            frag.set(myListener,
                    new int[] {},
                    R.string.confirm,
                    R.string.cancel,
                    LockFragment.LockStatus.RESET_PW
            );
            frag.show(getSupportFragmentManager(), LockFragment.TAG);
        }else {
            // A null LOCK counts as unlocked, so the dialog opens in UNLOCK mode to set a new key.
            Boolean isLock = EBikeManager.getInstance().getEBikeParser().bikeStatus.LOCK;
            if (lockStatus == null){
                if(isLock != null && isLock) {
                    // need check password
                    lockStatus = LockFragment.LockStatus.LOCK;
                }else{
                    // setup lock password
                    lockStatus = LockFragment.LockStatus.UNLOCK;
                }
            }
            frag.set(myListener,
                    PreferencesData.getEbikePassword(MainApplication.mContext),
                    R.string.confirm,
                    R.string.cancel,
                    lockStatus
            );
            frag.show(getSupportFragmentManager(), LockFragment.TAG);
        }
    }

    /**
     * Receives the results of commands written to the bike and acts only on checkKey; this is the
     * second half of the lock flow that lockCheck starts.
     */
    private EBikeWriterListener m_EBikeWriterListener = new EBikeWriterListener() {
        @Override
        public void onReady() {
            Log.d(TAG, "EBikeWriterListener onReady");
        }

        @Override
        public void onComplete(WriteCommandType writeCommandType, WriteCommandStatus writeCommandStatus) {
            String cmdInfo = ":"+writeCommandType.name()+"_"+writeCommandStatus.name();
            Log.d(TAG, "EBikeWriterListener onComplete: "+cmdInfo);
            if(writeCommandType == WriteCommandType.checkKey) {
                // On success the failure count returns to 0 and clearKey is sent to the bike.
                if (writeCommandStatus == WriteCommandStatus.SUCCESS) {
                    Log.d(TAG, " checkKey SUCCESS");
                    // clear wrong Lock times
                    mLockWrongTimes = 0;
                    EBikeManager.getInstance().clearKey();
                    Log.d(TAG, " clearKey!");
                }else{
                    // wrong password
                    Log.d(TAG, " checkKey ERROR");
                    // Every status other than SUCCESS counts as a wrong password. For example, the
                    // fifth failure makes mLockWrongTimes 5, so the reopened dialog is the
                    // RESET_PW one.
                    mLockWrongTimes++;
                    Log.d(TAG, " mLockWrongTimes="+mLockWrongTimes);
                    lockCheck(LockFragment.LockStatus.WRONG_PW);
                }
            }else if(writeCommandType == WriteCommandType.lockKey){

            }
        }
    };

    private void testErrorCode(){
        ArrayList<ErrorCode> errorCodeList = new ArrayList<>();
        errorCodeList.add(ErrorCode.ER12);
        errorCodeList.add(ErrorCode.ER26);
        errorCodeList.add(ErrorCode.ER33);
        // Stores a fixed list of three error codes under the connected device's address, the same
        // call MainApplication makes when reported codes change.
        PreferencesErrorLog.saveArrayList(MainApplication.mContext, EBikeManager.getInstance().getDeviceAddress(), errorCodeList);
    }

    public void onSignOutClick(View v){
        // On confirm, the server logout is attempted and any exception is only printed, so local
        // preferences and the API client state are cleared and LoginActivity opens either way.
        // finish() removes this activity, so Back from login does not return here.
        MyDialogFragment.MyDialogCallback callback = new MyDialogFragment.MyDialogCallback() {
            @Override
            public void clickPositiveButton() {
                SpecializedAPI api = SpecializedAPI.getInstance();
                try {
                    api.logout();
                }catch (Exception e){
                    e.printStackTrace();
                }
                PreferencesData.logout(MainApplication.mContext);
                api.clear();

                Intent intent = new Intent();
                intent.setClass(MainActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void clickNegativeButton() {

            }
        };
        HashMap<String, String> text_map = new HashMap<>();
        text_map.put(MyDialogFragment.PROPERTY_TITLE_TEXT, MainApplication.mContext.getString(R.string.SignOut));
        text_map.put(MyDialogFragment.PROPERTY_POS_BUTTON_TEXT, MainApplication.mContext.getString(R.string.confirm));
        text_map.put(MyDialogFragment.PROPERTY_NEG_BUTTON_TEXT, MainApplication.mContext.getString(R.string.cancel));
        text_map.put(MyDialogFragment.PROPERTY_MSG_TEXT, MainApplication.mContext.getString(R.string.alert_signout));
        MyDialogFragment fragment = new MyDialogFragment(callback, text_map);
        fragment.show(getSupportFragmentManager(), "SignOut");
    }

    /**
     * Fragments call this from onAttach with their TAG; the empty body has no effect.
     */
    public void onAttachFragment(String fragmentName){
    }
    public void onMenuCloseClick(View v){
        closeDrawer();
    }

    public void closeDrawer(){
        // Closes the start drawer only when it is open.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }
    private void checkFirmwareVersion(){
        FirmwareVersion hmiFimwareVersion = FirmwareActivity.getHMIUpdateFirmwareVersion();
        FirmwareVersion controllerFimwareVersion = FirmwareActivity.getControllerUpdateFirmwareVersion();
        // A non-null version from either static getter shows the marker on Settings and a notice
        // dialog. Only the positive button text is set, and both callbacks are empty, so the
        // dialog only informs.
        if(hmiFimwareVersion != null || controllerFimwareVersion != null){
            mviewNotify.setVisibility(View.VISIBLE);
            MyDialogFragment.MyDialogCallback callback = new MyDialogFragment.MyDialogCallback() {
                @Override
                public void clickPositiveButton() {
                }

                @Override
                public void clickNegativeButton() {

                }
            };
            HashMap<String, String> text_map = new HashMap<>();
            text_map.put(MyDialogFragment.PROPERTY_TITLE_TEXT, MainApplication.mContext.getString(R.string.Firmware_Update));
            text_map.put(MyDialogFragment.PROPERTY_POS_BUTTON_TEXT, MainApplication.mContext.getString(R.string.confirm));
            text_map.put(MyDialogFragment.PROPERTY_MSG_TEXT, MainApplication.mContext.getString(R.string.Firmware_Update_message));
            MyDialogFragment fragment = new MyDialogFragment(callback, text_map);
            fragment.show(getSupportFragmentManager(), "FirmwareUpdate");
        }

    }
}
