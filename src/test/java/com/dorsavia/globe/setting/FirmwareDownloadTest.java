/*
 * Checks NoHttp's synchronous string request and its download queue against a local MockWebServer.
 * The server's dispatcher answers /list with a JSON body. It breaks off the first firmware
 * download part way through the body, and it serves the remainder as a 206 partial response once a
 * Range header arrives. The same download is queued twice: the first run must end in
 * onDownloadError, and the second must resume from the bytes already on disk. The callbacks and
 * the dispatcher write into shared lists in arrival order, and the assertions afterwards compare
 * those lists and the finished file.
 */
package com.dorsavia.globe.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/**
 * NoHttp as FirmwareActivity uses it: the version list fetched synchronously, and the firmware
 * file downloaded through the download queue with ranges and delete-old on.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareDownloadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Bound in the test to loopback on port 0, so the system picks a free port and server.url
     * builds addresses on it; it is shut down after each test.
     */
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    /**
     * Percent values from onProgress in arrival order; only the last one is checked, and it must
     * be 100.
     */
    private final List<Integer> progress = new ArrayList<>();
    /**
     * Range header of each non-list request; String.valueOf turns a missing header into the string
     * "null", which is what the first assertion compares against.
     */
    private final List<String> ranges = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aBrokenDownloadIsResumedWithARangeAndCompleted() throws Exception {
        byte[] firmware = new byte[300_000];
        // Fixed seed 5 gives the same 300,000 pseudo-random bytes on every run, so the final
        // byte-for-byte comparison catches a wrongly placed resume offset.
        new Random(5).nextBytes(firmware);
        String list = "{\"SoftwareList\":[]}";
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/list")) {
                    return new MockResponse().setBody(list);
                }
                String range = request.getHeader("Range");
                ranges.add(String.valueOf(range));
                if (range == null) {
                    // The first try breaks off half way through the body.
                    return new MockResponse().setBody(new Buffer().write(firmware)).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
                }
                // Takes the number between "bytes=" and the last character, so it expects the
                // open-ended form "bytes=N-". For example, "bytes=131072-" gives from 131072 and a
                // Content-Range of bytes 131072-299999/300000.
                int from = Integer.parseInt(range.substring("bytes=".length(), range.length() - 1));
                return new MockResponse().setResponseCode(206)
                        .setHeader("Content-Range", "bytes " + from + "-" + (firmware.length - 1) + "/" + firmware.length)
                        .setBody(new Buffer().write(firmware, from, firmware.length - from));
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        NoHttp.initialize(RuntimeEnvironment.getApplication());
        // NoHttp.initialize must run before this request and before the queue is fetched; the
        // synchronous call runs on the test thread.
        assertEquals(list, NoHttp.startRequestSync(NoHttp.createStringRequest(server.url("/list").toString())).get());

        DownloadQueue queue = NoHttp.getDownloadQueueInstance();
        String folder = new File(tmp.getRoot(), "hmi").getPath();
        String url = server.url("/fw/hmi_1.2.zip").toString();
        // The same folder and file name in both adds is what lets the second run find the partial
        // file left by the first.
        queue.add(1, NoHttp.createDownloadRequest(url, folder, "hmi_1.2.zip", true, true), listener);
        // Waiting for the error first makes sure the broken download has stopped before the second
        // request for the same file is queued.
        awaitEvent("error");
        queue.add(1, NoHttp.createDownloadRequest(url, folder, "hmi_1.2.zip", true, true), listener);
        awaitEvent("finish");

        assertEquals("null", ranges.get(0));
        assertTrue(ranges.get(1), ranges.get(1).matches("bytes=[1-9][0-9]*-"));
        // Strips every non-digit, so "bytes=131072-" becomes 131072, the count of bytes already on
        // disk that onStart must report as rangeSize.
        long partial = Long.parseLong(ranges.get(1).replaceAll("\\D", ""));
        assertTrue(events.contains("start resume=true range=" + partial + " all=" + firmware.length));
        assertFalse(progress.isEmpty());
        assertEquals(100, (int) progress.get(progress.size() - 1));
        File file = new File(folder, "hmi_1.2.zip");
        assertEquals("finish " + file.getAbsolutePath(), events.get(events.size() - 1));
        assertArrayEquals(firmware, Files.readAllBytes(file.toPath()));
    }

    // Callbacks arrive on the main thread, as the activity's views need.
    private void record(String event) {
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        events.add(event);
    }

    /**
     * Polls for up to 10 seconds. Each round runs the main looper's pending tasks, where record
     * requires the callbacks to run, and then sleeps 10 ms so the download can progress. On
     * timeout, the final assert prints all the events.
     */
    private void awaitEvent(String prefix) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (events.stream().noneMatch(e -> e.startsWith(prefix)) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith(prefix)));
    }

    /**
     * Shared by both queue.add calls; every callback except onProgress goes through record, so
     * each of those calls checks its thread.
     */
    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onDownloadError(int what, Exception exception) {
            record("error " + exception);
        }

        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            record("start resume=" + isResume + " range=" + rangeSize + " all=" + allCount);
        }

        @Override
        public void onProgress(int what, int percent, long fileCount, long speed) {
            progress.add(percent);
        }

        @Override
        public void onFinish(int what, String filePath) {
            record("finish " + filePath);
        }

        @Override
        public void onCancel(int what) {
            record("cancel");
        }
    };
}
