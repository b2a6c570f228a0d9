// Stand-in for the Google Maps Android API (com.google.android.gms.maps): the real one draws only
// through the Google Play services app, which no machine here has.
package com.google.android.gms.maps;

/** Map options; the stand-in accepts and ignores them (the app never passes them to a map). */
public final class GoogleMapOptions {
    public GoogleMapOptions mapType(int mapType) {
        return this;
    }

    public GoogleMapOptions compassEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions rotateGesturesEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions tiltGesturesEnabled(boolean enabled) {
        return this;
    }
}
