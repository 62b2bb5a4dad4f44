/*
 * Registers an XMLTV guide source built from the stored login, then loads the programme guide
 * through XmltvLoader on a background thread and stores it in the local database before leaving
 * for the live TV screen. onCreate adds the source and calls startEpgImport, which runs
 * EpgLoadTask. Its background step fills the shared epgList field, and its onPostExecute starts a
 * nested ImportTask that inserts that list through LiveStreamDBHandler. Whatever the outcome, an
 * "epg" import status is recorded and the activity opens either a Sky-layout player or
 * LiveAllDataSingleActivity, then finishes.
 */
package com.elnenor.vivatviptvbox.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.lib.core.data.epg.XmltvLoader;
import app.lib.core.data.prefs.store.AppPreferences;
import app.lib.core.misc.common.AppConstants;
import app.lib.core.misc.common.CommonUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnenor.vivatviptvbox.R;
import com.elnenor.vivatviptvbox.model.database.LiveStreamDBHandler;
import com.elnenor.vivatviptvbox.model.database.SharepreferenceDBHandler;
import com.elnenor.vivatviptvbox.model.pojo.XMLTVProgrammePojo;
import com.elnenor.vivatviptvbox.view.demo.NSTEXOPlayerSkyTvActivity;
import com.elnenor.vivatviptvbox.view.ijkplayer.activities.NSTIJKPlayerSkyTvActivity;

import java.util.ArrayList;

/**
 * Both task classes are inner classes, so they read and write this activity's fields directly
 * instead of receiving them as parameters.
 */
public class ImportEPGActivity extends AppCompatActivity {

    public Context context;
    public LiveStreamDBHandler liveStreamDBHandler;
    @BindView(R.id.tv_counting)
    public TextView tvCountings;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.rl_import)
    public RelativeLayout rlImportProcess;
    @BindView(R.id.tv_percent)
    public TextView tvPercentage;
    @BindView(R.id.rl_import_layout)
    public RelativeLayout rlImportLayout;
    @BindView(R.id.tv_setting_streams)
    public TextView tvSettingStreams;
    @BindView(R.id.tv_import)
    public TextView tvImportingEpg;
    public SharedPreferences loginPrefs;
    public String username;
    public String password;
    /**
     * Written by EpgLoadTask on a worker thread and read later by ImportTask, so it is null until
     * the first load finishes.
     */
    public ArrayList<XMLTVProgrammePojo> epgList;
    public AppPreferences sessionManager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always leads to NewDashboardActivity rather than the previous screen. Once finish()
        // runs, a task that completes later skips its navigation through the isFinishing() checks,
        // but it still shows its toast and writes the import status.
        startActivity(new Intent(ImportEPGActivity.this, NewDashboardActivity.class));
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_epg_new);
        ButterKnife.bind(this);
        configureStatusBar();
        // Must be set before startEpgImport, which does nothing while context is null.
        context = ImportEPGActivity.this;
        liveStreamDBHandler = new LiveStreamDBHandler(context);

        sessionManager = new AppPreferences(context);
        // Settings are pushed into the context only when the preference store asks for it.
        if (sessionManager.shouldApplySettings()) {
            CommonUtils.applySettings(context);
        }

        // Missing keys fall back to empty strings, so the URL is still built before any login has
        // been saved.
        loginPrefs = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        username = loginPrefs.getString("username", "");
        password = loginPrefs.getString("password", "");

        // The script name is appended with no separator, so any trailing slash must come from
        // getServerUrl. Uri.encode escapes reserved characters, for example a password "p&ss"
        // becomes "p%26ss" and cannot split the query.
        String url = CommonUtils.getServerUrl(context) + "xmltv.php?" +
                "username=" + Uri.encode(username)
                + "&password=" + Uri.encode(password);
        // The URL is stored as an EPG source before the import starts.
        liveStreamDBHandler.addEpgSource("",
                "panel",
                url,
                "1");
        startEpgImport();

        // The same flag is set again in onResume, so it is reapplied each time the activity comes
        // back to the foreground.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    public void onResume() {
        super.onResume();
        CommonUtils.onAppResume(context);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * On Lollipop and later, setStatusBarColor only takes effect while
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and the translucent-status flag is clear, which is
     * why both flags are changed first.
     */
    public final void configureStatusBar() {
        final Window window = this.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
    }

    public final void startEpgImport() {

        if (this.context != null) {
            loginPrefs = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
            // The task is started once per call, and all later navigation is driven from its
            // onPostExecute.
            new EpgLoadTask().execute();
        }
    }

    /**
     * Non-static, so it keeps a reference to the activity until it finishes, and the lint warning
     * for that is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public class EpgLoadTask extends AsyncTask<Void, Boolean, Boolean> {

        public XmltvLoader epgLoader;

        @Override
        public void onPreExecute() {
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // A new loader is created on each run. load blocks the worker thread, and
            // getProgrammes then supplies the list.
            epgLoader = new XmltvLoader();
            epgLoader.load(context);
            epgList = epgLoader.getProgrammes();
            // A null or empty list yields false, which leads to the no-guide branch in
            // onPostExecute.
            if (epgList != null && epgList.size() > 0)
                return true;
            else
                return false;

        }

        @Override
        public void onPostExecute(Boolean status) {
            // True means at least one programme was parsed, so a second background task inserts
            // them while the label reads importing.
            if (status) {
                try {
                    if (tvImportingEpg != null) {
                        tvImportingEpg.setText(getResources().getString(R.string.importing_epg));
                    }

                    // Declared locally so it can reach epgList, liveStreamDBHandler and the
                    // activity's navigation methods.
                    @SuppressLint("StaticFieldLeak") class ImportTask extends AsyncTask<String, Integer, Boolean> {
                        /**
                         * Captured in the constructor, so the toast reports the list size at the
                         * moment the import was started.
                         */
                        public final int epgCount;
                        /**
                         * Only onCancelled changes this flag.
                         */
                        public volatile boolean running = true;
                        public Context context = null;


                        public ImportTask(Context context) {
                            this.context = context;
                            epgCount = epgList.size();
                        }

                        @Override
                        public void onPreExecute() {
                        }

                        @Override
                        public Boolean doInBackground(String... params) {
                            // onProgressUpdate is empty, so publishing 0 has no visible effect.
                            publishProgress(0);
                            // The task returns true even when the handler is null and nothing is
                            // inserted.
                            if (liveStreamDBHandler != null) {
                                liveStreamDBHandler.insertProgrammes(epgList);
                            }
                            return true;
                        }

                        @Override
                        public void onProgressUpdate(Integer... values) {
                        }

                        @Override
                        public void onPostExecute(Boolean result) {
                            loginPrefs = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
                            loginPrefs.getString("skip", "");
                            // The count is appended in parentheses, so for example 1500 programmes
                            // yields the epg_imported text followed by " (1500)".
                            CommonUtils.showToast(context, getResources().getString(R.string.epg_imported) + " (" + epgCount + ")");
                            liveStreamDBHandler.updateImportStatus("epg", "1");
                            // This context is the ImportTask field, meaning the activity passed to
                            // its constructor.
                            if (context != null && !isFinishing()) {
                                if (sessionManager.getLayoutType().equals(AppConstants.SKY_LAYOUT)) {
                                    Intent intent;
                                    // Only "default_native", in any letter case, selects the EXO
                                    // player. Any other value, including null, selects the IJK
                                    // player.
                                    String playerName = SharepreferenceDBHandler.getCurrentPlayer(context);
                                    if (playerName != null && playerName.equalsIgnoreCase("default_native")) {
                                        intent = new Intent(context, NSTEXOPlayerSkyTvActivity.class);
                                    } else {
                                        intent = new Intent(context, NSTIJKPlayerSkyTvActivity.class);
                                    }
                                    // These extras open the player at index 0 of category "0"
                                    // named "ALL".
                                    intent.putExtra("VIDEO_NUM", 0);
                                    intent.putExtra("OPENED_CAT_ID", "0");
                                    intent.putExtra("OPENED_CAT_NAME", "ALL");
                                    context.startActivity(intent);
                                } else {
                                    Intent i = new Intent(ImportEPGActivity.this, LiveAllDataSingleActivity.class);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                                }
                                finish();
                            }
                        }

                        @Override
                        public void onCancelled() {

                            running = false;
                        }
                    }

                    // From Honeycomb on, THREAD_POOL_EXECUTOR is used so the insert runs in
                    // parallel rather than waiting behind tasks on the default serial executor.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        new ImportTask(context).execute();
                    } else {
                        new ImportTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                } catch (Exception e) {
                    liveStreamDBHandler.updateImportStatus("epg", "1");
                    if (context != null) {
                        if (!isFinishing()) {
                            if (sessionManager.getLayoutType().equals(AppConstants.SKY_LAYOUT)) {
                                Intent intent;
                                String playerName = SharepreferenceDBHandler.getCurrentPlayer(context);
                                if (playerName != null && playerName.equalsIgnoreCase("default_native")) {
                                    intent = new Intent(context, NSTEXOPlayerSkyTvActivity.class);
                                } else {
                                    intent = new Intent(context, NSTIJKPlayerSkyTvActivity.class);
                                }
                                intent.putExtra("VIDEO_NUM", 0);
                                intent.putExtra("OPENED_CAT_ID", "0");
                                intent.putExtra("OPENED_CAT_NAME", "ALL");
                                context.startActivity(intent);
                                finish();
                            } else {
                                Intent i = new Intent(ImportEPGActivity.this, LiveAllDataSingleActivity.class);
                                startActivity(i);
                                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                                finish();
                            }

                        }
                    }

                }
            } else {
                // The no-guide path records status "0" instead of "1", but otherwise navigates
                // exactly like the success path.
                CommonUtils.showToast(context, getResources().getString(R.string.no_epg_guide_found));
                liveStreamDBHandler.updateImportStatus("epg", "0");
                if (context != null) {
                    if (!isFinishing()) {
                        if (sessionManager.getLayoutType().equals(AppConstants.SKY_LAYOUT)) {
                            String playerName = SharepreferenceDBHandler.getCurrentPlayer(context);
                            Intent intent;
                            if (playerName != null && playerName.equalsIgnoreCase("default_native")) {
                                intent = new Intent(context, NSTEXOPlayerSkyTvActivity.class);
                            } else {
                                intent = new Intent(context, NSTIJKPlayerSkyTvActivity.class);
                            }
                            intent.putExtra("VIDEO_NUM", 0);
                            intent.putExtra("OPENED_CAT_ID", "0");
                            intent.putExtra("OPENED_CAT_NAME", "ALL");
                            context.startActivity(intent);
                        } else {
                            Intent i = new Intent(ImportEPGActivity.this, LiveAllDataSingleActivity.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                        }
                        finish();
                    }
                }

            }
        }
    }


}
