// Part of a small working replacement for the downloader that the screens use (not served by a
// registry): it downloads a URL over HTTP into a file, off the main thread, and reports on the
// main thread.
package x3;

/** A download's progress. */
public class j_2 {

    /** Bytes written so far. */
    public final long h;
    /** Total bytes, -1 when the server does not say. */
    public final long i;

    j_2(long h, long i) {
        this.h = h;
        this.i = i;
    }
}
