/*
 * Sets up process-wide state before any activity runs. It publishes the application as the static
 * mContext that other classes read, and initialises the NoHttp library, the bike manager, the
 * activity-record store, the ride timer and the API client. It also keeps a parser listener that
 * saves each new error-code list under the connected device's address.
 */
package com.dorsavia.globe;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.dorsavia.datamanager.ActivityRecordManager;
import com.dorsavia.globe.api.SpecializedAPI;
import com.dorsavia.globe.preference.PreferencesErrorLog;
import com.belleria.ebikeutility.connect.EBikeManager;
import com.belleria.ebikeutility.connect.ErrorCode;
import com.belleria.ebikeutility.connect.listener.EBikeHMIDataParserListener;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;

public class MainApplication extends Application {
    public static final String TAG = MainApplication.class.getSimpleName();
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first, so code that reads MainApplication.mContext, such as the listener below,
        // finds it.
        mContext = this;

        NoHttp.initialize(this);

        EBikeManager.init(getApplicationContext());
        EBikeManager.getInstance().registerEBikeHMIDataParserListener(mEBikeHMIDataParserListener);

        ActivityRecordManager.init(getApplicationContext());
        RideManager.getInstance().startTimer();

        SpecializedAPI.init(getApplicationContext());

    }
    @Override
    public void onTerminate() {
        // The platform calls onTerminate only in emulated environments and never on production
        // devices, so this cleanup does not run there.
        RideManager.getInstance().stopTimer();

        EBikeManager.getInstance().unregisterEBikeHMIDataParserListener(mEBikeHMIDataParserListener);
        super.onTerminate();
    }

    private EBikeHMIDataParserListener mEBikeHMIDataParserListener = new EBikeHMIDataParserListener() {
        @Override
        public void onReady() {
        }

        @Override
        public void onErrorCodeChange(ArrayList<ErrorCode> errorCodeList) {
            // A null list is logged as "null" and still passed to saveArrayList.
            Log.d(TAG, "onErrorCodeChange: "+ (errorCodeList==null?"null":errorCodeList.size()));
            PreferencesErrorLog.saveArrayList(MainApplication.mContext, EBikeManager.getInstance().getDeviceAddress(), errorCodeList);
        }
    };
}
