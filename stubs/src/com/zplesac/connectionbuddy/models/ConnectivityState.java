// Stand-in for zplesac ConnectionBuddy (library not served by the registry), written from this
// app's callers: connected (value 1) or not (0).
package com.zplesac.connectionbuddy.models;

public enum ConnectivityState {
    CONNECTED(1), DISCONNECTED(0);

    private final int value;

    ConnectivityState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
