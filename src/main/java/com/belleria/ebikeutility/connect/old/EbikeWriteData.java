/*
 * Wraps a raw byte array as library write data and lets callers attach an operation name to it.
 */
package com.belleria.ebikeutility.connect.old;

import no.nordicsemi.android.ble.data.Data;

public class EbikeWriteData extends Data {

    private String opName;
    public EbikeWriteData(byte[] mValue) {
        this.mValue = mValue;

    }
    public String getOpName() {
        return opName;
    }

    public void setOpName(String opName) {
        this.opName = opName;
    }
}
