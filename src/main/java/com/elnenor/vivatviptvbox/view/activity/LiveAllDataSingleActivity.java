// Another screen of the app (the live channels list); this part only opens it.
package com.elnenor.vivatviptvbox.view.activity;

import android.app.Activity;

/**
 * Started after a guide imports successfully, as the tests show.
 */
public class LiveAllDataSingleActivity extends Activity {
}
