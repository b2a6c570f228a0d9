// Stand-in for the Google Places API for Android (play-services-places): Google switched that
// service off in 2019 and its picker runs only inside Google Play services, which no machine here has.
// No picker screen exists here: IntentBuilder.build gives an Intent with action ACTION_PICK_PLACE
// that nothing handles, and the "picked" place is whatever the result Intent carries in the EXTRA_*
// extras below (a test, or any activity answering that action, builds it).
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public final class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    /** Result code of a failed pick; read the reason with getStatus. */
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    /** Action of the picker Intent that IntentBuilder.build returns. */
    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    /** Int extra of the picker Intent: the mode given to IntentBuilder. */
    public static final String EXTRA_MODE = "com.google.android.gms.location.places.ui.extra.MODE";
    /** Result extras of a picked place: name, address, phone number (Strings), latitude and longitude (doubles). */
    public static final String EXTRA_NAME = "com.google.android.gms.location.places.ui.extra.NAME";
    public static final String EXTRA_ADDRESS = "com.google.android.gms.location.places.ui.extra.ADDRESS";
    public static final String EXTRA_PHONE_NUMBER = "com.google.android.gms.location.places.ui.extra.PHONE_NUMBER";
    public static final String EXTRA_LATITUDE = "com.google.android.gms.location.places.ui.extra.LATITUDE";
    public static final String EXTRA_LONGITUDE = "com.google.android.gms.location.places.ui.extra.LONGITUDE";
    /** Result extras of a RESULT_ERROR: status code (int, default CommonStatusCodes.ERROR) and message (String). */
    public static final String EXTRA_STATUS_CODE = "com.google.android.gms.location.places.ui.extra.STATUS_CODE";
    public static final String EXTRA_STATUS_MESSAGE = "com.google.android.gms.location.places.ui.extra.STATUS_MESSAGE";

    private PlaceAutocomplete() {
    }

    public static class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        /** The picker Intent; the stand-in never throws the declared exceptions. */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_PICK_PLACE).putExtra(EXTRA_MODE, mode);
        }
    }

    /** The place carried by a result Intent's EXTRA_* extras (missing coordinates read as 0); null for no Intent. */
    public static Place getPlace(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        final String name = intent.getStringExtra(EXTRA_NAME);
        final String address = intent.getStringExtra(EXTRA_ADDRESS);
        final String phone = intent.getStringExtra(EXTRA_PHONE_NUMBER);
        final LatLng latLng = new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0),
                intent.getDoubleExtra(EXTRA_LONGITUDE, 0));
        return new Place() {
            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }

            @Override
            public CharSequence getPhoneNumber() {
                return phone;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    /** The error carried by a result Intent; without a message extra, the status code's name is the message. */
    public static Status getStatus(Context context, Intent intent) {
        int code = CommonStatusCodes.ERROR;
        String message = null;
        if (intent != null) {
            code = intent.getIntExtra(EXTRA_STATUS_CODE, code);
            message = intent.getStringExtra(EXTRA_STATUS_MESSAGE);
        }
        return new Status(code, message != null ? message : CommonStatusCodes.getStatusCodeString(code));
    }
}
