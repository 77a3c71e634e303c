// Stand-in for the NoHttp library: the entry point. Requests go out through one OkHttp client made by
// initialize; downloads run on the download queue.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import okhttp3.OkHttpClient;

public class NoHttp {
    private static OkHttpClient sClient;
    private static DownloadQueue sDownloadQueue;

    public static void initialize(Context context) {
        sClient = new OkHttpClient();
    }

    public static Request<String> createStringRequest(String url) {
        return new StringRequest(url);
    }

    /**
     * Runs a GET on the calling thread. The body is parsed whatever the status; get() is null when
     * the request could not be made or read.
     */
    public static <T> Response<T> startRequestSync(Request<T> request) {
        try (okhttp3.Response response = sClient.newCall(new okhttp3.Request.Builder().url(request.url()).build()).execute()) {
            return new Response<>(request.parseResponse(response.body()));
        } catch (Exception e) {
            return new Response<>(null);
        }
    }

    public static synchronized DownloadQueue getDownloadQueueInstance() {
        if (sDownloadQueue == null) {
            sDownloadQueue = new DownloadQueue(sClient);
        }
        return sDownloadQueue;
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String filename, boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, filename, isRange, isDeleteOld);
    }
}
