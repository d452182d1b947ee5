/*
 * Builder.build creates a dedicated HandlerThread and a write handler on its looper for the log
 * folder, and wraps that handler in the disk strategy that log calls. Each log call only builds
 * the text line on the caller's thread and passes it on together with the builder's tag. One
 * strategy and its thread are made per build call.
 */
package it.fensavo.gocard.utility;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats each log line as "date time LEVEL/tag: message" and hands it to a TxtDiskLogStrategy,
 * which appends it to GoCard/logs/yyyy-MM-dd.txt on external storage.
 */
public class TxtFormatStrategy implements FormatStrategy {
    private static final String NEW_LINE = System.getProperty("line.separator");
    /**
     * 500 * 1024 = 512000 bytes, the size limit handed to the write handler.
     */
    private static final int MAX_BYTES = 500 * 1024;

    private final SimpleDateFormat dateFormat;
    private final LogStrategy logStrategy;
    private final String tag;

    private TxtFormatStrategy(LogStrategy logStrategy, String tag) {
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ITALY);
        this.logStrategy = logStrategy;
        this.tag = tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override public void log(int priority, String onceOnlyTag, String message) {
        String line;
        // SimpleDateFormat is not thread-safe and log can be called from several threads at once,
        // so formatting is serialized on the shared instance.
        synchronized (dateFormat) {
            line = dateFormat.format(new Date());
        }
        // Priority 3 with a per-call tag Net and the default tag gives the date and time, then
        // DEBUG/GoCard-Net: and the message, ending with the platform line separator.
        line += " " + level(priority) + "/" + formatTag(onceOnlyTag) + ": " + message + NEW_LINE;
        // The builder's tag is passed on, since any per-call tag is already inside the line.
        logStrategy.log(priority, tag, line);
    }

    private String formatTag(String onceOnlyTag) {
        // A null or empty tag, or one equal to the base tag, gives just the base tag, which avoids
        // a GoCard-GoCard prefix.
        if (onceOnlyTag != null && !onceOnlyTag.isEmpty() && !onceOnlyTag.equals(tag)) {
            return tag + "-" + onceOnlyTag;
        }
        return tag;
    }

    private static String level(int priority) {
        // The cases match android.util.Log's priority constants, VERBOSE = 2 through ASSERT = 7.
        switch (priority) {
            case 2: return "VERBOSE";
            case 3: return "DEBUG";
            case 4: return "INFO";
            case 5: return "WARN";
            case 6: return "ERROR";
            case 7: return "ASSERT";
            default: return "UNKNOWN";
        }
    }

    public static final class Builder {
        private String tag = "GoCard";

        private Builder() {
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public TxtFormatStrategy build() {
            String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + "GoCard" + File.separatorChar + "logs";
            HandlerThread ht = new HandlerThread("TxtFileLogger." + folder);
            ht.start();
            // MAX_BYTES is given to the handler here, and this handler is the only place where the
            // file writing is tied to the thread started above.
            Handler handler = new TxtDiskLogStrategy.WriteHandler(ht.getLooper(), folder, MAX_BYTES);
            return new TxtFormatStrategy(new TxtDiskLogStrategy(handler), tag);
        }
    }
}
