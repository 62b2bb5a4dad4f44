// The start (README): opens ImportEPGActivity on the -D properties' login and settings, prints what came of it.
package com.elnenor.vivatviptvbox.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImportEPGStart {

    /**
     * Commits synchronously so an activity built afterwards reads the value; a null value, as from
     * an unset -D property, leaves any saved entry unchanged.
     */
    public static void save(String file, String key, String value) {
        if (value != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit()
                    .putString(key, value).commit();
        }
    }

    public static ImportEPGActivity open() throws InterruptedException {
        // setup() takes the activity through create, start, resume and visible before the wait
        // loop.
        ImportEPGActivity activity = Robolectric.buildActivity(ImportEPGActivity.class).setup().get();
        // Runs queued main-looper tasks every 10 ms for up to 3000 rounds, about 30 s, and stops
        // early once the activity finishes; it returns after the limit either way.
        for (int i = 0; i < 3000 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void start() throws InterruptedException {
        // The properties server, username, password, layout, language and player each fill one
        // preference that the app reads.
        save("loginPrefs", "serverUrl", System.getProperty("server"));
        save("loginPrefs", "username", System.getProperty("username"));
        save("loginPrefs", "password", System.getProperty("password"));
        save("appPreferences", "layoutType", System.getProperty("layout"));
        save("appPreferences", "language", System.getProperty("language"));
        save("selectedPlayer", "selectedPlayer", System.getProperty("player"));
        // If nothing was started, next is null and the print below throws.
        Intent next = shadowOf(open()).getNextStartedActivity();
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("Opened: " + next.getComponent().getClassName() + " " + next.getExtras());
    }
}
