// Part of a small working replacement for the downloader that the screens use (not served by a
// registry): it downloads a URL over HTTP into a file, off the main thread, and reports on the
// main thread.
package x3;

/** Told of the bytes written so far. */
public interface e_2 {
    void a(j_2 progress);
}
