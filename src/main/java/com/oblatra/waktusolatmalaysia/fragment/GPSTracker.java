/*
 * Picks the newest last-known fix among enabled providers, once, in the constructor, without
 * requesting updates. Without fine location permission, or when no provider has a fix, location
 * stays null.
 */
package com.oblatra.waktusolatmalaysia.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * The newest last known location of the platform LocationManager, read once when created and only
 * when fine location is granted.
 */
public class GPSTracker {
    private Location location;

    public GPSTracker(Context context) {
        if (context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are listed. A fix replaces the kept one only if strictly newer,
        // so on equal times the first provider wins.
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    /**
     * Call only after canGetLocation returns true, since location is otherwise null.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }
}
