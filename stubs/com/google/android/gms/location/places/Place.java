// Stand-in for the Google Places API for Android (play-services-places): Google switched that
// service off in 2019 and its picker runs only inside Google Play services, which no machine here has.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/** A place picked with PlaceAutocomplete. */
public interface Place {
    CharSequence getName();

    CharSequence getAddress();

    CharSequence getPhoneNumber();

    LatLng getLatLng();
}
