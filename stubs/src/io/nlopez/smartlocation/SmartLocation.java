// Stand-in for io.nlopez.smartlocation.SmartLocation (library not served by the registry), written
// from this app's callers, on Android's LocationManager: location updates for a context from the
// best enabled provider, and the last known location.
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.Map;
import java.util.WeakHashMap;

public class SmartLocation {

    private static final long INTERVAL_MS = 10000;
    private static final Map<Context, LocationListener> running = new WeakHashMap<>();
    private static Location lastUpdate;

    private final Context context;

    private SmartLocation(Context context) {
        this.context = context;
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context);
    }

    public LocationControl location() {
        return new LocationControl();
    }

    public class LocationControl {

        private LocationManager manager() {
            return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        /** Updates go to listener until stop() for the same context. Without a location
         * permission or an enabled provider, none come. */
        public void start(final OnLocationUpdatedListener listener) {
            stop();
            LocationManager manager = manager();
            String provider = manager.getBestProvider(new Criteria(), true);
            if (provider == null) return;
            LocationListener updates = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    lastUpdate = location;
                    listener.onLocationUpdated(location);
                }
            };
            try {
                manager.requestLocationUpdates(provider, INTERVAL_MS, 0, updates, Looper.getMainLooper());
                running.put(context, updates);
            } catch (SecurityException e) {
                // no location permission
            }
        }

        public void stop() {
            LocationListener updates = running.remove(context);
            if (updates != null) manager().removeUpdates(updates);
        }

        /** The newest of the last update and the providers' last known locations; null if none. */
        public Location getLastLocation() {
            Location last = lastUpdate;
            LocationManager manager = manager();
            for (String provider : manager.getProviders(true)) {
                try {
                    Location known = manager.getLastKnownLocation(provider);
                    if (known != null && (last == null || known.getTime() > last.getTime())) last = known;
                } catch (SecurityException e) {
                    // no location permission
                }
            }
            return last;
        }
    }
}
