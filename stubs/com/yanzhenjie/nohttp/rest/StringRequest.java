// Stand-in for the NoHttp library: a request whose result is the body as text (in the charset the answer
// names, else UTF-8).
package com.yanzhenjie.nohttp.rest;

import java.io.IOException;

import okhttp3.ResponseBody;

public class StringRequest extends Request<String> {
    public StringRequest(String url) {
        super(url);
    }

    @Override
    public String parseResponse(ResponseBody body) throws IOException {
        return body.string();
    }
}
