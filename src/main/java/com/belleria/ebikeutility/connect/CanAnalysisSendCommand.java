package com.belleria.ebikeutility.connect;

/**
 * Pairs each CAN analysis command with its 4-byte CAN ID; both constants carry identical bytes.
 */
public enum CanAnalysisSendCommand {
    readThrottle(new byte[]{(byte) 0xAF, 0x01, 0x00, 0x00}),
    writeThrottle(new byte[]{(byte) 0xAF, 0x01, 0x00, 0x00});

    public byte[] canIDBytes;

    CanAnalysisSendCommand(byte[] canIDBytes) {
        this.canIDBytes = canIDBytes;
    }
}
