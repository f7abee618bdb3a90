/*
 * Holds one process-wide LocationProvider in a static field and hands it out to callers. A
 * provider set explicitly is used as given, and passing null installs one that never reports a
 * location. If nothing was set, the first getLocationProvider call builds a default provider. That
 * default reads the last network-provider fix when a location permission is granted, and otherwise
 * returns a blank Location.
 */
package ru.yandex.speechkit.internal;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import ru.yandex.speechkit.LocationProvider;

public class LocationProviderInternal {
    private static LocationProvider provider;

    public static void setLocationProvider(LocationProvider locationProvider) {
        // Null does not clear the field; it installs a no-location provider, so a later
        // getLocationProvider never builds the default.
        if (locationProvider == null) {
            provider = new NullLocationProvider();
        } else {
            provider = locationProvider;
        }
    }

    public static LocationProvider getLocationProvider(Context context) {
        // The default is built only when nothing was set yet; the context passed on any later call
        // is ignored.
        if (provider == null) {
            provider = new DefaultLocationProvider(context);
        }
        return provider;
    }

    private static class NullLocationProvider implements LocationProvider {
        @Override
        public Location getLocation() {
            return null;
        }
    }

    private static class DefaultLocationProvider implements LocationProvider {
        private Context context;

        public DefaultLocationProvider(Context context) {
            // Keeps the application context, which outlives any Activity held in this static
            // provider.
            this.context = context.getApplicationContext();
        }

        @Override
        public Location getLocation() {
            Location location = null;

            // 0 is PackageManager.PERMISSION_GRANTED; either coarse or fine permission is enough.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == 0 ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
                LocationManager manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (location != null) {
                return location;
            } else {
                // Without permission or a known fix, callers get a new Location with no fix data
                // instead of null.
                location = new Location("");
            }

            return location;
        }
    }
}
