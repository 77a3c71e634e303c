package com.belleria.ebikeutility.connect;

import com.dorsavia.datamanager.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Collects an SPI dump sent across several frames. A frame whose first byte is BEGIN opens an
 * in-memory buffer, the frames after it are appended whole, and a frame starting with END writes
 * the buffer to OUTPUT_FILE and logs it. The file is overwritten on every dump. parser returns
 * true only when it consumed the frame, so the caller can pass other frames on. setOutputFilePath
 * must be called before a dump ends, or the data is only logged.
 */
public class DumpSpi {
    /**
     * Only byte 0 of a frame is compared against these markers; the BEGIN and END frames
     * themselves are not stored.
     */
    public static final byte BEGIN = (byte) 0xBE;
    public static final byte END = (byte) 0xED;
    public static final byte[] EVENT_LOG = new byte[]{};
    /**
     * Static, so every instance writes to the same file.
     */
    private static File OUTPUT_FILE;

    private ByteArrayOutputStream m_ByteArrayOutputStream = null;
    private boolean isSpiDumping = false;

    protected static void setOutputFilePath(File outputFile) {
        OUTPUT_FILE = outputFile;
    }

    /**
     * value must be non-empty, because byte 0 is read without a check.
     */
    protected boolean parser(byte[] value) {
        boolean result = false;
        if (isSpiDumping) {
            // While a dump runs, every frame that does not start with END is appended, including a
            // second BEGIN frame.
            if (value[0] == DumpSpi.END) {
                isSpiDumping = false;
                dumpEnd();
                result = true;
            } else {
                dumpDataAppend(value);
                result = true;
            }
        } else {
            if (value[0] == DumpSpi.BEGIN) {
                isSpiDumping = true;
                dumpStart();
                result = true;
            } else if (value[0] == DumpSpi.END) {
                isSpiDumping = false;
                dumpEnd();
                result = true;
            }
        }
        return result;
    }

    protected void dumpStart() {
        m_ByteArrayOutputStream = new ByteArrayOutputStream();
    }

    protected void dumpDataAppend(byte[] bytes) {
        try {
            m_ByteArrayOutputStream.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected void dumpEnd() {
        try {
            // The string form uses the platform charset and feeds only the log lines; the file
            // gets the raw bytes.
            String str = m_ByteArrayOutputStream.toString();
            writeToFile(m_ByteArrayOutputStream.toByteArray());
            MyLog.v("result dumpEnd =" + str);
            MyLog.v("result dumpEnd length=" + str.length());
            // Closing a ByteArrayOutputStream has no effect, so the buffer stays readable until
            // dumpStart replaces it.
            m_ByteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void writeToFile(byte[] data) throws IOException {
        if (OUTPUT_FILE != null && data != null) {
            // FileOutputStream truncates an existing file, so each dump replaces the previous one.
            FileOutputStream os = new FileOutputStream(OUTPUT_FILE);
            os.write(data);
            os.close();
        }
    }
}
