package com.belleria.ebikeutility.connect;

public enum CanAnalysisSendCommand {
    readThrottle(new byte[]{}),
    writeThrottle(new byte[]{});

    public byte[] canIDBytes;

    CanAnalysisSendCommand(byte[] canIDBytes) {
        this.canIDBytes = canIDBytes;
    }
}
