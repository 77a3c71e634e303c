/*
 * Tracks a ride and its current lap as public running sums, sample counts, maxima and clock stamps
 * that callers update directly, while the getters derive averages and timer values from them.
 * init, run by the constructor, zeroes that state and stamps the ride and lap start with the
 * current clock. Each average reads a sum together with its own count field, so a sum must be
 * raised along with its count. Timer values subtract paused time and fall back to the current
 * clock while mEndTime is still -1. addPower20Min keeps a separate sliding window of recent power
 * values.
 */
package com.dorsavia.datamanager.datamodel;

import android.util.Log;

import java.util.ArrayList;

public class TrackData {

    //騎乘時的起始時間
    public long mStartTime = 0;
    //騎乘時的結束時間
    public long mEndTime = -1;
    //騎乘時的暫停時間
    public long mPauseTime = 0;
    //騎乘時圈的起始時間
    public long mLapStartTime = 0;
    //騎乘時圈的結束時間
    public long mLapEndTime = 0;

    public long mLapElapsedTime = 0;
    public long mLapPreTime = 0;

    public long mLapAvgTime = 0;
    /**
     * Total timer value at the moment the current lap began; getLapTimerTime subtracts it from
     * getTotalTimerTime.
     */
    public long mLapStartTimerTime = 0;
    /**
     * Cache rewritten by every getLapTimerTime call.
     */
    public long mLapTimerTime = 0;
    /**
     * Training settings use -1 or an empty name for no value, and init leaves them alone; of the
     * fit fields, init resets only fitSerialNumber.
     */
    public  long mTrainingItemID = -1;
    public String mTrainingName = "";
    public int mTrainingMaxHR = -1;
    public int mTrainingThresholdHR = -1;
    public float mTrainingThresholdSpeed = -1;
    public int mTrainingFTP = -1;
    public long fitSerialNumber  = -1;
    public String fitProductName = null;
    public String fitProductID = null;

    public int mId;
    public double mTripDist;
    //當日卡路里
    public double mCalories;
    //當日卡路里率
    public double mCaloriesBurnRate;
    //紀錄上坡高度
    public double mRiseHeight;
    //紀錄下坡高度
    public double mDropHeight;
    //紀錄落差
    public double mVerticalAltitude;
    /**
     * init replaces this with a new empty list rather than clearing the old one.
     */
    public ArrayList<LogData> mLogData;
    public int mLogCount;
    //車速紀錄次數 (用來計算車速平均,若感測器故障不列計算)
    public int mLogSpeedCount;
    //累積車速
    public double mTotalSpeed;
    //圈車速紀錄次數 (用來計算車速平均,若感測器故障不列計算)
    public int mLapSpeedCount;
    //當前圈累積車速
    public double mLapTotalSpeed;
    public ArrayList<LatLong> mLatLongArray;
    //踏頻紀錄次數 (用來計算踏頻平均,若感測器故障不列計算)
    public int mLogCandenceCount;
    //累積踏頻
    public double mTotalCandence;

    //心率紀錄次數 (用來計算心率平均,若感測器故障不列計算)
    public int mLogHeartRateCount;
    //累積心率
    public double mTotalHeartRate;
    //瞬間功率紀錄次數 (用來計算功率平均,若感測器故障不列計算)
    public int mLogPowerCount;
    //累積瞬間功率
    public double mTotalPower;
    public int mLogRightPedalPowerPercentCount;

    //左踏板平順度紀錄次數
    public int mLogLeftPSCount;
    //右踏板平順度紀錄次數
    public int mLogRightPSCount;
    //左扭力效率紀錄次數
    public int mLogLeftTECount;
    //右扭力效率紀錄次數
    public int mLogRightTECount;

    //累積左踏板平順度
    public double mTotalLeftPS;
    //累積右踏板平順度
    public double mTotalRightPS;
    //累積左扭力效率
    public double mTotalLeftTE;
    //累積右扭力效率
    public double mTotalRightTE;
    public double mTotalRightPedal;

    //時速最大值
    public double mMaxSpeed;
    //踏頻最大值
    public double mMaxCandence;
    //瞬間功率最大值
    public double mMaxPower;
    //心率最大值
    public double mMaxHeartRate;
    //累積溫度
    public double mTotalTemperature;

    //圈公里數
    public double mLapDistance;
    //前一圈里程數
    public double mLapPreDistance;
    //圈數
    public int mLapNum;
    //當前圈紀錄次數
    public int mLapCount;
    //當前圈車速最大
    public  double mLapMaxSpeed;
    //當前圈車速最大前一值
    public  double mLapPreMaxSpeed;
    //當前最大心率
    public  double mLapMaxHeartRate;
    //上次最大心率
    public  double mLapPreMaxHeartRate;
    public  double mLapMaxCadence;
    public  double mLapMaxPower;

    //當前圈平均車速
    public double mLapAvgPreSpeed;
    //當前圈踏頻紀錄次數 (用來計算踏頻平均,若感測器故障不列計算)
    public int mLapCandenceCount;
    //當前圈累積踏頻
    public double mLapTotalCandence;
    //上一圈踏頻平均值
    public double mLapAvgPreCandence;
    //當前圈心率紀錄次數 (用來計算心率平均,若感測器故障不列計算)
    public int mLapHeartRateCount;
    //當前圈累積心率
    public double mLapTotalHeartRate;
    //當前圈平均心率
    public double mLapAvgPreHeartRate;
    //當前圈功率紀錄次數 (用來計算功率平均,若感測器故障不列計算)
    public int mLapPowerCount;
    //當前圈累積功率
    public double mLapTotalPower;
    //上一圈功率平均值
    public double mLapAvgPrePower;
    //人在騎車時計入車速累加次數(停止時不計入)
    public int mSpeedTimeCount;

    public double mTSS;
    public double mNP;
    public double mIF;

    public int mAvgRightPedalPowerPercentage;
    public double mCalibrationAltDiff;

    public long mRecordDistance;
    public double mMaxAltitude;  //最高海拔
    public double mMaxPower20Min;  //最大20分鐘功率
    public double mMinAltitude;  //最低海拔
    public  double mMaxTemperature; //最大溫度
    public int elementCount;
    public long theFourthPowerSum;
    public int lapElementCount;
    public long lapTheFourthPowerSum;

    /**
     * Delegates to init, which also stamps mStartTime and mLapStartTime with the current clock.
     */
    public  TrackData() {
        init();
    }

    // 只保留最近 20 分鐘（每秒一筆）的功率
    public void addPower20Min(int v){
        m_ListPower20Min.add(v);
        // With the limit at 20*60 = 1200, the 1201st add drops index 0, keeping the latest 1200
        // values in arrival order.
        if (m_ListPower20Min.size() > 20*60){
            m_ListPower20Min.remove(0);
        }
    }

    /**
     * Initialized with the object rather than in init, so calling init again keeps the window's
     * contents.
     */
    public ArrayList<Integer> m_ListPower20Min = new ArrayList<>();

    /**
     * Resets the whole-ride and current-lap state for a new ride; the training settings and
     * m_ListPower20Min are not touched.
     */
    public void init(){
        mLogData  = new ArrayList<LogData>();
        mLatLongArray  = new ArrayList<LatLong>();
        mId = 0;
        mTripDist = 0;
        mCalories = 0;
        mCaloriesBurnRate = 0;
        mRiseHeight = 0;
        mDropHeight = 0;
        mStartTime = System.currentTimeMillis();
        mEndTime = -1;
        mPauseTime = 0;
        mLogCount = 0;
        mLogSpeedCount = 0;
        mLogCandenceCount = 0;
        mLogHeartRateCount = 0;
        mLogPowerCount = 0;

        mLogLeftPSCount = 0;
        mLogRightPSCount = 0;
        mLogLeftTECount = 0;
        mLogRightTECount = 0;
        mLogRightPedalPowerPercentCount = 0;

        // Whole-ride maxima start at -1 so any real sample replaces them, while the lap maxima
        // further down start at 0.
        mMaxSpeed = -1;
        mMaxCandence = -1;
        mMaxPower = -1;
        mMaxHeartRate = -1;


        //圈
        mLapCount = 0;
        mLapCandenceCount = 0;
        // Laps are numbered from 1.
        mLapNum = 1;
        mLapStartTime = System.currentTimeMillis();
        mLapEndTime = 0;

        mLapElapsedTime = 0;
        mLapPreTime = 0;
        mLapAvgTime = 0;
        mLapStartTimerTime = 0;




        //累加資料
        mTotalSpeed = 0;
        mTotalHeartRate = 0;
        mTotalCandence = 0;
        mTotalPower = 0;
        mTotalTemperature = 0;

        mTotalLeftPS = 0;
        mTotalRightPS = 0;
        mTotalLeftTE = 0;
        mTotalRightTE = 0;
        mTotalRightPedal = 0;

        //當前圈數據
        mLapTotalSpeed = 0;
        mLapAvgPreSpeed = 0;
        mLapTotalHeartRate = 0;
        mLapAvgPreHeartRate = 0;
        mLapTotalCandence = 0;
        mLapAvgPreCandence = 0;
        mLapTotalPower = 0;
        mLapAvgPrePower = 0;
        mLapDistance = 0;
        mLapPreDistance = 0;
        mLapMaxSpeed = 0;
        mLapPreMaxSpeed = 0;
        mLapMaxHeartRate = 0;
        mLapPreMaxHeartRate = 0;
        mLapMaxCadence = 0;
        mLapMaxPower = 0;




        mSpeedTimeCount = 0;

        mRecordDistance = 0;
        mVerticalAltitude = 0;

        mMaxPower20Min = -1;
        mMaxTemperature = 0;

        elementCount = 0;
        theFourthPowerSum = 0;
        lapElementCount = 0;
        lapTheFourthPowerSum = 0;

        // These start at -1, the same marker the average getters return for no data.
        mTSS = -1;
        mNP = -1;
        mIF = -1;

        mAvgRightPedalPowerPercentage = 0;



        fitSerialNumber = -1;

    }

    /**
     * Works in the units of the System.currentTimeMillis stamps: end (or now, while mEndTime is
     * -1) minus start minus paused time. Start 0, end 600000 and pause 60000 give 540000.
     */
    public long getTotalTimerTime(){
        //到底有沒有停下
        long endTime = mEndTime;
        if(endTime == -1){
            endTime = System.currentTimeMillis();
        }
        return endTime - mStartTime - mPauseTime;
    }

    /**
     * Returns -1 when no speed sample was counted and 0 when the timer reads zero. Otherwise it
     * returns mTripDist times 3.6 over the timer in seconds, so 5000 over 600000 ms gives 5000 *
     * 3.6 / 600 = 30.
     */
    public double getAvgSpeed() {
        if (mLogSpeedCount == 0) {
            return -1;
        }

        long tt = getTotalTimerTime();
        if (tt == 0)
            return 0;
        else {
            return (mTripDist * 3.6) / (tt / 1000.0);
        }
    }

    // 紀錄超過 500 筆時改用行程距離與時間計算
    public double getAvgSpeed_V2() {
        // Up to 500 logs this is the plain mean mTotalSpeed / mLogCount; beyond that it uses
        // getAvgSpeed, which can return -1 when mLogSpeedCount is zero.
        if (mLogCount == 0)
            return 0;
        if(mLogCount > 500){
            return getAvgSpeed();
        }else {
            return mTotalSpeed/mLogCount;
        }
    }

    /**
     * Each whole-ride average divides its sum by its own count and returns -1 when that count is
     * zero, so callers can tell no data from a real 0.
     */
    public double getAvgHeartRate() {
        if (mLogHeartRateCount == 0) {
            return -1;
        }
        return mTotalHeartRate / mLogHeartRateCount;
    }

    public double getAvgCandence() {
        if (mLogCandenceCount == 0) {
            return -1;
        }
        return mTotalCandence / mLogCandenceCount;
    }

    public double getAvgPower() {
        if (mLogPowerCount == 0) {
            return -1;
        }
        return mTotalPower / mLogPowerCount;
    }

    public double getAvgLeftPS() {
        if (mLogLeftPSCount == 0) {
            return -1;
        }
        return mTotalLeftPS / mLogLeftPSCount;
    }

    public double getAvgRightPS() {
        if (mLogRightPSCount == 0) {
            return -1;
        }
        return mTotalRightPS / mLogRightPSCount;
    }

    public double getAvgLeftTE() {
        if (mLogLeftTECount == 0) {
            return -1;
        }
        return mTotalLeftTE / mLogLeftTECount;
    }

    public double getAvgRightTE() {
        if (mLogRightTECount == 0) {
            return -1;
        }
        return mTotalRightTE / mLogRightTECount;
    }

    /**
     * Unlike getTotalTimerTime this keeps paused time, so start 0, end 600000 and pause 60000 give
     * 600000.
     */
    public long getTotalElapsedTime(){
        //到底有沒有停下
        long endTime = mEndTime;
        if(endTime == -1){
            endTime = System.currentTimeMillis();
        }
        return endTime - mStartTime;
    }

    //目前車速計算
    public double getLapAvgSpeed() {

        // Divides by mLapCount, the lap's sample count, rather than by a speed-only count.
        if (mLapCount == 0)
            return 0;
        return mLapTotalSpeed/mLapCount;
    }

    /**
     * Scales lap distance by 3600 over the lap timer in ms, so a distance of 2 over 360000 ms
     * gives 20. Returns -1 when no lap speed was counted and 0 when the lap timer is zero.
     */
    public double getLapAvgSpeedByLapDistanceTime(){
        if (mLapSpeedCount == 0) {
            return -1;
        }
        long t = getLapTimerTime();

        // Logs the lap timer, and the distance and average when the timer is nonzero, on every
        // call.
        Log.i("lapp", "lapTimerTime="+t);
        if(t != 0) {
            Log.i("lapp", "mLapDistance="+mLapDistance+"lag avg = "+(mLapDistance * 3600.0) / t);
            return (mLapDistance * 3600.0) / t;
        }
        return 0;
    }

    //目前心率計算

    public double getLapAvgHeartRate() {

        if (mLapHeartRateCount == 0) {
            return -1;
        }

        return mLapTotalHeartRate / mLapHeartRateCount;
    }

    //目前踏頻計算

    public double getLapAvgCandence() {

        if (mLapCandenceCount == 0) {
            return -1;
        }

        return mLapTotalCandence / mLapCandenceCount;
    }

    //目前功率計算

    public double getLapAvgPower() {

        if (mLapPowerCount == 0) {
            return -1;
        }

        return mLapTotalPower / mLapPowerCount;
    }

    /**
     * Uses only the two stored lap stamps, with no fallback to the current clock, so it reflects
     * mLapEndTime as last set.
     */
    public long getLapTotalElapsedTime(){
        return mLapEndTime - mLapStartTime;
    }

    public long getLapTimerTime(){
        // Also stores the result in mLapTimerTime, so calling this getter updates that field.
        this.mLapTimerTime = getTotalTimerTime()-this.mLapStartTimerTime;
        return this.mLapTimerTime;
    }

    //整趟車速計算

    public double getRideAvgSpeed() {
        // Divides by mSpeedTimeCount rather than mLogCount, and returns 0 (not -1) when that count
        // is zero.
        if (mSpeedTimeCount == 0){
            return 0;
        }else{
            return mTotalSpeed/mSpeedTimeCount;
        }

    }


    //計算平均溫度

    public double getAvgTemperature() {

        // Divides by mLogCount rather than a temperature-specific count, and returns 0 when there
        // are no logs.
        if (mLogCount == 0) return 0;
        return mTotalTemperature / mLogCount;
    }

}
