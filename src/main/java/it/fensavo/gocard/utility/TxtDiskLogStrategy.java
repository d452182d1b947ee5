/*
 * Writes log messages to dated text files on the Handler's thread. log() only posts the message to
 * a Handler. WriteHandler, running on that Handler's Looper, appends each message to a file in the
 * configured folder named after the date the handler was created. Writes happen only while
 * WRITE_EXTERNAL_STORAGE is granted; otherwise messages are dropped, and I/O errors are swallowed.
 */
package it.fensavo.gocard.utility;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import com.orhanobut.logger.LogStrategy;

import it.fensavo.gocard.App;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TxtDiskLogStrategy implements LogStrategy {
    private final Handler handler;

    /**
     * @param handler Handler thread to write log on disk
     */
    public TxtDiskLogStrategy(Handler handler) {
        this.handler = handler;
    }

    @Override public void log(int priority, String tag, String message) {
        // Priority becomes msg.what and the message becomes msg.obj. The tag is not passed on, and
        // WriteHandler writes only msg.obj, so neither priority nor tag reaches the file.
        handler.sendMessage(handler.obtainMessage(priority, message));
    }

    static class WriteHandler extends Handler {

        private final String folder;
        private final int maxFileSize;
        private final Date date;
        private final SimpleDateFormat dateFormat;

        WriteHandler(Looper looper, String folder, int maxFileSize) {
            super(looper);
            this.folder = folder;
            this.maxFileSize = maxFileSize;
            // Captured once, so a handler still running after midnight keeps writing to the file
            // of the day it was created.
            date = new Date();
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }

        @SuppressWarnings("checkstyle:emptyblock")
        @Override public void handleMessage(Message msg) {
            if (ActivityCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                String content = (String) msg.obj;
                File logFile = getLogFile(folder, "logs");
                FileWriter fileWriter = null;
                try {
                    // true opens the file in append mode, so each message follows the earlier ones
                    // in the same file.
                    fileWriter = new FileWriter(logFile, true);
                    writeLog(fileWriter, content);
                    fileWriter.flush();
                    fileWriter.close();
                } catch (IOException e) {
                    // If the writer was opened before the failure, it is still flushed and closed,
                    // and any second error is ignored.
                    if (fileWriter != null) {
                        try {
                            fileWriter.flush();
                            fileWriter.close();
                        } catch (IOException e1) { /* fail silently */ }
                    }
                }
            }
        }

        /**
         * Appends the content to the log file.
         *
         * @param fileWriter an instance of FileWriter already initialised to the correct file
         */
        private void writeLog(FileWriter fileWriter, String content) throws IOException {
            fileWriter.append(content);
        }

        // The file is named after the date the handler was created
        private File getLogFile(String folderName, String fileName) {
            File folder = new File(folderName);
            // mkdirs also creates missing parent folders. Its result is not checked, so a failure
            // shows up only when FileWriter cannot open the file and the message is dropped.
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // The name is the creation date in yyyy-MM-dd form plus .txt, so every message from
            // one handler lands in a single file.
            String newFileName = dateFormat.format(date) + ".txt";
            File newFile = new File(folder, newFileName);
            return newFile;
        }
    }
}
