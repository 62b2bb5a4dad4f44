// Another screen of the app (the live channels list); this part only opens it.
package com.elnenor.vivatviptvbox.view.activity;

import b.b.k.c_2;

public class LiveAllDataSingleActivity extends c_2 {
}
