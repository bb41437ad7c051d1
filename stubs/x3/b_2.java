// Part of a small working replacement for the downloader that the screens use (not served by a
// registry): it downloads a URL over HTTP into a file, off the main thread, and reports on the
// main thread.
package x3;

/** Cancel listener; no cancel is offered here, so it has no members. */
public interface b_2 {
}
