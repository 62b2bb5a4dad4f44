/*
 * Reads the chosen player name from its own selectedPlayer file; it is empty when none is saved.
 */
package com.elnenor.vivatviptvbox.model.database;

import android.content.Context;

public class SharepreferenceDBHandler {

    public static String getCurrentPlayer(Context context) {
        return context.getSharedPreferences("selectedPlayer", Context.MODE_PRIVATE).getString("selectedPlayer", "");
    }
}
