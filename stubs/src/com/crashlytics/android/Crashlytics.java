// Stand-in for com.crashlytics.android.Crashlytics (crash-report service, not served by the
// registry), written from this app's callers: plain, sends nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void setUserIdentifier(String identifier) {
    }

    public static void setUserEmail(String email) {
    }

    public static void setUserName(String name) {
    }

    public static void log(int priority, String tag, String msg) {
    }
}
