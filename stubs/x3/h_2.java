// Part of a small working replacement for the downloader that the screens use (not served by a
// registry): it downloads a URL over HTTP into a file, off the main thread, and reports on the
// main thread.
package x3;

/** The downloader's settings: its read and connect timeouts. */
public class h_2 {

    final int readTimeout;
    final int connectTimeout;

    private h_2(Builder builder) {
        readTimeout = builder.readTimeout;
        connectTimeout = builder.connectTimeout;
    }

    public static Builder f() {
        return new Builder();
    }

    public static class Builder {

        private int readTimeout;
        private int connectTimeout;

        /** The read timeout in milliseconds. */
        public Builder c(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        /** The connect timeout in milliseconds. */
        public Builder b(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public h_2 a() {
            return new h_2(this);
        }
    }
}
