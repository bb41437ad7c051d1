// Stand-in for the screens' base activity (a compatibility activity in the full app): the screens
// use only android.app.Activity's own members, so it adds none.
package e;

import android.app.Activity;

public class b_2 extends Activity {
}
