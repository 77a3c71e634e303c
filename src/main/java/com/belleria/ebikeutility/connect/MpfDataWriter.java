/*
 * Adds nothing to BLEDataWriter; the constructor passes the manager up and then stores it again.
 */
package com.belleria.ebikeutility.connect;

/**
 * MPF Data writer class
 */
public class MpfDataWriter extends BLEDataWriter {

    public MpfDataWriter(EbikeBleManager mEbikeBleManager) {
        super(mEbikeBleManager);
        this.mEbikeBleManager = mEbikeBleManager;
    }
}
