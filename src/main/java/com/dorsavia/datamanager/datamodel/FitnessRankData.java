/*
 * Describes one zone range; a negative bound leaves that side open, and RecordData checks this
 * through hasMinValue and hasMaxValue when it counts heart-rate and power samples.
 */
package com.dorsavia.datamanager.datamodel;

import java.io.Serializable;

public class FitnessRankData implements Serializable {
    public int minValue = -1;
    public int maxValue = -1;

    public FitnessRankData(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public boolean hasMinValue(){
        if(minValue>=0){
            return true;
        }
        return false;
    }
    public boolean hasMaxValue(){
        if(maxValue>=0){
            return true;
        }
        return false;
    }

}
