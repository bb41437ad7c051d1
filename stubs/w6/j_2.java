// Stand-in for the ad service's load error (an ad service, not rebuilt here).
package w6;

public class j_2 {

    private final String message;

    public j_2(String message) {
        this.message = message;
    }

    /** The error's message. */
    public String c() {
        return message;
    }
}
