package com.dorsavia.datamanager.datamodel;

import java.io.Serializable;

/**
 * A position in degrees, with its altitude in metres. (-1, -1) stands for no position.
 */
public class LatLong implements Serializable {
    public double latitude;
    public double longitude;
    public float altitude;

    public LatLong(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
