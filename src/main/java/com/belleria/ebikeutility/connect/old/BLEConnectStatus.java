/*
 * Enumerates Bluetooth connection states, each carrying an int code from 0 to 6 in declaration
 * order.
 */
package com.belleria.ebikeutility.connect.old;

public enum BLEConnectStatus {
    notPrepared(0),
    noDevice(1),
    notConnected(2),
    disconnecting(3),
    connected(4),
    connectSearch(5),
    connecting(6);
    public int value;

    BLEConnectStatus(int value) {
        this.value = value;
    }
}
