// Another screen of the app (the dashboard); this part only opens it.
package com.elnenor.vivatviptvbox.view.activity;

import android.app.Activity;

/**
 * Started when back is pressed on the import screen.
 */
public class NewDashboardActivity extends Activity {
}
