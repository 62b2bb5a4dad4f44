// Another screen of the app (the built-in player); this part only opens it.
package com.elnenor.vivatviptvbox.view.demo;

import b.b.k.c_2;

public class NSTEXOPlayerSkyTvActivity extends c_2 {
}
