// Stand-in for zplesac ConnectionBuddy (library not served by the registry), written from this
// app's callers: reports the device's connectivity (ConnectivityManager) to the registered
// listeners each time it really changes.
package com.zplesac.connectionbuddy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zplesac.connectionbuddy.interfaces.ConnectivityChangeListener;
import com.zplesac.connectionbuddy.models.ConnectivityEvent;
import com.zplesac.connectionbuddy.models.ConnectivityState;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one receiver per key object, each calling its listener only when the connected state
 * differs from the last one seen.
 */
public class ConnectionBuddy {

    private static final ConnectionBuddy INSTANCE = new ConnectionBuddy();

    private final Map<Object, BroadcastReceiver> receivers = new HashMap<>();
    private ConnectionBuddyConfiguration configuration;

    public static ConnectionBuddy getInstance() {
        return INSTANCE;
    }

    public void init(ConnectionBuddyConfiguration configuration) {
        this.configuration = configuration;
    }

    /** listener hears of each change from the state at registration on, until object unregisters. */
    public void registerForConnectivityEvents(Object object, final ConnectivityChangeListener listener) {
        if (receivers.containsKey(object)) return;
        final Context context = configuration.getContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            // No event comes at registration, unlike the library, which by default notifies the
            // listener of the current state at once.
            private ConnectivityState last = state(context);

            @Override
            public void onReceive(Context c, Intent intent) {
                ConnectivityState now = state(context);
                if (now == last) return;
                last = now;
                listener.onConnectionChange(new ConnectivityEvent(now));
            }
        };
        receivers.put(object, receiver);
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregisterFromConnectivityEvents(Object object) {
        BroadcastReceiver receiver = receivers.remove(object);
        if (receiver != null) configuration.getContext().unregisterReceiver(receiver);
    }

    private static ConnectivityState state(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected() ? ConnectivityState.CONNECTED : ConnectivityState.DISCONNECTED;
    }
}
