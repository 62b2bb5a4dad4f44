// The app's base activity, a support library class under its build-shortened name; a plain Activity here.
package b.b.k;

import android.app.Activity;

public class c_2 extends Activity {
}
