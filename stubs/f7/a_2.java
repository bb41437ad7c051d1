// Stand-in for the ad service's interstitial ad (an ad service, not rebuilt here): a load answers
// at once through the load callback with an ad that keeps its full-screen callback and shows
// nothing.
package f7;

import android.content.Context;

import w6.e_2;
import w6.i_2;

public class a_2 {

    private i_2 fullScreenContentCallback;

    /** Loads an interstitial ad for the ad unit. */
    public static void a(Context context, String adUnitId, e_2 request, b_2 loadCallback) {
        loadCallback.b(new a_2());
    }

    /** Sets the full-screen content callback. */
    public void b(i_2 callback) {
        fullScreenContentCallback = callback;
    }
}
