// Stand-in for the Google Maps Android API (com.google.android.gms.maps): the real one draws only
// through the Google Play services app, which no machine here has.
package com.google.android.gms.maps.model;

import android.graphics.Color;

public final class BitmapDescriptorFactory {
    public static final float HUE_MAGENTA = 300.0f;

    private BitmapDescriptorFactory() {
    }

    /** The default marker tinted with hue (0..360): drawn as a dot of that fully saturated colour. */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(Color.HSVToColor(new float[] {hue, 1f, 1f}));
    }

    /** An image resource icon; the stand-in does not load the image and draws the default (red) dot. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(Color.RED);
    }
}
