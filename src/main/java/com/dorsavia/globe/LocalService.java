/*
 * Started service that turns a recorded track into a FIT file and then uploads it. An intent with
 * action START_FIT_CREATER and a long TrackID extra starts a FitCreater for that track. When the
 * FitCreater reports the file path through m_FitCreaterListener, the track is logged in the
 * database, any registered FitCreatedListener is notified, and an UploadFITRunnable is queued on a
 * single-thread executor. That runnable uploads the file, polls its status once a second until it
 * is finished or in error, writes the result id back to the database, and shuts the executor down.
 * The executor field is guarded by the service's own monitor.
 */
package com.dorsavia.globe;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.dorsavia.datamanager.MyLog;
import com.dorsavia.datamanager.fitconverter.FitCreater;
import com.dorsavia.datamanager.fitconverter.FitCreaterData;
import com.dorsavia.datamanager.fitconverter.FitCreaterListener;
import com.dorsavia.globe.api.SpecializedAPI;
import com.dorsavia.globe.data.EBikeFitCreater;
import com.dorsavia.globe.db.DataBaseUtils;
import com.solvafen.core.activities.DataFileUploadIndex;
import com.solvafen.core.enums.FileUploadState;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalService extends Service {
	public final String TAG = LocalService.class.getSimpleName();
	private Context mContext;
	private FitCreatedListener mFitCreatedListener;
	private ExecutorService m_ExecutorServiceUploadFIT = null;
	private UploadFITRunnable m_UploadFITRunnable = null;

	public interface FitCreatedListener {
		public void onFitCreated();
	}

	public static final String ACTION_startFitCreater = "START_FIT_CREATER";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand");
		Log.d(TAG, " flags = " + flags + "/ startId = " + startId);

		// An intent with no action, or with START_FIT_CREATER but no TrackID extra, does nothing
		// beyond logging.
		if ((intent != null) && (intent.getAction() != null)) 
		{
			String action = intent.getAction();
			Log.d(TAG, " action = " + action);

			if (action.equals(ACTION_startFitCreater)) {
				Bundle bundle = intent.getExtras();
				if ((bundle != null) && (bundle.containsKey("TrackID"))) {
					long trackID = bundle.getLong("TrackID");
					startFitCreater(trackID);
				}
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mContext = this.getApplicationContext();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Only one listener is held: setting another replaces it, and unRegisterFitCreatedListener
	 * clears it.
	 */
	public void setFitCreatedListener(FitCreatedListener listener) {
		mFitCreatedListener = listener;
	}

	public void unRegisterFitCreatedListener() {
		mFitCreatedListener = null;
	};

	//開始轉成FIT檔案
	private void startFitCreater(long trackID) {
		// FitCreater is given this service as its context and started with execute(). The path
		// arrives later through m_FitCreaterListener, not from this method.
		EBikeFitCreater fitCreaterData = new EBikeFitCreater(trackID);
		FitCreater fitCreater = new FitCreater(LocalService.this, fitCreaterData);
		fitCreater.setFitCreaterListener(m_FitCreaterListener);
		fitCreater.execute();
	}

	// 轉成FIT檔案結束後會呼叫onResult
	private FitCreaterListener m_FitCreaterListener = new FitCreaterListener() {
		@Override
		public void onResult(FitCreaterData fitCreaterData, String fitFilePath) {
			Log.d(TAG, "FitCreaterListener:" + fitCreaterData.trackID + "/" + fitFilePath);
			
			//將 Track id 寫到資料庫裡面，之後取出
			DataBaseUtils
					.insertSyncLog(MainApplication.mContext, fitCreaterData.trackID);

			if(mFitCreatedListener != null)
				mFitCreatedListener.onFitCreated();

			//開始上傳FIT檔案到Zone5
			// An upload still polling keeps its executor; the new file's upload queues behind it.
			synchronized (LocalService.this) {
				// A new executor is created when none exists yet or when the last runnable has
				// shut the previous one down.
				if (m_ExecutorServiceUploadFIT == null || m_ExecutorServiceUploadFIT.isShutdown()) {
					m_ExecutorServiceUploadFIT = Executors.newSingleThreadExecutor();
				}
				m_UploadFITRunnable = new UploadFITRunnable(fitCreaterData.trackID, fitFilePath);
				m_ExecutorServiceUploadFIT.execute(m_UploadFITRunnable);
			}
		}
	};


	private class UploadFITRunnable implements Runnable {
		private long trackID;
		private String filePath;

		public UploadFITRunnable(long trackID, String filePath) {
			this.trackID = trackID;
			this.filePath = filePath;
		}

		@Override
		public void run() {
			Log.d(TAG, "[UploadFITRunnable]!!!");

			SpecializedAPI specializedAPI = SpecializedAPI.getInstance();

			try {
				File file = new File(this.filePath);

				// A missing file skips the upload, and a null upload id skips polling and the
				// database update. In both cases the executor is still shut down below.
				if(file.exists()){
					DataFileUploadIndex index = specializedAPI.uploadWithNoMetadata(file);

					if (index.getId() != null) {
						MyLog.v(TAG, " index=" + index.getId());
						MyLog.v(TAG, " FileUploadState=" + index.getState().name());

						// Polls once a second with no limit on the number of tries. An exception
						// from sleep or from the status call leaves through the catch below.
						while (index.getState() != FileUploadState.finished && index.getState() != FileUploadState.error) {
							Thread.sleep(1000);
							index = specializedAPI.uploadStatus(index.getId());
							MyLog.v(TAG, " --");
							MyLog.v(TAG, " index=" + index.getId());
							MyLog.v(TAG, " FileUploadState=" + index.getState().name());
						}

						MyLog.v(TAG, " !!!");
						MyLog.v(TAG, " ResultId=" + index.getResultId());

						// Runs after either the finished or the error state ends the loop.
						DataBaseUtils.updateSyncLog(MainApplication.mContext, trackID, index.getResultId());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// This also runs after any exception. Uploads already queued still run; a later onResult
			// that finds the executor shut down starts a new one.
			synchronized (LocalService.this) {
				m_ExecutorServiceUploadFIT.shutdown();
			}
		}
	}
}
