// Part of a small working replacement for the downloader that the screens use (not served by a
// registry): it downloads a URL over HTTP into a file, off the main thread, and reports on the
// main thread.
package x3;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** One download; K starts it. */
public class DownloadRequest {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final File file;
    private final h_2 config;
    private f_2 startListener;
    private e_2 progressListener;

    private DownloadRequest(Builder builder) {
        url = builder.url;
        file = new File(builder.dirPath, builder.fileName);
        config = builder.config;
    }

    public DownloadRequest F(f_2 listener) {
        startListener = listener;
        return this;
    }

    public DownloadRequest D(d_2 listener) {
        return this;
    }

    public DownloadRequest C(b_2 listener) {
        return this;
    }

    public DownloadRequest E(e_2 listener) {
        progressListener = listener;
        return this;
    }

    /** Starts the download on a thread of its own; the listener is told on the main thread. */
    public void K(c_2 listener) {
        new Thread(() -> {
            try {
                download();
                mainHandler.post(listener::a);
            } catch (Exception e) {
                mainHandler.post(() -> listener.b(new a_2()));
            }
        }, "download").start();
    }

    private void download() throws IOException {
        if (startListener != null) {
            mainHandler.post(startListener::a);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(config.connectTimeout);
        connection.setReadTimeout(config.readTimeout);
        try {
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            long total = connection.getContentLengthLong();
            file.getParentFile().mkdirs();
            long written = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    written += count;
                    j_2 progress = new j_2(written, total);
                    if (progressListener != null) {
                        mainHandler.post(() -> progressListener.a(progress));
                    }
                }
            }
            if (total >= 0 && written != total) {
                throw new IOException("Got " + written + " of " + total + " bytes from " + url);
            }
        } finally {
            connection.disconnect();
        }
    }

    public static class Builder {

        private final String url;
        private final String dirPath;
        private final String fileName;
        private final h_2 config;

        Builder(String url, String dirPath, String fileName, h_2 config) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
            this.config = config;
        }

        public DownloadRequest a() {
            return new DownloadRequest(this);
        }
    }
}
