package onecity.onecity.com.onecity.util.downloadutil;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a file to a path on its own thread and reports each step to the listener.
 */
public class DownLoadUtil {

    public void download(Context context, final String url, final String path, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.connect();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        Log.i("DownLoadUtil", "download failed, http " + connection.getResponseCode());
                        return;
                    }
                    listener.onPreDownload(connection);
                    listener.onStart(connection.getContentLength());
                    File file = new File(path);
                    if (file.getParentFile() != null) {
                        Util.createDir(file.getParentFile().getPath());
                    }
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            listener.onProgress(done);
                        }
                    }
                    listener.onComplete();
                } catch (IOException e) {
                    Log.i("DownLoadUtil", "download failed: " + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
