// Another screen of the app (the IJK player); this part only opens it.
package com.elnenor.vivatviptvbox.view.ijkplayer.activities;

import android.app.Activity;

/**
 * Started for the sky layout with the ijk player.
 */
public class NSTIJKPlayerSkyTvActivity extends Activity {
}
