// Stand-in for the ad service's interstitial load callback (an ad service, not rebuilt here).
package f7;

import w6.j_2;

public abstract class b_2 {

    /** The ad failed to load. */
    public void a(j_2 loadAdError) {
    }

    /** The ad loaded. */
    public void b(a_2 interstitialAd) {
    }
}
