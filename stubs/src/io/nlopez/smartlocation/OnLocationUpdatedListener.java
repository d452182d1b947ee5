// Stand-in for io.nlopez.smartlocation.OnLocationUpdatedListener (library not served by the
// registry), written from this app's callers: hears of location updates.
package io.nlopez.smartlocation;

import android.location.Location;

public interface OnLocationUpdatedListener {
    void onLocationUpdated(Location location);
}
