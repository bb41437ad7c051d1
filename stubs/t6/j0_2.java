// Stand-in for the video player's utilities; only the user agent is used.
package t6;

import android.content.Context;
import android.os.Build;

public final class j0_2 {

    private j0_2() {
    }

    /** The user agent for the player's requests. */
    public static String c0(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
