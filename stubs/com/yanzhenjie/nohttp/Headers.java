// Stand-in for the NoHttp library: the response headers handed to DownloadListener.onStart, by lower-case
// name.
package com.yanzhenjie.nohttp;

import java.util.LinkedHashMap;
import java.util.List;

public class Headers extends LinkedHashMap<String, List<String>> {
}
