// Another screen of the app (the dashboard); this part only opens it.
package com.elnenor.vivatviptvbox.view.activity;

import b.b.k.c_2;

public class NewDashboardActivity extends c_2 {
}
