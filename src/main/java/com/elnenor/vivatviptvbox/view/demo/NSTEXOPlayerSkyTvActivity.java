// Another screen of the app (the built-in player); this part only opens it.
package com.elnenor.vivatviptvbox.view.demo;

import android.app.Activity;

/**
 * Started for the sky layout with the default_native player.
 */
public class NSTEXOPlayerSkyTvActivity extends Activity {
}
