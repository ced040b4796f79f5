/*
 * Keeps one cached position and one cached address. setLocationCallback feeds live fixes into the
 * cache, getLocation falls back to the providers' last known fixes, and getCountryCode or
 * getCountryName geocode the cached position on demand. setLocation clears the address whenever
 * the position changes, so the next country query looks it up again. A missing permission or a
 * missing geocoder makes the queries return null or empty text instead of failing.
 */
package com.zendevo.zendevo.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;
import java.util.Locale;

/**
 * The phone's position (network or GPS) and the country it lies in.
 */
public class LocationHelper {

    public interface LocationCallback {
        void onLocationChanged(Location location);
    }

    private final Context context;
    private final LocationManager locationManager;
    private Location location;
    private Address address;
    private LocationListener listener;

    public LocationHelper(Context context) {
        // The application context is held so that the helper does not keep an activity alive.
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Starts listening for the position; each new one is kept and handed to the callback.
     * A later call replaces the earlier listener; a null callback stops listening.
     */
    @SuppressLint("MissingPermission")
    public void setLocationCallback(final LocationCallback callback) {
        // Without the location service there is nothing to listen to, and the callback is ignored.
        if (locationManager == null) {
            return;
        }
        // Removing the old listener first keeps at most one registration active.
        if (listener != null) {
            locationManager.removeUpdates(listener);
            listener = null;
        }
        if (callback == null) {
            return;
        }
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location newLocation) {
                // The cache is updated before the callback runs, so the callback can already read
                // the new country.
                setLocation(newLocation);
                callback.onLocationChanged(newLocation);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            for (String provider : locationManager.getProviders(true)) {
                // Every enabled provider reports to the same listener, at most once a second and
                // for any distance moved, and the latest report from any of them wins.
                locationManager.requestLocationUpdates(provider, 1000, 0, listener);
            }
        } catch (SecurityException e) {
            // Without the location permission the country is chosen by hand.
        }
    }

    /**
     * The last known position; null before one is known.
     */
    @SuppressLint("MissingPermission")
    public Location getLocation() {
        // Only an empty cache consults the providers, taking the first enabled provider that has a
        // last known fix; that fix stays cached until a listener replaces it.
        if (location == null && locationManager != null) {
            try {
                for (String provider : locationManager.getProviders(true)) {
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null) {
                        setLocation(last);
                        break;
                    }
                }
            } catch (SecurityException e) {
                return null;
            }
        }
        return location;
    }

    /**
     * ISO code of the country of the position ("US"); empty when unknown.
     */
    public String getCountryCode() {
        Address current = getAddress();
        // Empty text rather than null lets callers show or compare the code without a null check.
        return current == null || current.getCountryCode() == null ? "" : current.getCountryCode();
    }

    public String getCountryName() {
        Address current = getAddress();
        return current == null || current.getCountryName() == null ? "" : current.getCountryName();
    }

    private void setLocation(Location newLocation) {
        location = newLocation;
        // The address belonged to the old position, so it is dropped and getAddress rebuilds it.
        address = null;
    }

    private Address getAddress() {
        Location current = getLocation();
        // A lookup is tried only with a position, no cached address and a geocoder on the phone;
        // otherwise the cached or null address comes back.
        if (address == null && current != null && Geocoder.isPresent()) {
            try {
                List<Address> list = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(current.getLatitude(), current.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    address = list.get(0);
                }
            } catch (Exception e) {
                // A failed lookup leaves the address null, so the next call tries again.
                return null;
            }
        }
        return address;
    }
}
