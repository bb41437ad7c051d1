// Part of a small working replacement for the downloader that the screens use (not served by a
// registry): it downloads a URL over HTTP into a file, off the main thread, and reports on the
// main thread.
package x3;

import android.content.Context;

/** The downloader's entry point. */
public final class g_2 {

    private static volatile h_2 config;

    private g_2() {
    }

    /** Sets the settings for the downloads that follow. */
    public static void c(Context context, h_2 settings) {
        config = settings;
    }

    /** A download of url into the folder dirPath as fileName. */
    public static DownloadRequest.Builder b(String url, String dirPath, String fileName) {
        return new DownloadRequest.Builder(url, dirPath, fileName, config);
    }
}
