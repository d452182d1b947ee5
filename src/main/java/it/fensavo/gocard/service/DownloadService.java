/*
 * Downloads the file named by an intent's url extra into the public Downloads folder on the
 * IntentService worker thread. It shows progress in notification 0 and posts
 * DownloadServiceMessage events on the bus. onHandleIntent derives the file name, builds the
 * notification and hands the streamed body to downloadFile. downloadFile copies the stream to
 * disk, calls sendNotification roughly once a second, and calls onDownloadComplete at the end.
 * That last step posts a 100% message and, when mode is "applicationUpdate", opens the package
 * installer on the saved file.
 */
package it.fensavo.gocard.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.orhanobut.logger.Logger;
import com.squareup.okhttp.ResponseBody;

import it.fensavo.gocard.R;
import it.fensavo.gocard.utility.BusManager;
import it.fensavo.gocard.utility.RestClient;
import it.fensavo.gocard.utility.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadService extends IntentService {

    /**
     * Cleared in the finally block, so a failed download doesn't keep later intents from starting
     * one.
     */
    private boolean isRunning = false;
    private String fileUrl;
    private String fileName;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private String mode;
    private String url;

    /**
     * Whole megabytes in the response, written by downloadFile and read by sendNotification for
     * its "x/y MB" text.
     */
    private int totalFileSize;


    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            mode = intent.getStringExtra("mode");
            url = intent.getStringExtra("url");

            // A missing or empty url makes the intent a no-op.
            if (!isRunning && url != null && !url.isEmpty()) {
                isRunning = true;

                Logger.d("[APK UPDATE] Download dell'aggiornamento iniziato...");

                // Keeps the text after the last '/', so a url ending in "/dir/GoCard.apk" gives
                // "GoCard.apk"; with no '/' lastIndexOf is -1 and the whole url is used.
                fileName = url.substring(url.lastIndexOf('/') + 1, url.length());

                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                //Create Notification
                notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle("Download")
                        .setContentText("Downloading file")
                        .setAutoCancel(true);

                // Id 0 is shared by every notify and cancel in this class, so each update replaces
                // the same notification.
                notificationManager.notify(0, notificationBuilder.build());

                // Runs synchronously on the worker thread; a network or IO failure here or in
                // downloadFile ends in the catch below.
                ResponseBody body = RestClient.getInstance().downloadFile(url);
                downloadFile(body);

            }
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
            if (notificationManager != null) notificationManager.cancel(0);   // no progress left on show
        } finally {
            isRunning = false;
        }
    }


    private void downloadFile(ResponseBody body) throws IOException {

        int count;
        byte data[] = new byte[1024*4];
        long fileSize = 0;
        InputStream bis = null;
        String path = "";
        OutputStream output = null;

        try {
            // contentLength is -1 when the server sends no length.
            fileSize = body.contentLength();
            // FileOutputStream truncates an existing file of the same name, so an earlier download
            // is overwritten.
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName;
            bis = new BufferedInputStream(body.byteStream(), 8192);
            File file = new File(path);
            output = new FileOutputStream(file);

            long total = 0;
            long startTime = System.currentTimeMillis();
            int timeCount = 1;
            while ((count = bis.read(data)) != -1) {

                total += count;
                // Integer MB: 20,971,520 bytes gives 20; an unknown length of -1 truncates to 0.
                totalFileSize = (int) (fileSize / (Math.pow(1024, 2)));
                // Rounded MB read so far, e.g. 1,572,864 bytes (1.5 MB) rounds to 2.
                double current = Math.round(total / (Math.pow(1024, 2)));

                // E.g. 5 MB read of 20 MB gives 500/20 = 25; the long arithmetic keeps total*100
                // from overflowing int.
                int progress = fileSize > 0 ? (int) ((total * 100) / fileSize) : 0;   // no length given: 0

                long currentTime = System.currentTimeMillis() - startTime;

                DownloadServiceMessage message = new DownloadServiceMessage();
                message.setFilePath(path);
                message.setTotalFileSize(totalFileSize);

                // progress is reported at most once per second
                if (currentTime > 1000 * timeCount) {
                    message.setCurrentFileSize((int) current);
                    message.setProgress(progress);
                    sendNotification(message);
                    // timeCount grows by one per report, not by elapsed seconds, so after a read
                    // stalls for several seconds the following chunks each report until it catches
                    // up.
                    timeCount++;
                }
                output.write(data, 0, count);

            }
            output.flush();
            output.close();
            bis.close();
            // Reached only when the stream ends normally; an exception skips it and the caller
            // cancels the notification instead.
            onDownloadComplete(file);
        } finally {   // also when a read or a write fails
            if (output != null) output.close();
            if (bis != null) bis.close();
        }
    }

    private void sendNotification(DownloadServiceMessage downloadServiceMessage) {

        String progressLog = "Downloading file " + downloadServiceMessage.getCurrentFileSize() + "/" + totalFileSize + " MB";
        Logger.d("[APK UPDATE] " + downloadServiceMessage.getCurrentFileSize() + "/" + totalFileSize + " MB");

        // Subscribers get the path, total MB, current MB and percent before the notification
        // changes.
        BusManager.getInstance().post(downloadServiceMessage);

        // Max 100 in determinate mode, matching the 0–100 percent computed in downloadFile.
        notificationBuilder.setProgress(100, downloadServiceMessage.getProgress(), false);
        notificationBuilder.setContentText(progressLog);
        notificationManager.notify(0, notificationBuilder.build());

    }


    private void onDownloadComplete(File file) {

        // This final message carries only progress 100, with no path or sizes.
        DownloadServiceMessage downloadServiceMessage = new DownloadServiceMessage();
        downloadServiceMessage.setProgress(100);
        BusManager.getInstance().post(downloadServiceMessage);

        Logger.d( "[APK UPDATE] Aggiornamento pronto all'installazione");

        notificationManager.cancel(0);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText("File Downloaded");

        // Any other or missing mode leaves the file in Downloads with nothing further done.
        if(mode != null && !mode.isEmpty() && mode.equals("applicationUpdate")) {

            Logger.d("[APK UPDATE] Visualizzo la richiesta di installazione all'utente");

            Intent install = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because a Service has no activity task to start the installer in.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri inst = null;
            if(Utils.isAtLeastNougat()) {
                inst = FileProvider.getUriForFile(getApplicationContext(),
                        getApplicationContext().getPackageName()+".generic_file_provider",
                        file);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                inst = Uri.fromFile(file);
            }

            install.setDataAndType(inst, "application/vnd.android.package-archive");
            startActivity(install);


        }

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Runs when the app's task is removed, so the progress notification does not stay behind.
        if (notificationManager != null) notificationManager.cancel(0);
    }

}
