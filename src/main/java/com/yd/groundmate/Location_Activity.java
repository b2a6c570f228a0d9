/*
 * Shows a map centred on the device's current position. onCreate sets up the MapView and asks for
 * location permissions. It then reads one GPS fix through GPSTracker and tries to reverse-geocode
 * one address. Finally it requests the map asynchronously. When the map arrives, onMapReady stores
 * it and, if a fix was read, drawMarker places a marker and zooms in.
 */
package com.yd.groundmate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.yd.groundmate.Utils.GPSTracker;

import java.util.List;
import java.util.Locale;

public class Location_Activity extends Activity implements OnMapReadyCallback {
    List<Address> addresses;
    Geocoder geocoder;
    /**
     * Boxed types, so null means no GPS fix was read. onMapReady tests latitude before drawing.
     */
    Double latitude, longitude;
    String lats, logs;
    GoogleMap map;
    MapView mapView;
    /**
     * Order matters: onRequestPermissionsResult checks only the first entry, fine location.
     */
    String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Set to "1" when both location permissions are already held, and to "0" when the request is
     * denied.
     */
    String falg_camera_permission = "0";
    ImageView back_map;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        back_map=(ImageView)findViewById(R.id.back_map);
        mapView = (MapView) findViewById(R.id.map);
        hideKeyBoard();
        // MapView needs the activity lifecycle forwarded to it. onCreate restores its saved state,
        // and onResume starts it drawing.
        mapView.onCreate(savedInstanceState);
        // The request is asynchronous, so onCreate goes on to read GPS without waiting for the
        // user's answer.
        call_permission();
        mapView.onResume();

        GPSTracker gps = new GPSTracker(Location_Activity.this);
        // check if GPS enabled
        if (gps.canGetLocation()) {
            System.out.println("Locatoion....d1d2" + latitude + longitude);
            double latt = gps.getLatitude();
            latitude = gps.getLatitude();
            lats = String.valueOf(latt);
            double longg = gps.getLongitude();
            longitude = gps.getLongitude();
            logs = String.valueOf(longg);
            geocoder = new Geocoder(this, Locale.getDefault());
            try {
                // Asks for at most one address. A failure, such as no geocoder backend or no
                // network, is printed and leaves addresses null.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            gps.showSettingsAlert();
        }

        try {
            // Initializes the Maps classes before getMapAsync. Latitude and longitude are already
            // set above, so onMapReady sees them whenever it runs.
            MapsInitializer.initialize(this);
            mapView.getMapAsync(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        back_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Requests both location permissions with code 3, unless the rationale is due for both. In
     * that case nothing is asked.
     */
    private void call_permission() {

        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) && ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) )) {
            // Permission has already been granted
            this.falg_camera_permission = "1";
        } else {
            // Permission is not granted
            if (!((ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) && (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)))) {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, permissions, 3);
            }

        }
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 3 matches the request in call_permission. A grant leaves the flag unchanged. A
        // denial or a cancellation, which gives an empty array, sets it to "0".
        switch (requestCode) {
            case 3: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {

                    // permission denied
                    falg_camera_permission = "0";
                }
                return;
            }
        }
    }
    /**
     * Must run only after onMapReady has set map. It marks the point in magenta with the
     * coordinates as the snippet; for example, (12.5, 77.25) gives "12.5,77.25". It then moves the
     * camera there at zoom 18.
     */
    protected void drawMarker(LatLng point) {
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);
        // Creating an instance of MarkerOptions
        MarkerOptions markerOptions = new MarkerOptions();

        // Setting latitude and longitude for the marker
        markerOptions.position(point);
        markerOptions.draggable(true);
        markerOptions.title("Address");
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
        markerOptions.snippet(Double.toString(point.latitude) + "," + Double.toString(point.longitude));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(point.latitude, point.longitude), 18f));
        map.addMarker(markerOptions);
    }

    /**
     * Called when the map is ready; marks the current GPS position, if there is one.
     */

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map so drawMarker can use it. With no GPS fix, the map opens at its default
        // view with no marker.
        this.map = googleMap;
        if (latitude != null) {
            drawMarker(new LatLng(latitude, longitude));
        }
        System.out.println("Location...onMapReady,..d1"+latitude+"d2"+longitude);
    }
    /**
     * Sets the window to start with the keyboard hidden, and closes any keyboard open for the
     * focused view. If nothing has focus, that second step is skipped.
     */
    public void hideKeyBoard() {
        // hide virtual keyboard
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            inputManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
    }

}
