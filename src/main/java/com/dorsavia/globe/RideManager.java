/*
 * Drives automatic ride recording from e-bike telemetry. A one-second timer reads speed and trip
 * distance from EBikeManager's parser and forwards them to ActivityRecordManager. It then feeds
 * the speed into a state machine that counts ticks with speed in seconds and ticks without speed
 * in pauseSeconds. From those counts and ActivityRecordManager's status, the state machine decides
 * when to start, pause, resume or stop the record. Stopping also passes the finished track's ID to
 * LocalService. startTimer must run before stopTimer, and check and count run only on the timer's
 * single thread.
 */
package com.dorsavia.globe;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dorsavia.datamanager.ActivityRecordManager;
import com.belleria.ebikeutility.connect.EBikeData;
import com.belleria.ebikeutility.connect.EBikeManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RideManager {
    public final String TAG = RideManager.class.getSimpleName();
    private static boolean DEBUG = true;
    private TimerRunnable m_TimerRunnable = null;

    //使用定時器，每秒更新EbikeData
    private ScheduledExecutorService m_ScheduledExecutorService = null;

    /**
     * Created eagerly when the class loads, so getInstance never returns null and all callers
     * share one timer and one set of counters.
     */
    private static RideManager INSTANCE = new RideManager();

    public static RideManager getInstance() {
        return INSTANCE;
    }

    private RideManager() {

    }

    public void startTimer(){
        // Each call builds a new single-thread executor and replaces the reference that stopTimer
        // shuts down.
        m_ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        m_TimerRunnable = new TimerRunnable();
        // The first tick comes after one second, then one per second. With a single thread and a
        // fixed rate, a slow tick delays the next one rather than overlapping it.
        m_ScheduledExecutorService.scheduleAtFixedRate(m_TimerRunnable, 1, 1, TimeUnit.SECONDS);
    }

    public void stopTimer(){
        // shutdown lets a running tick finish but schedules no more. The field stays null until
        // startTimer has run once.
        m_ScheduledExecutorService.shutdown();
    }

    /**
     * Last values read by the timer. Null means the suspend flag was unknown or set, or no data
     * was there.
     */
    private Float drivingSpeed = null;
    private Long tripDistance = null;

    private class TimerRunnable implements Runnable {
        @Override
        public void run() {
            Boolean Suspend = EBikeManager.getInstance().getEBikeParser().bikeStatus.SUSPEND;
            EBikeData eBikeData = EBikeManager.getInstance().getEBikeParser().eBikeData;

            // Telemetry counts only when the suspend flag is known and false and data exists. A
            // null flag is treated like a suspended bike.
            if (Suspend != null && !Suspend.booleanValue() && eBikeData != null) {
                drivingSpeed = eBikeData.drivingSpeed;
                tripDistance = eBikeData.tripDistance;
            } else {
                drivingSpeed = null;
                tripDistance = null;
            }

            // Nulls become 0, so ActivityRecordManager always gets numbers, and a suspended bike
            // looks like a stopped one to check().
            ActivityRecordManager.getInstance().setEBikeData(drivingSpeed == null ? 0.0f : drivingSpeed, tripDistance == null ? 0 : tripDistance);

            check(drivingSpeed != null ? drivingSpeed.floatValue() : 0.0f);
        }
    }

    //==============================================================================================================
    private static long WAIT_SECONDS            = 1; //開始記錄速度
    /**
     * Thresholds at one tick per second: 5 ticks without speed while riding pause the record, and
     * 120 such ticks stop it. Speed seen before 60 resumes the record at once; between 60 and 119
     * it resumes only after 10 speed ticks.
     */
    private static long STOP_UPPER_LIMIT        = 120; //繼續記錄上限
    private static long STOP_RECEIVE_SPEED      = 60; //繼續記錄速度
    private static long CONTINUE_WAIT_SECONDS   = 10; //繼續記錄速度記錄時間
    private static long PAUSE_SECONDS           = 5; //暫時停止記錄速度
    private static long STOP_SECONDS            = 120; //停止記錄速度

    /**
     * While riding, zero-speed ticks are not cleared by speed ticks in between, so they add up
     * across gaps, e.g. 3 zero ticks, then a speed tick, then 2 zero ticks reach 5.
     */
    private long pauseSeconds = 0l;
    private boolean bRiding = false;

    private long seconds = 0l;

    private void check(float speed) {
        Log.d(TAG, "speed=" + speed);

        ActivityRecordManager.Status status = ActivityRecordManager.getInstance().getStatus();
        // Each ride counts its time at rest from its own start, also one started from the dashboard.
        if (status == ActivityRecordManager.Status.none || status == ActivityRecordManager.Status.stop) {
            pauseSeconds = 0l;
        }

        if (speed > 0.0f) {
            bRiding = true;

            if (status == ActivityRecordManager.Status.none || status == ActivityRecordManager.Status.stop) {
                // seconds is 0 on the first speed tick and count() lifts it to 1 afterwards. The
                // record therefore starts on the second tick with speed, e.g. speed 3.0 at ticks 1
                // and 2 starts it at tick 2.
                if (seconds >= WAIT_SECONDS) {
                    seconds = 0;
                    pauseSeconds = 0l;
                    start();
                }
            }
            if (status == ActivityRecordManager.Status.pause) {
                if (pauseSeconds < STOP_RECEIVE_SPEED) { //在60秒前本次停止收到速度，繼續記錄
                    pauseSeconds = 0l;
                    seconds = 0l;
                    resume();
                }

                // pauseSeconds does not grow while speed is seen, so it stays in this window while
                // seconds counts 10 speed ticks since pause() reset it. At 120 or more neither
                // branch resumes, and the record stays paused until the next tick without speed
                // stops it.
                if (pauseSeconds >= STOP_RECEIVE_SPEED && pauseSeconds < STOP_UPPER_LIMIT) { //在60秒~120秒本次停止收到速度，10秒後繼續記錄
                    if (seconds >= CONTINUE_WAIT_SECONDS) {
                        Log.d(TAG, "STOP_RECEIVE_SPEED~STOP_UPPER_LIMIT小時內 收到速度超過CONTINUE_WAIT_SECONDS秒 繼續記錄");
                        pauseSeconds = 0l;
                        seconds = 0l;
                        resume();
                    }
                }
            }
            count();
        } else {
            // Only an exact 0 takes this early exit. A negative or NaN speed falls through, is
            // counted and is still stopped by the check further down.
            if (speed == 0 && pauseSeconds >= STOP_SECONDS) { //在STOP_SECONDS秒後本次停止沒收到速度，停止記錄
                bRiding = false;
                seconds = 0l;
                stopSaveActivity();
                return;
            }

            bRiding = false;
            count();

            // Equality fires once, on the fifth counted zero-speed tick. Later ticks move past 5,
            // and pause() ignores any status but riding.
            if (pauseSeconds == PAUSE_SECONDS) { //在PAUSE_SECONDS秒沒收到速度，暫時停止記錄
                Log.d(TAG, "已暫停 " + pauseSeconds);
                seconds = 0l;
                pause();
            }

            // Reached when count() has just lifted pauseSeconds to 120, e.g. 5 ticks up to the
            // pause plus 115 more while paused.
            if (pauseSeconds >= STOP_SECONDS) {//在STOP_SECONDS秒後本次停止沒收到速度，停止記錄
                stopSaveActivity();
            }
        }
    }

    /**
     * seconds grows only while idle (none or stop) or paused, and pauseSeconds only while riding or
     * paused; status is read again here, not taken from check().
     */
    private void count() {
        ActivityRecordManager.Status status = ActivityRecordManager.getInstance().getStatus();

        if (bRiding) {
            if (status == ActivityRecordManager.Status.none || status == ActivityRecordManager.Status.stop || status == ActivityRecordManager.Status.pause) {
                seconds += 1;
            }

            Log.d(TAG, "seconds 收到速度 " + seconds);
        } else {
            if (status == ActivityRecordManager.Status.riding || status == ActivityRecordManager.Status.pause) {
                pauseSeconds += 1;
            }

            Log.d(TAG, "pauseSeconds 未收到無速度 " + pauseSeconds);
        }
    }

    //==============================================================================================================
    private void start() {
        ActivityRecordManager.Status status = ActivityRecordManager.getInstance().getStatus();
        if (status == ActivityRecordManager.Status.riding || status == ActivityRecordManager.Status.pause)
            return;
        Log.d(TAG, "start");
        // Copies this class's debug flag into ActivityRecordManager before each start.
        ActivityRecordManager.DEBUG = DEBUG;
        ActivityRecordManager.getInstance().start();

        Log.d(TAG, " TrackID=" + ActivityRecordManager.getInstance().getTrackID());
    }

    private void resume() {
        ActivityRecordManager.Status status = ActivityRecordManager.getInstance().getStatus();
        // Only a paused record is resumed. Otherwise check() has reset its counters and nothing
        // else changes.
        if (status != ActivityRecordManager.Status.pause)
            return;
        Log.d(TAG, "resume");
        ActivityRecordManager.getInstance().resume();
    }

    private void stopSaveActivity() {
        ActivityRecordManager.Status status = ActivityRecordManager.getInstance().getStatus();
        // An idle record has nothing to stop, so LocalService is not called either.
        if (status == ActivityRecordManager.Status.none || status == ActivityRecordManager.Status.stop)
            return;
        Log.d(TAG, "stopSaveActivity");
        ActivityRecordManager.getInstance().stopSaveActivity();

        Bundle bundle = new Bundle();
        // The track ID is read after the stop and sent to LocalService as the TrackID extra with
        // ACTION_startFitCreater.
        bundle.putLong("TrackID", ActivityRecordManager.getInstance().getTrackID());

        Intent intent = new Intent(MainApplication.mContext, LocalService.class);
        intent.putExtras(bundle);
        intent.setAction(LocalService.ACTION_startFitCreater);
        MainApplication.mContext.startService(intent);
    }

    private void pause() {
        ActivityRecordManager.Status status = ActivityRecordManager.getInstance().getStatus();
        if (status != ActivityRecordManager.Status.riding)
            return;
        Log.d(TAG, "pause");
        ActivityRecordManager.getInstance().pause();
    }
}
