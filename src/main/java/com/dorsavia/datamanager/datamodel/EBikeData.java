/*
 * Holds live e-bike readings: a speed where -1 means no reading, a total distance built from
 * positive increments, and a trip distance that is set outright; resetValue restores all three to
 * their start values.
 */
package com.dorsavia.datamanager.datamodel;

public class EBikeData {
    private float m_TotalDistM = 0;
    /**
     * <0 = undefined.<br>
     * ==0 = stop.
     */
    private float m_SpeedKMH = -1;
    private float m_TripDistM = 0;

    public void resetValue() {
        m_SpeedKMH = -1;
        m_TotalDistM = 0;
        m_TripDistM = 0;
    }

    public void setSpeedKMH(float v) {
        m_SpeedKMH = v;
    }

    public void addDiffDistM(float v) {
        // Zero and negative increments are dropped, so the total never decreases.
        if (v > 0) {
            m_TotalDistM += v;
        }
    }

    public void setTripDistM(float v) {
        m_TripDistM = v;
    }


    public boolean hasSpeed(){
        if(m_SpeedKMH >=0){
            return true;
        }
        return false;
    }

    public float getSpeedKMH() {
        return m_SpeedKMH;
    }

    public float getTotalDistM() {
        return m_TotalDistM;
    }

    public float getTripDistM() {
        return m_TripDistM;
    }
}
