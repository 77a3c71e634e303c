package com.belleria.ebikeutility.connect;

/**
 * States reported to BLEConnectListeners, with none meaning no event has happened yet.
 */
public enum ConnectStatus {
    none,
    connected,
    disconnected,
    failed;
}
