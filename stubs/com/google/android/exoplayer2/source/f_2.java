// Stand-in for the video player's media source: it keeps the uri it is made for.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import s6.r_2;

public class f_2 {

    private final Uri uri;

    private f_2(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /** Makes media sources over a data source factory. */
    public static class b_2 {

        public b_2(r_2 dataSourceFactory) {
        }

        public f_2 a(Uri uri) {
            return new f_2(uri);
        }
    }
}
