/*
 * Collects a ride as parallel sample series plus summary fields that callers set directly. Each
 * add method appends one value to its list. addHeartRate and addPower also sort non-negative
 * values into the ranges held in the two FitnessRankData lists and tally each match by slot.
 * calculateZoneTargetPercent then turns those tallies into rounded percentages in
 * mZonesHRPercentArray and mZonesPowerPercentArray, so it belongs after the last sample is added.
 */
package com.dorsavia.datamanager.datamodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordData implements Serializable {
    
    public long trainingItemID;
    public int type;
    public String deviceSeries;
    public float routeCompletionRate;
    public float trainingCompletionRate;
    public double power_NP;
    public double power_TSS;
    public double power_IF;
    public float training_stress_score;
    public int maxPower20Min;
    public double totalKilocalorie;

    public long movingTime;
    public float distance;
    public float maxSpeed;
    public float avgSpeed;
    public int maxHeartRate;
    public int avgHeartRate;
    public int maxCadence;
    public int avgCadence;
    public int maxPower;
    public int avgPower;
    public long totalTime;
    public float avgAltitude;
    public float maxAltitude;
    public String fitPath;
    public String routeID;
    

    /**
     * Five heart-rate and seven power percentage slots, which hold 0 until
     * calculateZoneTargetPercent writes them.
     */
    public int[] mZonesHRPercentArray;
    public int[] mZonesPowerPercentArray;


    public int zonesTarget_MaxHeartRate;
    public int zonesTarget_FTP;
    public Date startTime;
    public long trackID;
    public float maxTemperature;
    public float avgTemperature;
    public int totalAscent;
    public int totalDescent;
    public int left_right_balance;
    public int normalized_power;
    public float intensity_factor;
    public float avg_left_torque_effectiveness;
    public float avg_right_torque_effectiveness;
    public float avg_left_pedal_smoothness;
    public float avg_right_pedal_smoothness;

    /**
     * Per-range sample counts, indexed like the matching rank lists; the two totals are the
     * divisors for the percentages.
     */
    private int[] m_PowerRankCount;
    private int[] m_HRRankCount;
    private int totalPowerRankCount;
    private int totalHRRankCount;
    private ArrayList<FitnessRankData> m_FitnessRankDataPower;
    private ArrayList<FitnessRankData> m_FitnessRankDataHR;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }



    public List<LapData> mLapDataList;
    public List<Long> mTimeMSList;
    public List<Float> mDistanceList;
    public List<Float> mSpeedList;
    public List<Integer> mHeartRateList;
    public List<Integer> mCadenceList;
    public List<Integer> mPowerList;
    public List<Float> mAltitudeList;
    public List<Float> mTemperatureList;
    public List<LatLong> mLocationList;

    /**
     * Summary values that may be absent start at -1, and every series list starts empty.
     */
    public RecordData() {
        deviceSeries ="";
        type = -1;
        routeCompletionRate = -1;
        trainingCompletionRate = -1;
        power_NP = -1;
        power_TSS = -1;
        power_IF = -1;
        maxPower20Min = -1;
        totalKilocalorie = 0;

        fitPath = "";

        mLapDataList = new ArrayList<LapData>();
        mTimeMSList = new ArrayList<Long>();
        mDistanceList = new ArrayList<Float>();
        mSpeedList = new ArrayList<Float>();
        mHeartRateList = new ArrayList<Integer>();
        mCadenceList = new ArrayList<Integer>();
        mPowerList = new ArrayList<Integer>();
        mAltitudeList = new ArrayList<Float>();
        mTemperatureList = new ArrayList<Float>();
        mLocationList = new ArrayList<LatLong>();

        // Zone all set 0
        mZonesHRPercentArray = new int[]{0, 0, 0, 0, 0};
        mZonesPowerPercentArray = new int[]{0, 0, 0, 0, 0, 0, 0};
        m_PowerRankCount = new int[]{0, 0, 0, 0, 0, 0, 0};
        m_HRRankCount = new int[]{0, 0, 0, 0, 0};
        totalPowerRankCount = 0;
        totalHRRankCount = 0;

        // Both rank lists start empty, and addHeartRate and addPower read them for every
        // non-negative value.
        m_FitnessRankDataPower = new ArrayList<>();
        m_FitnessRankDataHR = new ArrayList<>();
    }

    public void addTimeMS(long ms) {
        mTimeMSList.add(ms);
    }

    public void addDistance(float v) {
        mDistanceList.add(v);
    }

    public void addSpeed(float v) {
        // Stores v divided by 3.6, the km/h to m/s factor, so 36 is saved as 10.
        mSpeedList.add(v / 3.6f);
    }

    /**
     * The value is always appended, even when negative, but only non-negative values are counted
     * into heart-rate ranges.
     */
    public void addHeartRate(int v) {

        mHeartRateList.add(v);
        if (v < 0) {
            return;
        }

        boolean hasCount = false;
        for (int i = 0; i < m_FitnessRankDataHR.size(); i++) {
            FitnessRankData rank = m_FitnessRankDataHR.get(i);
            // Three range shapes are handled: open below (v under maxValue), open above (v over
            // minValue), or closed with both ends inclusive. A value matching several ranges is
            // counted in each slot and once per match in the total. Index i is also the range's
            // slot in m_HRRankCount.
            if ((!rank.hasMinValue()) && rank.hasMaxValue() && (v < rank.maxValue)) {
                m_HRRankCount[i]++;
                totalHRRankCount++;
                hasCount = true;
            } else if (rank.hasMinValue() && (!rank.hasMaxValue()) && (v > rank.minValue)) {
                m_HRRankCount[i]++;
                totalHRRankCount++;
                hasCount = true;
            } else if (rank.hasMinValue() && (rank.hasMaxValue()) && (v >= rank.minValue) && (v <= rank.maxValue)) {
                m_HRRankCount[i]++;
                totalHRRankCount++;
                hasCount = true;
            }
        }

        // 心率零區為沒有設定HR零區範圍的部分
        if(!hasCount){
            totalHRRankCount++;
        }
    }

    public void addCadence(int v) {
        mCadenceList.add(v);
    }

    /**
     * Works like addHeartRate, except that a non-negative value fitting no range adds nothing to
     * totalPowerRankCount, so power percentages are shares of matched samples only.
     */
    public void addPower(int v) {

        mPowerList.add(v);
        if (v < 0) {
            return;
        }
        // Only non-negative samples reach the running sum used by getKilojoules.
        totalPower += v;

        for (int i = 0; i < m_FitnessRankDataPower.size(); i++) {
            FitnessRankData rank = m_FitnessRankDataPower.get(i);
            if ((!rank.hasMinValue()) && rank.hasMaxValue() && (v < rank.maxValue)) {
                m_PowerRankCount[i]++;
                totalPowerRankCount++;
            } else if (rank.hasMinValue() && (!rank.hasMaxValue()) && (v > rank.minValue)) {
                m_PowerRankCount[i]++;
                totalPowerRankCount++;
            } else if (rank.hasMinValue() && (rank.hasMaxValue()) && (v >= rank.minValue) && (v <= rank.maxValue)) {
                m_PowerRankCount[i]++;
                totalPowerRankCount++;
            }
        }
    }

    /**
     * Sum of non-negative power samples; getKilojoules divides it by 1000, so 1500 gives 1.5.
     */
    public int totalPower;
    public double getKilojoules(){
        return totalPower / 1000.0;
    }

    public void addAltitude(float v) {
        mAltitudeList.add(v);
    }

    public void addTemperature(float v) {
        mTemperatureList.add(v);
    }

    public void addLocation(LatLong v) {
        mLocationList.add(v);
    }

    public void addLap(LapData v) {
        mLapDataList.add(v);
    }

    /**
     * One lap's summary; a negative avgSpeed marks a lap without a speed reading, which
     * hasSpeedSensor reports as false.
     */
    public static class LapData implements Serializable {
        public float distance;
        public float avgSpeed;
        public long duration;
        public boolean hasSpeedSensor(){
            if(avgSpeed>=0){
                return true;
            }
            return false;
        }
    }

    /**
     * Call after all samples are added. It turns the range counts into whole-number percentages,
     * and skips either array when its total is zero, so that array keeps its previous values.
     */
    public void calculateZoneTargetPercent() {


        if (totalHRRankCount > 0) {
            for (int i = 0; i < m_HRRankCount.length; i++) {
                // For example, three samples in slot 0 plus one unmatched heart-rate sample give a
                // total of 4, so slot 0 becomes 75 and the rest 0; because of rounding, the slots
                // need not sum to 100.
                mZonesHRPercentArray[i] = Math.round((float) m_HRRankCount[i] / totalHRRankCount * 100f);
            }
        }
        if (totalPowerRankCount > 0) {
            for (int i = 0; i < m_PowerRankCount.length; i++) {
                mZonesPowerPercentArray[i] = Math.round((float) m_PowerRankCount[i] / totalPowerRankCount * 100f);
            }
        }
    }


}
