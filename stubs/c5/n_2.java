// Stand-in for the video player's factory.
package c5;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class n_2 {

    private n_2() {
    }

    /** Builds a new player. */
    public static t1_2 f(Context context, DefaultTrackSelector trackSelector) {
        return new t1_2();
    }
}
