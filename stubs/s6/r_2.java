// Stand-in for the video player's data source factory; the stand-in player reads no data.
package s6;

import android.content.Context;

public class r_2 {

    public r_2(Context context, String userAgent) {
    }
}
