/*
 * BLEDataWriter subclass with no behaviour of its own; it only re-assigns the manager after
 * passing it up.
 */
package com.belleria.ebikeutility.connect;

public class GenericDataWriter extends BLEDataWriter {
    public GenericDataWriter(EbikeBleManager mEbikeBleManager) {
        super(mEbikeBleManager);
        this.mEbikeBleManager = mEbikeBleManager;
    }
}
