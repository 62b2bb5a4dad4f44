/*
 * Reads the saved layout type and language from the private appPreferences file; each is empty
 * when unset.
 */
package app.lib.core.data.prefs.store;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    public SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences("appPreferences", Context.MODE_PRIVATE);
    }

    public String getLayoutType() {
        return prefs.getString("layoutType", "");
    }

    public String getLanguage() {
        return prefs.getString("language", "");
    }

    /**
     * True only once a non-empty language is saved; CommonUtils uses this to skip locale changes.
     */
    public boolean shouldApplySettings() {
        return !getLanguage().isEmpty();
    }
}
