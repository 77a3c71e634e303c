/*
 * Wraps a FIT file encoder to write one cycling activity file from a track and its log samples.
 * OpenFileEncoder must succeed first, because it creates both the file and the encoder that every
 * write method uses. The write methods then append single messages in whatever order the caller
 * chooses, and CloseFileEncoder finishes the file and asks the media scanner to index it. Each
 * message kind gets a fixed local message number, and optional fields are left out when the track
 * or sample holds a negative or null marker. The shared FitCreaterData supplies the software
 * version and the user heart-rate and power fallbacks.
 */
package com.dorsavia.datamanager.fitconverter;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;

import com.garmin.fit.Activity;
import com.garmin.fit.ActivityMesg;
import com.garmin.fit.ActivityType;
import com.garmin.fit.DateTime;
import com.garmin.fit.Event;
import com.garmin.fit.EventMesg;
import com.garmin.fit.EventType;
import com.garmin.fit.FileCreatorMesg;
import com.garmin.fit.FileEncoder;
import com.garmin.fit.FileIdMesg;
import com.garmin.fit.Fit;
import com.garmin.fit.FitRuntimeException;
import com.garmin.fit.LapMesg;
import com.garmin.fit.RecordMesg;
import com.garmin.fit.SessionMesg;
import com.garmin.fit.SessionTrigger;
import com.garmin.fit.Sport;
import com.garmin.fit.TimerTrigger;
import com.garmin.fit.ZonesTargetMesg;
import com.dorsavia.datamanager.MyLog;
import com.dorsavia.datamanager.datamodel.LogData;
import com.dorsavia.datamanager.datamodel.TrackData;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

class FitEncode
{
	/**
	 * Degrees per semicircle unit: 180 over 2^31, so the full plus or minus 180 degree range fits
	 * a signed 32-bit integer.
	 */
	private static final double DEGREES_FACTOR = 180.0d / Math.pow(2, 31);

	private String mFilePath;
	private File mFile;
	/**
	 * Null until OpenFileEncoder succeeds; every write method dereferences it.
	 */
	public FileEncoder mEncoder;
	private Context mContext;
	private FitCreaterData m_FitCreaterData = null;

	protected FitEncode(Context context, FitCreaterData fitCreaterData)
	{
		MyLog.v(String.format("FIT Encode - Protocol %d.%d Profile %.2f %s\n", Fit.PROTOCOL_VERSION_MAJOR,
				Fit.PROTOCOL_VERSION_MINOR, 20.76, "Release"));
		m_FitCreaterData = fitCreaterData;
		mContext = context;
	}

	/**
	 * Returns false without touching the file when external storage is not mounted, and also false
	 * on any I/O error or encoder failure. An existing file at the path is deleted and recreated
	 * empty, so a new export replaces it. On true, mEncoder is ready and mFile points at the file.
	 */
	public boolean OpenFileEncoder(String filePath)
	{
		mFilePath = filePath;
		try
		{
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			{
				return false;
			}
			mFile = new File(mFilePath);
			if (!mFile.getParentFile().exists())
			{
				mFile.getParentFile().mkdirs();
			}
			if (mFile.exists())
			{
				mFile.delete();
				MyLog.v("Temp FIT " + mFile.getPath() + " Exists. Delete!!");
			}
			mFile.createNewFile();
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		try
		{
			this.mEncoder = new FileEncoder(mFile, Fit.ProtocolVersion.V2_0);
		} catch (FitRuntimeException fre)
		{
			MyLog.v("Error opening file " + mFile.getPath());
			return false;
		}
		MyLog.v("openFileEncoder " + mFile.getPath());
		return true;
	}

	/**
	 * Returns false if the encoder fails to close, and the media scan is then skipped. Only call
	 * this after OpenFileEncoder returned true, since mEncoder and mFile are otherwise null.
	 */
	public boolean CloseFileEncoder()
	{
		try
		{
			this.mEncoder.close();
		} catch (FitRuntimeException fre)
		{
			MyLog.v("Error closing encode");
			return false;
		}

		MyLog.v("Encoded FIT file " + mFile.getPath());

		MediaScannerConnection.scanFile(mContext, new String[]
		{ mFile.getAbsolutePath() }, null, null);

		return true;
	}

	public String GetFilePath()
	{
		if (mFile != null)
		{
			return mFile.getPath();
		}
		return null;
	}

	/**
	 * Moves the current file under the new name into the directory of the path given to
	 * OpenFileEncoder, replacing any file already there, and rescans it. Returns false when no
	 * file is open or the rename fails, leaving mFile unchanged.
	 */
	public boolean RenameTo(String fileName)
	{
		if (mFile != null)
		{
			File newFilePathDir = new File(mFilePath).getParentFile();
			if (!newFilePathDir.exists())
			{
				newFilePathDir.mkdirs();
			}
			File newPathFile = new File(newFilePathDir, fileName);
			if (newPathFile.exists())
			{
				newPathFile.delete();
			}
			if (mFile.renameTo(newPathFile))
			{
				mFile = newPathFile;
				MyLog.v("Encoded RenameTo file " + mFile.getPath());
				MediaScannerConnection.scanFile(mContext, new String[]
				{ mFile.getAbsolutePath() }, null, null);
				return true;
			} else
			{
				MyLog.v("Encoded RenameTo file Error");
			}
		}
		return false;
	}

	public void writeActivityFileId(TrackData trackData)
	{
		// An empty product name becomes the string shown and a negative serial becomes 99999. A
		// product ID that cannot be parsed as an integer, including null, becomes 55555.
		String fitProductName = TextUtils.isEmpty(trackData.fitProductName) ? "99999" : trackData.fitProductName;
		long serialNumber = (trackData.fitSerialNumber < 0) ? 99999 : trackData.fitSerialNumber;

		int productId = 55555;
		try
		{
			productId = Integer.parseInt(trackData.fitProductID);
		} catch (Exception e)
		{
			productId = 55555;
		}

		FileIdMesg fileIdMesg = new FileIdMesg();
		fileIdMesg.setLocalNum(0);
		fileIdMesg.setType(com.garmin.fit.File.ACTIVITY);
		fileIdMesg.setManufacturer(45);
		fileIdMesg.setProduct(productId);
		fileIdMesg.setSerialNumber(serialNumber);
		fileIdMesg.setTimeCreated(new DateTime(new Date(trackData.mStartTime)));
		fileIdMesg.setProductName(fitProductName);
		mEncoder.write(fileIdMesg);

		// The zones target prefers the track's own FTP and max heart rate, and falls back to the
		// user values when the track holds -1 or lower. Threshold heart rate is written only when
		// it is positive.
		ZonesTargetMesg zonesTargetMesg = new ZonesTargetMesg();
		zonesTargetMesg.setLocalNum(8);
		zonesTargetMesg.setFunctionalThresholdPower((trackData.mTrainingFTP > -1) ? trackData.mTrainingFTP
				: m_FitCreaterData.userFTP);
		zonesTargetMesg.
				setMaxHeartRate((short) ((trackData.mTrainingMaxHR > -1) ? trackData.mTrainingMaxHR :
						m_FitCreaterData.userMaxHR));
		if (trackData.mTrainingThresholdHR > 0)
		{
			zonesTargetMesg.setThresholdHeartRate((short) trackData.mTrainingThresholdHR);
		}
		mEncoder.write(zonesTargetMesg);
	}

	public void writeFileCreatorMesg()
	{
		FileCreatorMesg fileCceatorMesg = new FileCreatorMesg();
		fileCceatorMesg.setLocalNum(1);
		fileCceatorMesg.setSoftwareVersion(m_FitCreaterData.softwareVersion);
		mEncoder.write(fileCceatorMesg);
	}

	public void writeStartMesg(TrackData trackData)
	{
		EventMesg eventStart = new EventMesg();
		eventStart.setTimerTrigger(TimerTrigger.MANUAL);
		eventStart.setLocalNum(2);
		eventStart.setTimestamp(new DateTime(new Date(trackData.mStartTime)));
		eventStart.setEvent(Event.TIMER);
		eventStart.setEventType(EventType.START);
		eventStart.setEventGroup((short) 0);
		this.mEncoder.write(eventStart);
	}

	/**
	 * Samples with a position use local number 3 and those without use 4, so each field layout
	 * keeps its own definition. Heart rate, cadence, speed, power and the pedal metrics are
	 * written only when non-negative, and altitude only when not NULL_VALUE. Distance, temperature
	 * and grade are always written.
	 */
	public void writeRecord(LogData logData)
	{
		RecordMesg recordMesg = new RecordMesg();
		recordMesg.setTimestamp(new DateTime(new Date(logData.mTime)));
		if (logData.mLatLong != null)
		{
			recordMesg.setLocalNum(3);
			// Example: latitude 90 gives 90 / (180 / 2^31) = 2^30 = 1073741824 semicircles.
			recordMesg.setPositionLat(deg2semi(logData.mLatLong.getLatitude()));
			recordMesg.setPositionLong(deg2semi(logData.mLatLong.getLongitude()));
		} else
		{
			recordMesg.setLocalNum(4);
		}
		if (logData.mAltitude != LogData.NULL_VALUE)
		{
			recordMesg.setAltitude((float) logData.mAltitude);
		}
		if (logData.mHeartRate >= 0)
		{
			recordMesg.setHeartRate((short) logData.mHeartRate);
		}
		if (logData.mCadence >= 0)
		{
			recordMesg.setCadence((short) logData.mCadence);
		}
		recordMesg.setDistance((float) logData.mDistance);
		if (logData.mSpeed >= 0)
		{
			// Dividing by 3.6 turns km/h into m/s; for example, 36 becomes 10.
			recordMesg.setSpeed((float) (logData.mSpeed / 3.6));
		}
		if (logData.mPower >= 0)
		{
			recordMesg.setPower((int) logData.mPower);
		}
		recordMesg.setTemperature((byte) logData.mTemperature);
		recordMesg.setGrade((float) logData.mSlope);
		recordMesg.setActivityType(ActivityType.CYCLING);

		if (logData.mLeftPS >= 0)
		{
			recordMesg.setLeftPedalSmoothness((float) logData.mLeftPS);
		}
		if (logData.mRightPS >= 0)
		{
			recordMesg.setRightPedalSmoothness((float) logData.mRightPS);
		}
		if (logData.mLeftTE >= 0)
		{
			recordMesg.setLeftTorqueEffectiveness((float) logData.mLeftTE);
		}
		if (logData.mRightTE >= 0)
		{
			recordMesg.setRightTorqueEffectiveness((float) logData.mRightTE);
		}
		mEncoder.write(recordMesg);
	}

	/**
	 * Stop-all timer event at the track end time, pairing the start event that writeStartMesg
	 * writes under the same local number 2.
	 */
	public void writeEndMesg(TrackData trackData)
	{
		EventMesg eventEnd = new EventMesg();
		eventEnd.setTimerTrigger(TimerTrigger.MANUAL);
		eventEnd.setLocalNum(2);
		eventEnd.setTimestamp(new DateTime(new Date(trackData.mEndTime)));
		eventEnd.setEvent(Event.TIMER);
		eventEnd.setEventType(EventType.STOP_ALL);
		eventEnd.setEventGroup((short) 0);
		this.mEncoder.write(eventEnd);
	}

	/**
	 * Session stop event in event group 1, which FitCreater writes after the session message.
	 */
	public void writeSessionEndMesg(TrackData trackData)
	{
		EventMesg eventEnd = new EventMesg();
		eventEnd.setLocalNum(2);
		eventEnd.setTimestamp(new DateTime(new Date(trackData.mEndTime)));
		eventEnd.setEvent(Event.SESSION);
		eventEnd.setEventType(EventType.STOP_DISABLE_ALL);
		eventEnd.setEventGroup((short) 1);
		this.mEncoder.write(eventEnd);
	}

	/**
	 * Lap messages are written as read from the database, keeping whatever local number and fields
	 * they already carry.
	 */
	public void writeLap(LapMesg lapMsg)
	{
		mEncoder.write(lapMsg);
	}

	/**
	 * Builds the single session summary, timestamped at the track end time. Averages and maxima
	 * are set only when the matching sample count is non-zero, so a ride without a sensor leaves
	 * those fields absent rather than zero.
	 */
	public void writeSession(TrackData trackData)
	{
		SessionMesg sessionMesg = new SessionMesg();
		sessionMesg.setLocalNum(6);
		sessionMesg.setTimestamp(new DateTime(new Date(trackData.mEndTime)));
		sessionMesg.setEvent(Event.SESSION);
		sessionMesg.setEventType(EventType.STOP);
		sessionMesg.setStartTime(new DateTime(new Date(trackData.mStartTime)));
		sessionMesg.setSport(Sport.CYCLING);
		sessionMesg.setTotalElapsedTime((float) (trackData.getTotalElapsedTime() / 1000));
		// Timer time comes back as a long in milliseconds, so the division truncates to whole
		// seconds: 90500 ms becomes 90 s.
		sessionMesg.setTotalTimerTime((float) (trackData.getTotalTimerTime() / 1000));
		sessionMesg.setTotalDistance((float) trackData.mTripDist);
		sessionMesg.setTotalCalories((int) trackData.mCalories);

		sessionMesg.setTrigger(SessionTrigger.ACTIVITY_END);
		sessionMesg.setNumLaps(trackData.mLapNum);

		trackData.getAvgSpeed();

		if (trackData.mLogSpeedCount > 0)
		{
			sessionMesg.setAvgSpeed((float) (trackData.getAvgSpeed() / 3.6));
			sessionMesg.setMaxSpeed((float) (trackData.mMaxSpeed / 3.6));
		}
		if (trackData.mLogHeartRateCount > 0)
		{
			sessionMesg.setAvgHeartRate((short) trackData.getAvgHeartRate());
			sessionMesg.setMaxHeartRate((short) trackData.mMaxHeartRate);
		}

		if (trackData.mLogCandenceCount > 0)
		{
			sessionMesg.setAvgCadence((short) trackData.getAvgCandence());
			sessionMesg.setMaxCadence((short) trackData.mMaxCandence);
		}

		if (trackData.mLogPowerCount != 0)
		{
			sessionMesg.setAvgPower((int) trackData.getAvgPower());
			sessionMesg.setMaxPower((int) trackData.mMaxPower);
			if (trackData.mNP >= 0)
			{
				sessionMesg.setNormalizedPower((int) trackData.mNP);
			}
			if (trackData.mTSS >= 0)
			{
				sessionMesg.setTrainingStressScore((float) trackData.mTSS);
			}
			if (trackData.mIF >= 0)
			{
				sessionMesg.setIntensityFactor((float) trackData.mIF);
			}
		}
		sessionMesg.setTotalAscent((int) trackData.mRiseHeight);
		sessionMesg.setTotalDescent((int) trackData.mDropHeight);
		if (trackData.mLogPowerCount != 0)
		{
			if (trackData.mNP >= 0)
				sessionMesg.setNormalizedPower((int) trackData.mNP);
			if (trackData.mTSS >= 0)
				sessionMesg.setTrainingStressScore((float) trackData.mTSS);
			if (trackData.mIF >= 0)
				sessionMesg.setIntensityFactor((float) trackData.mIF);
		}

		sessionMesg.setMaxAltitude((float) trackData.mMaxAltitude);
		sessionMesg.setMinAltitude((float) trackData.mMinAltitude);

		if (trackData.mLogLeftPSCount != 0)
			sessionMesg.setAvgLeftPedalSmoothness((float) trackData.getAvgLeftPS());
		if (trackData.mLogRightPSCount != 0)
			sessionMesg.setAvgRightPedalSmoothness((float) trackData.getAvgRightPS());
		if (trackData.mLogLeftTECount != 0)
			sessionMesg.setAvgLeftTorqueEffectiveness((float) trackData.getAvgLeftTE());
		if (trackData.mLogRightTECount != 0)
			sessionMesg.setAvgRightTorqueEffectiveness((float) trackData.getAvgRightTE());
		// Example: an average right share of 52 gives 32768 + 5200 = 37968.
		if (trackData.mLogRightPedalPowerPercentCount != 0)
			sessionMesg.setLeftRightBalance(32768 + trackData.mAvgRightPedalPowerPercentage * 100);
		// Temperatures are narrowed to a byte and always written, even when there were no
		// temperature samples.
		sessionMesg.setMaxTemperature((byte) trackData.mMaxTemperature);
		sessionMesg.setAvgTemperature((byte) trackData.getAvgTemperature());

		mEncoder.write(sessionMesg);
	}

	/**
	 * Closing activity record with one session and the track's timer time truncated to whole
	 * seconds, timestamped at the end time.
	 */
	public void writeActivity(TrackData trackData)
	{
		ActivityMesg activityMesg = new ActivityMesg();
		activityMesg.setLocalNum(7);
		activityMesg.setTimestamp(new DateTime(new Date(trackData.mEndTime)));
		activityMesg.setTotalTimerTime((float) (trackData.getTotalTimerTime() / 1000));
		activityMesg.setNumSessions(1);
		activityMesg.setType(Activity.MANUAL);
		activityMesg.setEvent(Event.ACTIVITY);
		activityMesg.setEventType(EventType.STOP);
		mEncoder.write(activityMesg);
	}

	public static DateTime GetCurrentTimestamp()
	{
		Calendar cal = Calendar.getInstance();
		return new DateTime(cal.getTime());
	}

	/**
	 * Adds the device's zone and daylight-saving offset to the current FIT timestamp, giving local
	 * time in seconds; for example, an offset of 7,200,000 ms adds 7200 s.
	 */
	public static Long GetLocalTimestamp()
	{
		Calendar cal = Calendar.getInstance();
		int ms = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
		long seconds = ms / 1000;
		DateTime dt = new DateTime(cal.getTime());
		return dt.getTimestamp() + seconds;
	}

	private Long getTotalTimerTime(TrackData trackData)
	{
		return trackData.getTotalTimerTime();
	}

	/**
	 * Converts degrees to semicircles by dividing by DEGREES_FACTOR; the cast truncates toward
	 * zero.
	 */
	public int deg2semi(double deg)
	{
		return (int) (deg / DEGREES_FACTOR);
	}
}
