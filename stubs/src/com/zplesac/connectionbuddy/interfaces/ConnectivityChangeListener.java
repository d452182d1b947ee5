// Stand-in for zplesac ConnectionBuddy (library not served by the registry), written from this
// app's callers: hears of connectivity changes.
package com.zplesac.connectionbuddy.interfaces;

import com.zplesac.connectionbuddy.models.ConnectivityEvent;

public interface ConnectivityChangeListener {
    void onConnectionChange(ConnectivityEvent event);
}
