// Stand-in for the ad service's full-screen content callback (an ad service, not rebuilt here).
package w6;

public abstract class i_2 {

    /** The ad was dismissed. */
    public void a() {
    }

    /** The ad showed its full-screen content. */
    public void d() {
    }
}
