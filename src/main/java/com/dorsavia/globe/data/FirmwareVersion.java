/*
 * Holds a firmware version string paired with its firmware URL.
 */
package com.dorsavia.globe.data;

public class FirmwareVersion {
    public String Version;
    public String FirmwareUrl;

    public FirmwareVersion(String version, String firmwareUrl) {
        Version = version;
        FirmwareUrl = firmwareUrl;
    }
}
