// Stand-in for the NoHttp library: the download callbacks, delivered on the main thread.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;

public interface DownloadListener {
    void onDownloadError(int what, Exception exception);

    /**
     * @param isResume  the server sent the rest of a partial file
     * @param rangeSize bytes already on disk when the transfer started
     * @param allCount  size of the whole file, 0 when the server does not say
     */
    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    /**
     * @param progress  percent of allCount
     * @param fileCount bytes on disk so far
     * @param speed     bytes per second in this transfer
     */
    void onProgress(int what, int progress, long fileCount, long speed);

    void onFinish(int what, String filePath);

    void onCancel(int what);
}
