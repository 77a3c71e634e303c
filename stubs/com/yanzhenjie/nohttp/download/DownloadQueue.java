// Stand-in for the NoHttp library: runs downloads one after another on a background thread and
// delivers the listener callbacks on the main thread. Bytes go to "<filename>.nohttp" in the
// folder first, and the file takes its own name once complete, so a partial file left by a broken
// transfer is resumed with "Range: bytes=N-" when the request allows ranges. Nothing in the app
// cancels a download, so onCancel is never called.
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadQueue {
    private final OkHttpClient client;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadQueue(OkHttpClient client) {
        this.client = client;
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        executor.execute(() -> download(what, request, listener));
    }

    private void download(int what, DownloadRequest request, DownloadListener listener) {
        File folder = new File(request.fileFolder);
        File file = new File(folder, request.filename);
        File temp = new File(folder, request.filename + ".nohttp");
        if (file.exists()) {
            if (!request.isDeleteOld) {
                mainHandler.post(() -> listener.onFinish(what, file.getAbsolutePath()));
                return;
            }
            file.delete();
        }
        if (!request.isRange) {
            temp.delete();
        }
        long rangeSize = temp.length();
        Request.Builder builder = new Request.Builder().url(request.url);
        if (rangeSize > 0) {
            builder.header("Range", "bytes=" + rangeSize + "-");
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            // 206 carries the rest of the file; any other success carries all of it.
            boolean isResume = response.code() == 206;
            long startSize = isResume ? rangeSize : 0;
            long contentLength = response.body().contentLength();
            long allCount = contentLength < 0 ? 0 : startSize + contentLength;
            Headers headers = new Headers();
            headers.putAll(response.headers().toMultimap());
            mainHandler.post(() -> listener.onStart(what, isResume, startSize, headers, allCount));

            folder.mkdirs();
            long fileCount = startSize;
            int lastProgress = -1;
            long startTime = System.nanoTime();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp, isResume)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    fileCount += len;
                    int progress = allCount > 0 ? (int) (fileCount * 100 / allCount) : 0;
                    if (allCount > 0 && progress != lastProgress) {
                        lastProgress = progress;
                        long count = fileCount;
                        long speed = (fileCount - startSize) * 1000000000L / Math.max(1, System.nanoTime() - startTime);
                        mainHandler.post(() -> listener.onProgress(what, progress, count, speed));
                    }
                }
            }
            if (!temp.renameTo(file)) {
                throw new IOException("Cannot rename " + temp + " to " + file);
            }
            mainHandler.post(() -> listener.onFinish(what, file.getAbsolutePath()));
        } catch (Exception e) {
            mainHandler.post(() -> listener.onDownloadError(what, e));
        }
    }
}
