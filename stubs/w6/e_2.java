// Stand-in for the ad service's ad request (an ad service, not rebuilt here).
package w6;

public class e_2 {

    private e_2() {
    }

    /** Builds an ad request. */
    public static class a_2 {

        public e_2 c() {
            return new e_2();
        }
    }
}
