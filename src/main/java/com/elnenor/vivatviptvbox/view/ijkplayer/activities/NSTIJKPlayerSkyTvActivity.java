// Another screen of the app (the IJK player); this part only opens it.
package com.elnenor.vivatviptvbox.view.ijkplayer.activities;

import b.b.k.c_2;

public class NSTIJKPlayerSkyTvActivity extends c_2 {
}
