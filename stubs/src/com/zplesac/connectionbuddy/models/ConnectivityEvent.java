// Stand-in for zplesac ConnectionBuddy (library not served by the registry), written from this
// app's callers: a connectivity change.
package com.zplesac.connectionbuddy.models;

public class ConnectivityEvent {

    private final ConnectivityState state;

    public ConnectivityEvent(ConnectivityState state) {
        this.state = state;
    }

    public ConnectivityState getState() {
        return state;
    }
}
