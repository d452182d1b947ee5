// Stand-in for com.cuneytayyildiz.simplegcm.GcmListener (SimpleGcm push library, not served by the
// registry), written from this app's callers: the application that hears of push messages.
package com.cuneytayyildiz.simplegcm;

import android.os.Bundle;

public interface GcmListener {
    void onMessage(String from, Bundle data);

    void sendRegistrationIdToBackend(String registrationId);
}
