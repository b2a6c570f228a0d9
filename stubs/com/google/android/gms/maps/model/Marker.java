// Stand-in for the Google Maps Android API (com.google.android.gms.maps): the real one draws only
// through the Google Play services app, which no machine here has.
package com.google.android.gms.maps.model;

import android.graphics.Color;

/** A marker on the map, as returned by GoogleMap.addMarker. */
public final class Marker {
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final int color;

    /** Made by the stand-in GoogleMap.addMarker (another package, hence public). */
    public Marker(MarkerOptions options) {
        if (options.position == null) {
            throw new IllegalArgumentException("MarkerOptions has no position");
        }
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        color = options.icon != null ? options.icon.color : Color.RED;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Stand-in only: the colour the stand-in MapView draws this marker's dot in. */
    public int getColor() {
        return color;
    }
}
