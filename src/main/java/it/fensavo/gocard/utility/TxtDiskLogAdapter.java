/*
 * Logger adapter that forwards each message, at any priority and tag, to a FormatStrategy, by
 * default one built from TxtFormatStrategy's builder. isLoggable returns true, so no filtering
 * happens here.
 */
package it.fensavo.gocard.utility;

import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogAdapter;

public class TxtDiskLogAdapter implements LogAdapter {
    private final FormatStrategy formatStrategy;

    public TxtDiskLogAdapter() {
        formatStrategy = TxtFormatStrategy.newBuilder().build();
    }

    public TxtDiskLogAdapter(FormatStrategy formatStrategy) {
        this.formatStrategy = formatStrategy;
    }

    @Override public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }
}
