// Part of a small working replacement for the downloader that the screens use (not served by a
// registry): it downloads a URL over HTTP into a file, off the main thread, and reports on the
// main thread.
package x3;

/** Pause listener; no pause is offered here, so it is never told. */
public interface d_2 {
    void onPause();
}
