// Stand-in for com.cuneytayyildiz.simplegcm.SimpleGcm (push service library, not served by the
// registry), written from this app's callers: plain. init keeps the Application when it is the
// GcmListener and gives the device a registration id of its own (kept in preferences);
// onMessageReceived is the path the push service takes with a received message, to the listener's
// onMessage on the main thread.
package com.cuneytayyildiz.simplegcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class SimpleGcm {

    private static final String PREFS = "simplegcm", KEY_ID = "registration_id";
    private static GcmListener listener;

    private SimpleGcm() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        if (app instanceof GcmListener) listener = (GcmListener) app;
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_ID, null) == null) {
            String id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).apply();
            if (listener != null) listener.sendRegistrationIdToBackend(id);
        }
    }

    /** The id given by init; empty before it. */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ID, "");
    }

    /** A push message received for this device. */
    public static void onMessageReceived(final String from, final Bundle data) {
        final GcmListener target = listener;
        if (target == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            target.onMessage(from, data);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onMessage(from, data);
                }
            });
        }
    }
}
