// Stand-in for the NoHttp library: a request to a URL, and how its answer body becomes a result.
package com.yanzhenjie.nohttp.rest;

import java.io.IOException;

import okhttp3.ResponseBody;

public abstract class Request<T> {
    private final String url;

    protected Request(String url) {
        this.url = url;
    }

    public String url() {
        return url;
    }

    public abstract T parseResponse(ResponseBody body) throws IOException;
}
