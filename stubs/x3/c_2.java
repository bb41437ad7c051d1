// Part of a small working replacement for the downloader that the screens use (not served by a
// registry): it downloads a URL over HTTP into a file, off the main thread, and reports on the
// main thread.
package x3;

/** Told once the download ends. */
public interface c_2 {
    /** The file is whole. */
    void a();

    /** The download failed. */
    void b(a_2 error);
}
