/*
 * Most helpers reach Android through App.getAppContext. The progress dialog and hideKeyboard need
 * App.getCurrentContext to be an Activity. toast and the dialog helpers go through
 * runOnMainThread, so worker threads can call them. Two pieces of static state are shared by every
 * caller: the one tracked progress dialog and a ToneGenerator made on first use.
 */
package it.fensavo.gocard.utility;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import io.realm.RealmList;

import it.fensavo.gocard.App;
import it.fensavo.gocard.BuildConfig;
import it.fensavo.gocard.model.TransItem;
import it.fensavo.gocard.model.TransItemRealmListConverter;
import it.fensavo.gocard.model.TransItemRealmObjectConverter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Static helpers of the app: resources, messages to the user (toast, progress dialog, sound,
 * vibration), device data, files and dates.
 */
public class Utils {
    /**
     * Only one dialog is tracked at a time, and it is read and replaced only inside runnables that
     * runOnMainThread runs on the main thread.
     */
    private static MaterialDialog progressDialog;
    /**
     * This is made by the first beep call and then reused for every later beep.
     */
    private static ToneGenerator toneGenerator;

    /***** Risorse e formati *****/

    public static String getString(int resId) {
        return App.getAppContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(App.getAppContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(App.getAppContext(), resId);
    }

    /**
     * Italian euro format, as Transaction.getEuroTotal: 12.5 gives 12,50 with the euro sign.
     */
    public static String euroValue(double value) {
        // A new NumberFormat is made on each call because NumberFormat instances are not
        // thread-safe.
        return NumberFormat.getCurrencyInstance(new Locale("it", "IT")).format(value);
    }

    /**
     * JSON as the back end reads it: dates as yyyy-MM-dd HH:mm:ss, transaction items as an array.
     */
    public static String toJson(Object object) {
        // A new Gson is built on each call. The date format carries no zone, so dates are written
        // in the device's default time zone, and the list adapter matches only fields declared
        // exactly as RealmList<TransItem>.
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .registerTypeAdapter(new TypeToken<RealmList<TransItem>>(){}.getType(), new TransItemRealmListConverter())
                .registerTypeAdapter(TransItem.class, new TransItemRealmObjectConverter())
                .create()
                .toJson(object);
    }

    /***** Messaggi all'utente *****/

    private static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, keeping the caller's order. From any other
        // thread it is posted and runs later, so the call returns before the UI changes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * type is "default", "success", "warning" or "error"; warnings and errors stay longer.
     */
    public static void toast(final String text, final String type) {
        // Any other type, including null or success, gives LENGTH_SHORT.
        final int duration = ("error".equals(type) || "warning".equals(type)) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.getAppContext(), text, duration).show();
            }
        });
    }

    /**
     * Indeterminate progress dialog on the current activity.
     */
    public static void showProgressDialog(String text) {
        showProgressDialog(text, -1);
    }

    /**
     * Progress dialog at progress percent (0-100); a negative progress is indeterminate. An open
     * dialog of the same kind is updated.
     */
    public static void showProgressDialog(final String text, final int progress) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // For example, progress 40 gives a bar at 40 percent, while -1 gives a spinner.
                boolean indeterminate = progress < 0;
                // The progress style is fixed in the Builder, so a dialog of the other kind is
                // dismissed and rebuilt. When a dialog of the same kind is showing, only its text
                // changes.
                if (progressDialog == null || !progressDialog.isShowing() || progressDialog.isIndeterminateProgress() != indeterminate) {
                    hide();
                    // A dialog needs an activity window, so this depends on App.getCurrentContext
                    // returning the visible activity.
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(App.getCurrentContext())
                            .content(text)
                            .cancelable(false);
                    if (indeterminate) {
                        builder.progress(true, 0);
                    } else {
                        // The maximum is 100 so that progress reads as a percentage, and the last
                        // argument shows the numbers beside the bar.
                        builder.progress(false, 100, true);
                    }
                    progressDialog = builder.show();
                } else {
                    progressDialog.setContent(text);
                }
                // The progress is set on both a new and a reused dialog, because the Builder here
                // sets no starting value.
                if (!indeterminate) progressDialog.setProgress(progress);
            }
        });
    }

    public static void hideProgressDialog() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        });
    }

    private static void hide() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so a dismissed dialog is
        // never updated again.
        progressDialog = null;
    }

    public static void playSound(int resId) {
        MediaPlayer mediaPlayer = MediaPlayer.create(App.getAppContext(), resId);
        // MediaPlayer.create returns null when the resource cannot be prepared, and then nothing
        // sounds.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each call has its own player, which is released when it finishes playing.
                    mp.release();
                }
            });
            mediaPlayer.start();
        }
    }

    public static void beep() {
        if (toneGenerator == null) {
            // 100 is ToneGenerator's maximum volume, applied on the notification stream.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        }
        // The beep lasts 150 ms, and startTone returns without waiting for it to end.
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    public static void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) App.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) return;
        // From API 26 the call takes a VibrationEffect, and older versions use the plain duration
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }

    public static void hideKeyboard() {
        Context context = App.getCurrentContext();
        // Any context that is not an Activity leaves the keyboard as it is.
        if (context instanceof Activity) {
            View view = ((Activity) context).getCurrentFocus();
            // When nothing has focus, the decor view's window token still lets the keyboard be
            // hidden.
            if (view == null) view = ((Activity) context).getWindow().getDecorView();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens the installed app with that package, or its store page when it is not installed.
     */
    public static void startOnotherApp(String packageName) {
        Context context = App.getAppContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        // The flag is needed because an application context, not an Activity, starts the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /***** Stato dell'app e del device *****/

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which reads as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True unless a foreground process of this package is running.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list leaves the loop unrun, so the app counts as being in the background.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.pkgList != null) {
                    for (String pkg : process.pkgList) {
                        if (pkg.equals(context.getPackageName())) return false;
                    }
                }
            }
        }
        return true;
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public static boolean isEmulator() {
        // These are build-string heuristics, and a single match is enough to answer true.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    public static boolean isAtLeastNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static String getUdid() {
        // ANDROID_ID is a hex string, and from API 26 it differs per app signing key and per user.
        return Settings.Secure.getString(App.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDisplayVersion() {
        return Build.DISPLAY;
    }

    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        // From API 26 this field is deprecated, and on newer versions it reads as unknown.
        return Build.SERIAL;
    }

    public static String getOsName() {
        return "Android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /***** File *****/

    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Writes the files, each under its own name, into the zip archive zipFile.
     */
    public static void zip(String[] files, String zipFile) throws IOException {
        byte[] buffer = new byte[8192];
        // try-with-resources closes the archive even when one file fails, and closing writes the
        // zip's central directory.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (String path : files) {
                File file = new File(path);
                // Entries use the bare file name, so two paths with the same name make
                // putNextEntry throw a ZipException for a duplicate entry.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
                out.closeEntry();
            }
        }
    }

    /**
     * The file's content in Base64, to send it inside a JSON body.
     */
    public static String fileToString(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(path)) {
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        // NO_WRAP leaves out the line breaks that the default flag adds every 76 characters, which
        // keeps the text on one line inside a JSON string.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Writes text to path/filename, creating the folders; true when the file exists afterwards.
     */
    public static boolean writeFile(String path, String filename, String text) {
        File folder = new File(path);
        if (!folder.exists()) {
            // The result of mkdirs is not checked, so a folder that cannot be made shows up as the
            // write failing and being logged.
            folder.mkdirs();
        }
        File file = new File(folder, filename);
        // FileWriter truncates an existing file and writes in the platform's default charset.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        } catch (IOException e) {
            Logger.e(e, e.getMessage());
        }
        // Opening the writer creates the file, so this is also true when the write itself failed
        // afterwards.
        return file.exists();
    }

    public static boolean deleteFile(String path) {
        // Returns false when the path does not exist, cannot be removed, or is a non-empty folder.
        return new File(path).delete();
    }

    /**
     * The files (not the folders) in the folder; empty when the folder does not exist.
     */
    public static List<File> getFileList(String folderPath) {
        List<File> fileList = new ArrayList<>();
        // listFiles returns null for a missing path or for a path that is not a folder.
        File[] files = new File(folderPath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) fileList.add(file);
            }
        }
        return fileList;
    }

    /***** Date *****/

    /**
     * Parses a yyyy-MM-dd date; null when the text is not one.
     */
    public static Date stringToDate(String date) {
        try {
            // A new format is made on each call because SimpleDateFormat is not thread-safe.
            // Parsing uses the default time zone, and a null argument throws NullPointerException
            // rather than returning null.
            return new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (ParseException e) {
            Logger.e(e, e.getMessage());
            return null;
        }
    }

    /**
     * Parses a HH:mm:ss time of day (on 1 January 1970); null when the text is not one.
     */
    public static Date stringToTime(String time) {
        try {
            // The same rules as stringToDate apply: a new format per call, the default time zone,
            // and an exception on null.
            return new SimpleDateFormat("HH:mm:ss").parse(time);
        } catch (ParseException e) {
            Logger.e(e, e.getMessage());
            return null;
        }
    }

    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Index of a weekday name of the default locale in a validity_days string, which starts on
     * Monday: Monday gives 0, Sunday 6; an unknown name gives -1.
     */
    public static int dayToInt(String day) {
        // The weekday array is indexed by the Calendar constants, SUNDAY = 1 through SATURDAY = 7,
        // with index 0 empty, hence the loop bounds.
        String[] weekdays = new DateFormatSymbols().getWeekdays();
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            if (weekdays[i].equalsIgnoreCase(day)) {
                // Monday is 2, so (2 + 5) % 7 = 0. Sunday is 1, so (1 + 5) % 7 = 6. Saturday is 7,
                // so 12 % 7 = 5.
                return (i + 5) % 7;
            }
        }
        return -1;
    }
}
