package onecity.onecity.com.onecity.util.downloadutil;

import java.net.HttpURLConnection;

/**
 * Steps of one download, called on the download thread. Each does nothing here; a caller overrides
 * the steps it wants.
 */
public class DownloadListener {

    /**
     * The connection is open and its response headers have been read.
     */
    public void onPreDownload(HttpURLConnection connection) {
    }

    /**
     * Writing starts; the argument is the length the server gave (-1 when it gave none).
     */
    public void onStart(long total) {
    }

    /**
     * The number of bytes written so far.
     */
    public void onProgress(long progress) {
    }

    public void onComplete() {
    }
}
