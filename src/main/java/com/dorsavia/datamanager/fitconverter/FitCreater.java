/*
 * Exports one stored track as a FIT activity file on a background thread and reports where it
 * went. doInBackground reads the track and its laps from the database and has FitEncode open the
 * file and append the messages. It then records the outcome in the track's fitPath column and
 * returns the path, which onPostExecute hands to the listener on the main thread. The
 * FitCreaterData object is shared with FitEncode, and its folder path is normalised here.
 */
package com.dorsavia.datamanager.fitconverter;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.garmin.fit.LapMesg;
import com.dorsavia.datamanager.MyLog;
import com.dorsavia.datamanager.database.DatabaseHelper;
import com.dorsavia.datamanager.datamodel.LogData;
import com.dorsavia.datamanager.datamodel.TrackData;

import java.util.ArrayList;
import java.util.Calendar;

public class FitCreater extends AsyncTask<Void, Integer, String>
{
	private Context m_AppContext = null;
	private DatabaseHelper m_DatabaseHelper = null;
	private FitCreaterData m_FitCreaterData = null;
	private FitCreaterListener m_FitCreaterListener = null;
	protected FitEncode m_FitEncode;

	public FitCreater(Context context, FitCreaterData fitCreaterData)
	{
		m_FitCreaterData = fitCreaterData;
		m_AppContext = context.getApplicationContext();
		m_DatabaseHelper = new DatabaseHelper(m_AppContext.getApplicationContext());
		m_FitEncode = new FitEncode(context, m_FitCreaterData);
	}

	/**
	 * Set this before the task finishes; with no listener, the result only reaches the database.
	 */
	public void setFitCreaterListener(FitCreaterListener listener)
	{
		m_FitCreaterListener = listener;
	}

	@Override
	protected String doInBackground(Void... params)
	{
		return exportFit();
	}

	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		if (m_FitCreaterListener != null)
		{
			m_FitCreaterListener.onResult(m_FitCreaterData, result);
		}
	}

	private String exportFit()
	{
		TrackData trackData = m_DatabaseHelper.readTrackDataForTrackID(m_FitCreaterData.trackID);
		ArrayList<LapMesg> lapMsgArray = m_DatabaseHelper.readLapMestForLap(m_FitCreaterData.trackID);

		// The name is the track start in the default time zone, written as year, month, day, hour,
		// minute and second digits with no separators. A later export of the same track therefore
		// targets the same file, which OpenFileEncoder deletes and recreates.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(trackData.mStartTime);
		String fileName = String.format(
				"%1$tY%2$tm%3$td%4$tH%5$tM%6$tS", cal, cal, cal, cal, cal, cal,
				cal);

		// Appends a missing trailing slash so the name can be concatenated directly; this changes
		// the shared data object itself.
		m_FitCreaterData.exportFolderPath = m_FitCreaterData.exportFolderPath.endsWith("/") ? m_FitCreaterData.exportFolderPath
				: m_FitCreaterData.exportFolderPath + "/";
		String filePath = m_FitCreaterData.exportFolderPath + fileName + ".fit";

		// Writes in FIT activity order: file id and zones first, the timer start before the
		// records, and the timer stop before the laps, session, session-end event and activity.
		// CloseFileEncoder then finishes the file.
		if (m_FitEncode.OpenFileEncoder(filePath))
		{
			m_FitEncode.writeActivityFileId(trackData);
			m_FitEncode.writeFileCreatorMesg();
			m_FitEncode.writeStartMesg(trackData);
			writeRecordWaypoints(trackData);
			m_FitEncode.writeEndMesg(trackData);

			for (LapMesg lapMsg : lapMsgArray)
			{
				m_FitEncode.writeLap(lapMsg);
			}

			m_FitEncode.writeSession(trackData);
			m_FitEncode.writeSessionEndMesg(trackData);
			m_FitEncode.writeActivity(trackData);
			m_FitEncode.CloseFileEncoder();
		} else
		{
			filePath = null;
		}

		// A file that could not be opened leaves no path on the track and reports null.
		ContentValues values = new ContentValues();
		values.put("fitPath", filePath);
		m_DatabaseHelper.updateTrack(trackData.mId, values);
		MyLog.v("filePath=" + filePath);
		return filePath;
	}

	private void writeRecordWaypoints(TrackData track)
	{
		for (LogData log : track.mLogData)
		{
			m_FitEncode.writeRecord(log);
		}
	}
}
