/*
 * Static helpers that build the server base URL from loginPrefs, show short toasts, and switch the
 * resources' locale to the saved language. onAppResume makes that switch only when a language is
 * saved.
 */
package app.lib.core.misc.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.Toast;

import app.lib.core.data.prefs.store.AppPreferences;

import java.util.Locale;

public class CommonUtils {

    public static String getServerUrl(Context context) {
        String url = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).getString("serverUrl", "");
        return url.endsWith("/") ? url : url + "/";
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void applySettings(Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(new Locale(new AppPreferences(context).getLanguage()));
        // Updates this context's resources in place, so later lookups use the new locale.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static void onAppResume(Context context) {
        if (new AppPreferences(context).shouldApplySettings()) {
            applySettings(context);
        }
    }
}
