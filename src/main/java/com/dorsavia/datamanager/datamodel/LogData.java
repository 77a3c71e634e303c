/*
 * Carries one logged sample, with sentinels for values not yet filled: -1 for speed, heart rate,
 * cadence and power, and NULL_VALUE for the pedal smoothness, torque effectiveness and right-pedal
 * fields.
 */
package com.dorsavia.datamanager.datamodel;

public class LogData {

    /**
     * Not final, so changing it moves the sentinel for every LogData built afterwards.
     */
    public static double NULL_VALUE = -99999;

    public double mDistance;
    public double mAltitude = 0;
    public double mSpeed = -1;
    public long mTime = 0;
    public double mHeartRate = -1;
    public double mCadence = -1;
    public double mPower = -1;
    public double mLeftPS;
    public double mRightPS;
    public double mLeftTE;
    public double mRightTE;
    public int mRightPedal = (int) NULL_VALUE;
    public double mSlope = 0;
    public double mTemperature = 0;
    public double mOrientation = 0;
    public LatLong mLatLong;
    public float mAccuracy = 0;
    public float mBearing = 0;

    public LogData() {
        mLeftPS = NULL_VALUE;
        mRightPS = NULL_VALUE;
        mLeftTE = NULL_VALUE;
        mRightTE = NULL_VALUE;
        mRightPedal = (int) NULL_VALUE;
    }
}
