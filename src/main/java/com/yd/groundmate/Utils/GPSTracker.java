/*
 * Reads a last known position once, in the constructor, trying the GPS provider first and then the
 * network provider. It keeps whether either provider was enabled, along with the coordinates it
 * found. The getters only report that captured state and never ask the system again.
 * showSettingsAlert lets the user open the system location settings through the context given at
 * construction.
 */
package com.yd.groundmate.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device's last known position, from the GPS or else the network provider.
 */
public class GPSTracker {

    private final Context mContext;
    private boolean canGetLocation;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        mContext = context;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The providers are tried in this order. The loop stops at the first enabled one that has
        // a stored fix, so with GPS on but holding no fix, the network provider still gets its
        // turn.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (!manager.isProviderEnabled(provider)) {
                    continue;
                }
                // This is set as soon as any provider is enabled, even if that provider has no
                // stored fix. So canGetLocation can be true while latitude and longitude stay at
                // 0.0.
                canGetLocation = true;
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    break;
                }
            } catch (SecurityException e) {
                // A permission failure is only logged, and the loop goes on to the next provider.
                // canGetLocation may already have been set to true by the enabled check above.
                e.printStackTrace();
            }
        }
    }

    /**
     * True when at least one of the two providers was enabled at construction; a later change in
     * the settings is not seen.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Offers the location settings when neither provider is on.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("GPS settings")
                .setMessage("Location is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
