// Stand-in for com.crashlytics.android.Crashlytics (crash-report service, not served by the
// registry), written from this app's callers: plain, keeps the user and the latest log lines that
// a report would carry, sends nothing.
package com.crashlytics.android;

import java.util.ArrayDeque;
import java.util.Deque;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final int MAX_LOG_LINES = 64;
    private static final Deque<String> log = new ArrayDeque<>();
    private static String userIdentifier, userEmail, userName;

    public static synchronized void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static synchronized void setUserEmail(String email) {
        userEmail = email;
    }

    public static synchronized void setUserName(String name) {
        userName = name;
    }

    public static synchronized void log(int priority, String tag, String msg) {
        if (log.size() == MAX_LOG_LINES) log.removeFirst();
        log.addLast(priority + " " + tag + " " + msg);
    }
}
