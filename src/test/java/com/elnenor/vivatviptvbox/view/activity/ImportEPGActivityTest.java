/*
 * Runs ImportEPGActivity under Robolectric against a local HttpServer that serves the guide text.
 * Each test then checks the toasts, the epg and import_status tables, the window, the locale and
 * which screen is started next. Before each test, startPanel binds a free port and saves that URL
 * with the login into loginPrefs, so the activity built by open() reads them on creation. Each
 * test sets status, guide or preferences first and then calls open().
 */
package com.elnenor.vivatviptvbox.view.activity;

import static com.elnenor.vivatviptvbox.view.activity.ImportEPGStart.open;
import static com.elnenor.vivatviptvbox.view.activity.ImportEPGStart.save;
import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;

import app.lib.core.misc.common.AppConstants;

import com.elnenor.vivatviptvbox.R;
import com.elnenor.vivatviptvbox.view.demo.NSTEXOPlayerSkyTvActivity;
import com.elnenor.vivatviptvbox.view.ijkplayer.activities.NSTIJKPlayerSkyTvActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class ImportEPGActivityTest {

    public HttpServer panel;
    /**
     * Sent only for the expected request path; any other path gets 404.
     */
    public int status = 200;
    public String guide = "";

    @Before
    public void startPanel() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below when serverUrl is
        // saved.
        panel = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        panel.createContext("/", exchange -> {
            // The activity must request exactly this path and query, built from the saved server
            // URL and credentials; parameter order matters.
            boolean known = exchange.getRequestURI().toString().equals("/xmltv.php?username=u&password=p");
            byte[] body = guide.getBytes();
            // The body is written even with a 404, and its length is sent up front.
            exchange.sendResponseHeaders(known ? status : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        panel.start();
        save("loginPrefs", "serverUrl", "http://127.0.0.1:" + panel.getAddress().getPort());
        save("loginPrefs", "username", "u");
        save("loginPrefs", "password", "p");
    }

    @After
    public void stopPanel() {
        panel.stop(0);
    }

    public String query(ImportEPGActivity activity, String sql) {
        // Returns the first column of the first row; a query with no rows throws instead of
        // returning null.
        return DatabaseUtils.stringForQuery(activity.liveStreamDBHandler.getReadableDatabase(), sql, null);
    }

    public Intent opened(ImportEPGActivity activity, Class<?> screen) {
        // Pops the oldest started intent not yet read; it is null if there is none, which fails
        // the next line.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void importsTheGuideThenOpensTheLiveChannels() throws Exception {
        // Two programmes on c1. Each row concatenates start, stop, channel, title and description,
        // so the first is 1 + 2 + c1 + News + Today = 12c1NewsToday.
        guide = "<tv><programme start=\"1\" stop=\"2\" channel=\"c1\"><title>News</title><desc>Today</desc></programme>"
                + "<programme start=\"2\" stop=\"3\" channel=\"c1\"><title>Film</title><desc>Late</desc></programme></tv>";
        ImportEPGActivity activity = open();
        assertEquals("EPG imported (2)", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.importing_epg), activity.tvImportingEpg.getText().toString());
        assertEquals("12c1NewsToday|23c1FilmLate",
                query(activity, "SELECT group_concat(start || stop || channel || title || description, '|') FROM epg"));
        assertEquals("1", query(activity, "SELECT status FROM import_status WHERE type = 'epg'"));
        opened(activity, LiveAllDataSingleActivity.class);
    }

    @Test
    public void noGuideOpensTheBuiltInSkyPlayer() throws Exception {
        // The server answers 404, so the import finds no guide and stores status 0.
        status = 404;
        save("appPreferences", "layoutType", AppConstants.SKY_LAYOUT);
        save("selectedPlayer", "selectedPlayer", "default_native");
        ImportEPGActivity activity = open();
        assertEquals("No EPG guide found", ShadowToast.getTextOfLatestToast());
        assertEquals("0", query(activity, "SELECT status FROM import_status WHERE type = 'epg'"));
        Intent next = opened(activity, NSTEXOPlayerSkyTvActivity.class);
        assertEquals(0, next.getIntExtra("VIDEO_NUM", -1));
        assertEquals("0", next.getStringExtra("OPENED_CAT_ID"));
        assertEquals("ALL", next.getStringExtra("OPENED_CAT_NAME"));
    }

    @Test
    public void badGuideOpensTheOtherSkyPlayer() throws Exception {
        // The text is cut off after an opening <programme, so the parser throws at the end and
        // XmltvLoader empties the list; the first, complete programme is discarded too.
        guide = "<tv><programme start=\"1\"><title>News</title></programme><programme";
        save("appPreferences", "layoutType", AppConstants.SKY_LAYOUT);
        save("selectedPlayer", "selectedPlayer", "ijk");
        ImportEPGActivity activity = open();
        assertEquals("No EPG guide found", ShadowToast.getTextOfLatestToast());
        opened(activity, NSTIJKPlayerSkyTvActivity.class);
    }

    @Test
    public void opensFullScreenAndBackOpensTheDashboard() throws Exception {
        ImportEPGActivity activity = open();
        assertEquals(FLAG_FULLSCREEN, activity.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        assertEquals(activity.getColor(R.color.colorPrimaryDark), activity.getWindow().getStatusBarColor());
        // No language is saved, so the settings step is skipped and the test default locale stays.
        assertEquals("en", activity.getResources().getConfiguration().locale.getLanguage());
        // Drops the intent started by the import, so the next one read comes from pressing back.
        shadowOf(activity).clearNextStartedActivities();
        activity.onBackPressed();
        opened(activity, NewDashboardActivity.class);
    }

    @Test
    public void appliesTheSavedLanguageOnOpenAndResume() throws Exception {
        save("appPreferences", "language", "fr");
        ImportEPGActivity activity = open();
        assertEquals("fr", activity.getResources().getConfiguration().locale.getLanguage());
        // Saved after opening, so only the resume path can pick it up.
        save("appPreferences", "language", "de");
        activity.onResume();
        assertEquals("de", activity.getResources().getConfiguration().locale.getLanguage());
    }
}
