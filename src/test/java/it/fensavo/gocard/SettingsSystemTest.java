/*
 * Drives the settings screen, push messages, the APK update download, the app's local web server,
 * the main menu, the sync triggers and the disk log as an operator or the back end would. It
 * checks the stored preferences, the services and activities started, the dialogs, the
 * notifications and the files written. Settings are reached through openSettings and the PIN
 * dialog, and their rows are pressed through click, confirm and edit, which find the preference in
 * the list and press its dialog's buttons. announceUpdate replaces the harness's back end with one
 * serving an edited copy of its data file, and http talks to the app's own web server on
 * BaseConstants.LOCAL_WEB_SERVER_PORT. Results that may arrive later are checked with awaitTrue.
 */
package it.fensavo.gocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendServer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.prefs.MaterialEditTextPreference;
import com.cuneytayyildiz.simplegcm.SimpleGcm;
import com.pixplicity.easyprefs.library.Prefs;
import com.squareup.otto.Subscribe;

import it.fensavo.gocard.base.BaseConstants;
import it.fensavo.gocard.fragment.ModifyMealFragment;
import it.fensavo.gocard.model.Transaction;
import it.fensavo.gocard.service.BackgroundService;
import it.fensavo.gocard.service.DownloadServiceMessage;
import it.fensavo.gocard.utility.BusManager;
import it.fensavo.gocard.utility.DataManager;
import it.fensavo.gocard.utility.PrinterManager;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Settings, push messages, the APK update, the disk log, the local web server and the main menu. */
public class SettingsSystemTest extends AppHarness {

    @Test
    public void settingsFromTheLoginScreenSetThePinAndTheTimeout() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.icon_settings).performClick();
        SettingsActivity settings = (SettingsActivity) launchNext();
        answerPin(settings, "5678");                   // no PIN yet: the operator sets one
        edit(settings, "key_access_pin", "2468");      // and changes it
        // This timeout of 1 is what makes the silent server below end the login after one second.
        edit(settings, "key_timeout", "1");
        click(settings, "key_sound");
        settings.finish();

        // 5678 is no longer the PIN: the settings close, and the error is both shown as a toast
        // and spoken.
        settings = answerPin(openSettings(login), "5678");
        assertTrue(settings.isFinishing());
        assertEquals(settings.getString(R.string.error_pin), ShadowToast.getTextOfLatestToast());
        assertEquals(settings.getString(R.string.error_pin), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // The new PIN 2468 keeps the settings open.
        assertFalse(answerPin(openSettings(login), "2468").isFinishing());

        // a back end that never answers: the login gives up after the 1 s timeout
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The socket is bound with a backlog of 1 and never accepts, so the app's connection
            // is queued but never answered.
            Prefs.putString("key_ws_url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            ((EditText) login.findViewById(R.id.edit_username)).setText("operatore");
            ((EditText) login.findViewById(R.id.edit_password)).setText("operatore");
            login.findViewById(R.id.button_login).performClick();
            // The latest dialog closing marks the end of the login attempt.
            awaitTrue(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        // After the timeout the login screen stays open, as for a refused login.
        assertFalse(login.isFinishing());
    }

    @Test
    public void settingsFromTheMenuPrintExportResetAndSetSyncIntervalAndDemoMode() throws Exception {
        // The permission and the mounted external storage let the export, and the disk log, write
        // their files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Prefs.putBoolean("key_print", true);
        MainActivity main = loginAndSync();
        // The printer connects after the login; the print test needs its connection string set
        // first.
        awaitTrue(() -> !PrinterManager.getInstance().printerConnectionString.isEmpty());
        SettingsActivity settings = answerPin(openSettings(main), "1234");   // the terminal's PIN from the sync
        assertFalse(settings.isFinishing());

        confirm(settings, "key_print_test");
        awaitTrue(() -> !receipts().isEmpty());
        assertTrue(receipts().contains("TEST DI STAMPA"));
        click(settings, "key_print");   // printing off disconnects the printer, on connects it
        assertFalse(PrinterManager.getInstance().isConnected);
        click(settings, "key_print");
        assertTrue(PrinterManager.getInstance().isConnected);

        confirm(settings, "key_export_db");
        // The export is written to GoCard/db.realm under external storage, and a card number from
        // the sync must be found in it.
        File export = new File(Environment.getExternalStorageDirectory(), "GoCard/db.realm");
        assertTrue(Files.readString(export.toPath()).contains("01000123"));

        // Deleting the database empties the cards, so a later sync shows that it ran by filling
        // them again.
        confirm(settings, "key_delete_db");
        assertEquals(0, DataManager.getInstance().getCards().size());

        // the alarm syncs only once the interval has passed since the last sync
        fireAlarm(main);
        // The sync interval has not yet passed since the login's sync, so the alarm starts no sync
        // and the cards stay at 0.
        runStartedServices();
        assertEquals(0, DataManager.getInstance().getCards().size());
        // With an interval of 0, the time since the last sync is always enough, so the next alarm
        // syncs and the 3 cards come back.
        edit(settings, "key_sync", "0");
        fireAlarm(main);
        runStartedServices();
        assertEquals(3, DataManager.getInstance().getCards().size());

        // demo mode: its transactions go when it is switched off; shown on the main screen, no sync
        click(settings, "key_demo_mode");
        // With demo mode on, a card is read and a transaction saved for it, which is stored
        // flagged as demo.
        main.onMagStripeRead("01000123");
        Transaction demo = new Transaction();
        demo.setGuid("DEMO-1");
        demo.setTransaction_type_id(1);
        demo.setDatetime(new Date());
        demo.setAmount(6.5f);
        DataManager.getInstance().saveTransaction(demo);
        assertTrue(DataManager.getInstance().getTransaction("DEMO-1").isDemo());
        // Switching demo mode off deletes the demo transactions, so DEMO-1 is gone.
        click(settings, "key_demo_mode");
        assertNull(DataManager.getInstance().getTransaction("DEMO-1"));
        click(settings, "key_demo_mode");
        confirm(settings, "key_delete_db");
        settings.finish();
        // onResume is called directly so the main screen reads the demo setting once the settings
        // are closed.
        main.onResume();
        assertEquals(View.VISIBLE, main.demoMode.getVisibility());
        main.startBackgroundService("forceSync");
        runStartedServices();
        // In demo mode the forced sync brings back no cards into the emptied database.
        assertEquals(0, DataManager.getInstance().getCards().size());
    }

    @Test
    public void pushMessagesSyncChangeThePinShowAMessageAndLogOut() throws Exception {
        loginAndSync();
        // The MainActivity opened from the launcher is the one the push messages below act on.
        MainActivity main = startFromLauncher();
        SimpleGcm.onMessageReceived("push", push("force-syncronization"));
        // A force-syncronization push starts BackgroundService with mode forceSync, seen as the
        // next started service.
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), sync.getComponent().getClassName());
        assertEquals("forceSync", sync.getStringExtra("mode"));

        Bundle pin = push("change-pin");
        pin.putString("pin", "9753");
        SimpleGcm.onMessageReceived("push", pin);
        // change-pin stores the message's pin as the settings PIN.
        assertEquals("9753", Prefs.getString("key_access_pin", ""));

        Bundle message = push("message");
        message.putString("title", "Avviso");
        message.putString("text", "Chiusura alle 15");
        SimpleGcm.onMessageReceived("push", message);
        idle();
        // With the app in the foreground the message opens a dialog with its title and text.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Avviso", dialog.getTitleView().getText().toString());
        assertEquals("Chiusura alle 15", dialog.getContentView().getText().toString());
        ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(new ArrayList<>());          // the app in the background
        // With no running processes listed, the app counts as in the background, and the same
        // message becomes a notification.
        SimpleGcm.onMessageReceived("push", message);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Avviso", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

        SimpleGcm.onMessageReceived("push", push("force-logout"));
        // force-logout finishes the screen, opens LoginActivity and clears the user.
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(DataManager.getInstance().getLoggedUser());
    }

    @Test
    public void anAnnouncedUpdateAndTheVersionClickDownloadTheApkAndAskToInstallIt() throws Exception {
        // The update points at GoCard.apk, the file expected in the public Downloads folder
        // checked below.
        announceUpdate("GoCard.apk");
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "GoCard.apk");
        // The Downloads folder is created first so the download has somewhere to write.
        apk.getParentFile().mkdirs();
        List<Integer> progress = new ArrayList<>();
        // The subscriber, registered before the login, records the progress of every
        // DownloadServiceMessage on the bus, so the download started by the sync is seen.
        BusManager.getInstance().register(new Object() {
            @Subscribe public void on(DownloadServiceMessage message) {
                progress.add(message.getProgress());
            }
        });

        MainActivity main = loginAndSync();   // the sync starts DownloadService, run as well
        idle();
        // Exactly one progress report, at 100, arrives for the finished download.
        assertEquals(List.of(100), progress);
        assertTrue(apk.length() > 0);
        assertInstallRequested();

        // The file is deleted so the download started by the version label must write it again.
        apk.delete();
        main.version.performClick();
        runStartedServices();
        assertTrue(apk.length() > 0);
        assertInstallRequested();
    }

    @Test
    public void anUpdateFromAnUnreachableUrlEndsWithTheDownloadStoppedAndNoFile() throws Exception {
        int port;
        // The port is taken from a socket that is closed at once, so nothing listens there when
        // the download tries it.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        announceUpdate("http://127.0.0.1:" + port + "/GoCard-9.apk");
        loginAndSync();   // the failed download is logged and DownloadService stops itself
        // The failed download leaves no file in Downloads.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "GoCard-9.apk").exists());
    }

    /** The back end asks the terminals to update from apkUrl. */
    private void announceUpdate(String apkUrl) throws Exception {
        File data = File.createTempFile("data", ".json");
        data.deleteOnExit();
        // The replace needs the exact text of the update fields in data.json; if that text
        // differs, the copy stays unchanged and no update is announced.
        Files.writeString(data.toPath(), Files.readString(new File("stubs/backend/backend/data.json").toPath())
                .replace("\"apk_update\": 0, \"apk_url\": \"GoCard.apk\"", "\"apk_update\": 1, \"apk_url\": \"" + apkUrl + "\""));
        // The running back end is stopped and replaced; start(0) binds any free port and returns
        // it for the URL.
        backend.stop();
        backend = new BackendServer(data, false);
        Prefs.putString("key_ws_url", "http://127.0.0.1:" + backend.start(0) + "/");
        // Puts the public directories, Downloads among them, under the external storage directory.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    private static void assertInstallRequested() {
        // Takes the next started activity, so each call uses up one request. The install must be a
        // VIEW of the APK type through a content URI of the app's file provider.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://it.fensavo.gocard.generic_file_provider/external_files/Download/GoCard.apk", install.getData().toString());
    }

    @Test
    public void localWebServerReadsACardWhileTheMainScreenIsShown() throws Exception {
        MainActivity main = loginAndSync();
        // A GET with the action in its query reads the card, and the reply echoes its track.
        assertTrue(http("?action=read-card&track2=01000123", null).contains("Traccia2: 01000123"));
        // The card reaches the screen after the reply, so the test waits for the meal screen.
        awaitTrue(() -> main.mTabStacker.getCurrentTopFragment() instanceof ModifyMealFragment);
        assertEquals("01000123", main.text_card.getText().toString());
        // The card is removed between reads, so each read starts again from the card reader.
        main.iconRemove.performClick();
        idle();
        // The same action sent as a JSON body is answered with code 0.
        assertTrue(http("", "{\"action\": \"read-card\", \"track2\": \"01000124\"}").contains("\"code\":0"));
        awaitTrue(() -> main.text_card.getText().toString().equals("01000124"));
        main.iconRemove.performClick();
        idle();
        assertTrue(http("?action=read-card&track2=01000123", null).contains("Traccia2: 01000123"));   // its own track, not the POST's
        awaitTrue(() -> main.text_card.getText().toString().equals("01000123"));
        main.iconRemove.performClick();
        idle();
        // A content type with a charset is accepted as well.
        contentType = "application/json; charset=utf-8";
        assertTrue(http("", "{\"action\": \"read-card\", \"track2\": \"01000124\"}").contains("\"code\":0"));
        awaitTrue(() -> main.text_card.getText().toString().equals("01000124"));
    }

    @Test
    public void theMenuTheSyncTriggersAndTheDiskLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = loginAndSync();
        // The sync icon asks for a forced sync, seen as the next started service with its mode.
        main.syncIcon.performClick();
        assertEquals("forceSync", shadowOf(app).getNextStartedService().getStringExtra("mode"));

        // no network: a sync logs it and does nothing; the network back starts a sync
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network is kept so it can be restored later.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // Losing the network starts no service.
        assertNull(shadowOf(app).peekNextStartedService());
        // The database is emptied before the forced sync, so having no cards afterwards shows that
        // the sync loaded nothing and only logged the network message.
        DataManager.getInstance().clearDb();
        main.startBackgroundService("forceSync");
        runStartedServices();
        assertEquals(0, DataManager.getInstance().getCards().size());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(app.getString(R.string.enable_network_connection))));
        // Restoring the network and broadcasting the change starts BackgroundService.
        shadowOf(cm).setActiveNetworkInfo(connected);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(BackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        shadowOf(main).clickMenuItem(R.id.menu_2);   // teleservice: the remote support app (its store page here)
        Intent teleservice = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.teamviewer.quicksupport.market", teleservice.getDataString());

        shadowOf(main).clickMenuItem(R.id.menu_3);
        // menu_3 logs out: the screen finishes, LoginActivity opens and the user is cleared.
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(DataManager.getInstance().getLoggedUser());

        File logs = new File(Environment.getExternalStorageDirectory(), "GoCard/logs");
        // The disk log must be a single file under GoCard/logs that records the logout click; it
        // is polled because the write may come later.
        awaitTrue(() -> logs.list() != null && logs.list().length == 1
                && readQuietly(new File(logs, logs.list()[0])).contains("[CLICK] " + app.getString(R.string.logout)));
    }

    private static String readQuietly(File file) {
        try {
            // Any read error gives an empty text, so a poll over a missing or half-written file
            // simply goes on.
            return Files.readString(file.toPath());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The content type of POST bodies; JUnit makes a new instance for each test, so a change made
     * in one test does not carry over to another.
     */
    private String contentType = "application/json";

    /** A request to the app's local web server: GET with the query, or POST of the JSON (as contentType). */
    private String http(String query, String json) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + BaseConstants.LOCAL_WEB_SERVER_PORT + "/" + query).openConnection();
        // A body turns the request into a POST, since setDoOutput(true) makes HttpURLConnection
        // send one; without a body it stays a GET.
        if (json != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", contentType);
            http.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        // The reply is read as UTF-8; an error status makes getInputStream throw instead.
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The app started from its launcher (SplashActivity joins the push service), on to MainActivity. */
    private static MainActivity startFromLauncher() throws Exception {
        launch(SplashActivity.class, new Intent());
        // Advances the main looper by one second so that delayed tasks the splash posted run
        // before the next activity is taken.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return (MainActivity) launchNext();
    }

    private static Bundle push(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        return bundle;
    }

    /** The repeating alarm that MainActivity scheduled goes off (to AlarmReceiver). */
    private static void fireAlarm(MainActivity main) throws Exception {
        // Sends the PendingIntent of the next scheduled alarm, as the alarm going off would.
        shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send();
        idle();
    }

    private static SettingsActivity openSettings(android.app.Activity from) throws Exception {
        // MainActivity opens the settings from its options menu; any other activity opens them
        // through its settings icon.
        if (from instanceof MainActivity) shadowOf(from).clickMenuItem(R.id.menu_1);
        else from.findViewById(R.id.icon_settings).performClick();
        return (SettingsActivity) launchNext();
    }

    private static SettingsActivity answerPin(SettingsActivity settings, String pin) {
        // Types the PIN into the latest dialog's input and presses OK; it returns the same
        // settings so the call can feed straight into a check.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(pin);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        return settings;
    }

    private static Preference preference(SettingsActivity settings, String key) {
        // The preferences live in the PreferenceFragment held in fragment_container.
        return ((PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_container)).findPreference(key);
    }

    /** Clicks the setting in the list, as the operator does. */
    private static void click(SettingsActivity settings, String key) {
        ListView list = settings.findViewById(android.R.id.list);
        Preference preference = preference(settings, key);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The row is found by identity with the preference object; if no row matches, nothing
            // is clicked and the test goes on.
            if (list.getAdapter().getItem(i) == preference) list.performItemClick(null, i, i);
        }
        idle();
    }

    private static void confirm(SettingsActivity settings, String key) {
        click(settings, key);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    private static void edit(SettingsActivity settings, String key, String value) {
        click(settings, key);
        ((MaterialEditTextPreference) preference(settings, key)).getEditText().setText(value);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }
}
