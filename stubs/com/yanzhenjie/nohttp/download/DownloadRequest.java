// Stand-in for the NoHttp library: what to download and where: the file is written as fileFolder/filename.
// isRange resumes a partial file left by an earlier try; isDeleteOld downloads again over a file
// that is already there instead of handing it back as it is.
package com.yanzhenjie.nohttp.download;

public class DownloadRequest {
    final String url;
    final String fileFolder;
    final String filename;
    final boolean isRange;
    final boolean isDeleteOld;

    public DownloadRequest(String url, String fileFolder, String filename, boolean isRange, boolean isDeleteOld) {
        this.url = url;
        this.fileFolder = fileFolder;
        this.filename = filename;
        this.isRange = isRange;
        this.isDeleteOld = isDeleteOld;
    }
}
