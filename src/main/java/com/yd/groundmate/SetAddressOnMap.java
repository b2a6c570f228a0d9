/*
 * Lets the user choose a location for an event in three ways: the GPS fix taken at start, a place
 * picked from Places autocomplete, or a tap on the map. onCreate reads the fix, starts Get_address
 * to reverse-geocode it through the Geocoding web service, and wires the search field and the
 * set_address button. The chosen coordinates are written to the providerlatitude and
 * providerlongitude preferences, and the GPS and autocomplete paths also write
 * CreativeEvent.sendLatitude and sendLongitude. addressname is shared state: Get_address and
 * onActivityResult write it, and set_address reads it. The map arrives asynchronously in
 * onMapReady, so showMap stores the coordinates but skips every map step while googleMap is still
 * null.
 */
package com.yd.groundmate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.yd.groundmate.Utils.GPSTracker;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class SetAddressOnMap extends Activity implements OnMapReadyCallback {
    /**
     * String forms of the GPS fix; Get_address joins them as its latlng parameter.
     */
    String slatitude, slongitude;
    /**
     * Stay 0.0 when GPS gave no fix, which onMapReady uses to skip centring.
     */
    double dlatitude, dlongitude;
    GoogleMap googleMap;

    /**
     * "1" or "0"; onRequestPermissionsResult sets it from the first grant result only, which is
     * the CAMERA entry of permissions.
     */
    public String flag_camera_permission = "0";
    /**
     * Order matters: call_permission requests this array with code 1, and only index 0 is checked
     * in the result.
     */
    public String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private CameraPosition cameraPosition;
    TextView set_address;
    /**
     * Null until showMap's delayed dialog is built; each new dialog replaces it.
     */
    EditText editTextmsg;
    TextView atvPlaces;

    ImageView back;
    /**
     * Last tapped map point; these are written only to preferences and not to CreativeEvent.
     */
    double lat, lng;

    /**
     * Starts empty; Get_address sets it to a locality name or "Unnamed Road", and autocomplete
     * sets it to the chosen place's address.
     */
    String addressname = "";
    MediaPlayer mp;

    @Override
    public void onCreate(Bundle save) {
        super.onCreate(save);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.search_location);
        mp = MediaPlayer.create(this, R.raw.blackberry);

        atvPlaces = (TextView) findViewById(R.id.editsearch);
        set_address = (TextView) findViewById(R.id.set_address);

        back=(ImageView)findViewById(R.id.ivback);

        call_permission();

        MapFragment mapFragment = (MapFragment)getFragmentManager().findFragmentById(R.id.mapView);

        // onMapReady runs later on the main thread, so googleMap is still null for the rest of
        // onCreate.
        mapFragment.getMapAsync(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mp.start();
                onBackPressed();
            }
        });
        GPSTracker gps = new GPSTracker(SetAddressOnMap.this);

        // check if GPS enabled
        if (gps.canGetLocation()) {
            dlatitude = gps.getLatitude();
            dlongitude = gps.getLongitude();
            slatitude = String.valueOf(dlatitude);
            slongitude = String.valueOf(dlongitude);

            CreativeEvent.sendLatitude = slatitude;
            CreativeEvent.sendLongitude = slongitude;

        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }

        atvPlaces.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Opens full-screen autocomplete with request code 1, which onActivityResult
                // matches; when Play services is missing or needs repair, the exception is
                // swallowed and the tap does nothing.
                try {
                    Intent intent =
                            new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                                    .build(SetAddressOnMap.this);
                    startActivityForResult(intent, 1);
                } catch (GooglePlayServicesRepairableException e) {
                } catch (GooglePlayServicesNotAvailableException e) {
                }
            }
        });

        // Runs after the GPS read so slatitude and slongitude are already set; with no fix both
        // are null and the parameter is the text "null,null".
        new Get_address().execute();

        set_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mp.start();

                // The text written to CreativeEvent.txt_location is the note, a space, then
                // addressname; for example, note "Gate 2" and address "Park Road" give "Gate 2
                // Park Road". If both are empty, a toast asks for a location and the screen stays
                // open.
                if (addressname != null) {
                    try {
                        if (editTextmsg.getText().toString()!=null){


                            if(!addressname.equalsIgnoreCase("") || !editTextmsg.getText().toString().equalsIgnoreCase("")){
                                CreativeEvent.txt_location.setText(editTextmsg.getText().toString()+" "+addressname);
                                finish();                            }else {
                                Toast.makeText(SetAddressOnMap.this,"Please Enter Your Location",Toast.LENGTH_LONG).show();
                            }
                        }else {
                            CreativeEvent.txt_location.setText(addressname);
                            finish();
                        }

                    } catch (Exception e) {
                        CreativeEvent.txt_location.setText(addressname);
                        finish();
                        e.printStackTrace();
                    }
                } else {
                    Alert_show.show_errormsg("Please Enter Your Location","",SetAddressOnMap.this);
                }
            }
        });


    }

    /**
     * Centres on a place chosen from autocomplete and stores its coordinates (while the map is not
     * ready yet, it only stores them). After 1000 ms it opens a dialog whose field (editTextmsg)
     * set_address later reads as an extra note.
     */
    private void showMap(double lat, double lang) {


        SharedpreferenceUtility.getInstance(SetAddressOnMap.this).putString("providerlatitude", String.valueOf(lat));
        SharedpreferenceUtility.getInstance(SetAddressOnMap.this).putString("providerlongitude", String.valueOf(lang));

        CreativeEvent.sendLatitude = String.valueOf(lat);
        CreativeEvent.sendLongitude = String.valueOf(lang);


        GoogleMapOptions options = new GoogleMapOptions();
        options.mapType(GoogleMap.MAP_TYPE_NORMAL)
                .compassEnabled(true)
                .rotateGesturesEnabled(true)
                .tiltGesturesEnabled(true);

        if (googleMap == null) {
            return;
        }
        googleMap.getUiSettings()
                .setZoomGesturesEnabled(true);
        googleMap.getUiSettings().setScrollGesturesEnabled(true);
        // setMyLocationEnabled requires a location grant, so the marker, camera moves and note
        // dialog only happen when fine or coarse location is granted.
        if (ActivityCompat.checkSelfPermission(SetAddressOnMap.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(SetAddressOnMap.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);

            try {
                MapsInitializer.initialize(SetAddressOnMap.this);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            // move camera to zoom on map
            cameraPosition = googleMap.getCameraPosition();
            if (cameraPosition != null) {

            }
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(lat, lang))      // Sets the center of the map
                    .zoom(50)                // Sets the zoom
                    .build();                   // Creates a CameraPosition from the builder

            // The marker title is addressname, which onActivityResult sets before calling this
            // method.
            googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lang))
                    .title(addressname)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.placeholder)));
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));


            // Ends on zoom 16 around the chosen point, after the animated update above.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lang), 16.0f));

            // Posted on the main thread and run one second later. It builds a new dialog each time
            // and clears its field, so each search starts with an empty note.
            new Handler().postDelayed(new Runnable() {

                @SuppressWarnings("null")
                @Override
                public void run() {

                    final Dialog dialog = new Dialog(SetAddressOnMap.this, android.R.style.Theme_Translucent_NoTitleBar);

                    dialog.setContentView(R.layout.custom_dialog);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    editTextmsg = (EditText) dialog.findViewById(R.id.editTextmsg);
                    final TextView send = (TextView) dialog.findViewById(R.id.send);
                    editTextmsg.setText("");

                    // Send only closes the dialog; the typed note stays in editTextmsg for
                    // set_address to read.
                    send.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {

                            dialog.cancel();
                            dialog.dismiss();
                            dialog.setCancelable(true);


                        }
                    });


                    dialog.show();

                }
            }, 1000);

        }

    }

    /**
     * Same camera and marker steps as showMap, without storing coordinates or opening the note
     * dialog. It is called only from onMapReady after googleMap is assigned, so the map is not
     * null here.
     */
    private void showMap2(double lat, double lang) {


        GoogleMapOptions options = new GoogleMapOptions();
        options.mapType(GoogleMap.MAP_TYPE_NORMAL)
                .compassEnabled(true)
                .rotateGesturesEnabled(true)
                .tiltGesturesEnabled(true);

        if (googleMap != null) {
        }
        googleMap.getUiSettings()
                .setZoomGesturesEnabled(true);
        googleMap.getUiSettings().setScrollGesturesEnabled(true);
        if (ActivityCompat.checkSelfPermission(SetAddressOnMap.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(SetAddressOnMap.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);

            try {
                MapsInitializer.initialize(SetAddressOnMap.this);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            // move camera to zoom on map
            cameraPosition = googleMap.getCameraPosition();
            if (cameraPosition != null) {

            }
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(lat, lang))      // Sets the center of the map
                    .zoom(50)                // Sets the zoom
                    .build();                   // Creates a CameraPosition from the builder

            googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lang))
                    .title(addressname)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.placeholder)));

            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));


            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lang), 16.0f));


        }

    }

    /**
     * Returns true when fine location is granted; otherwise it starts a request and returns false
     * at once, since the grant can only arrive later through the callback.
     */
    private boolean checkPermission() {

        int result = ContextCompat.checkSelfPermission(SetAddressOnMap.this, ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED) {

            return true;

        } else {

            requestPermission();
            return false;

        }
    }

    /**
     * When the system wants a rationale shown, only a toast appears and no permission dialog is
     * requested. The request code 11 is not handled in onRequestPermissionsResult, so its result
     * leaves flag_camera_permission unchanged.
     */
    private void requestPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(SetAddressOnMap.this, ACCESS_FINE_LOCATION)) {
            Toast.makeText(SetAddressOnMap.this, "GPS permission allows us to access location data. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(SetAddressOnMap.this, new String[]{ACCESS_FINE_LOCATION}, 11);
        }
    }


    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 1, from call_permission, is handled; grantResults[0] there belongs to CAMERA,
        // the first entry of permissions.
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    flag_camera_permission = "1";
                } else {
                    flag_camera_permission = "0";
                }
                return;
            }
        }
    }

    /**
     * Sets the flag when all four permissions are granted. Otherwise it requests all four whenever
     * at least one has no rationale pending, which is true on a first request; if every one wants
     * a rationale, nothing is requested.
     */
    private void call_permission() {

        if (ContextCompat.checkSelfPermission(SetAddressOnMap.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(SetAddressOnMap.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(SetAddressOnMap.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(SetAddressOnMap.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            flag_camera_permission = "1";

        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(SetAddressOnMap.this, Manifest.permission.CAMERA) || !ActivityCompat.shouldShowRequestPermissionRationale(SetAddressOnMap.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || !ActivityCompat.shouldShowRequestPermissionRationale(SetAddressOnMap.this, Manifest.permission.ACCESS_COARSE_LOCATION) || !ActivityCompat.shouldShowRequestPermissionRationale(SetAddressOnMap.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(SetAddressOnMap.this, permissions, 1);
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap1) {
        // Stored so showMap can use the map once it exists.
        googleMap = googleMap1;

        if (ActivityCompat.checkSelfPermission(SetAddressOnMap.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(SetAddressOnMap.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            googleMap.getUiSettings().setScrollGesturesEnabled(true);

            // Centres on the GPS fix only when both coordinates are non-zero; a fix exactly on the
            // equator or the prime meridian is treated as no fix.
            if (dlatitude != 0 && dlongitude != 0) {


                showMap2(dlatitude, dlongitude);

            }


            // Setting a click event handler for the map
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

                @Override
                public void onMapClick(LatLng latLng) {

                    // Creating a marker
                    MarkerOptions markerOptions = new MarkerOptions();

                    // Setting the position for the marker
                    markerOptions.position(latLng);

                    // Setting the title for the marker.
                    markerOptions.title(latLng.latitude + " : " + latLng.longitude);

                    // A tap stores the point in lat and lng and in preferences only; addressname
                    // and the CreativeEvent coordinates keep their earlier values.
                    lat = latLng.latitude;
                    lng = latLng.longitude;

                    SharedpreferenceUtility.getInstance(SetAddressOnMap.this).putString("providerlatitude", String.valueOf(lat));
                    SharedpreferenceUtility.getInstance(SetAddressOnMap.this).putString("providerlongitude", String.valueOf(lng));


                    // Clears the previously touched position
                    googleMap.clear();

                    // Placing a marker on the touched position
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.placeholder)));


                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the autocomplete request started from the search field.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {


                Place place = PlaceAutocomplete.getPlace(this, data);
                Log.e("Tag", "Place: " + place.getAddress() + place.getPhoneNumber() + place.getLatLng());

                // For example, "lat/lng: (12.97,77.59)" splits into "lat/lng: (12.97" and
                // "77.59)", and stripping the prefix and the parenthesis leaves 12.97 and 77.59.
                String latlong = String.valueOf(place.getLatLng());


                // parse the "lat/lng: (x,y)" text form of the LatLng
                String[] spli = latlong.split(",");
                String lat = spli[0];
                String longs = spli[1];

                double latitude = Double.parseDouble(lat.replace("lat/lng: (", ""));
                double longitude = Double.parseDouble(longs.replace(")", ""));

                SharedpreferenceUtility.getInstance(SetAddressOnMap.this).putString("providerlatitude", String.valueOf(latitude));
                SharedpreferenceUtility.getInstance(SetAddressOnMap.this).putString("providerlongitude", String.valueOf(longitude));


                CreativeEvent.sendLatitude = String.valueOf(latitude);
                CreativeEvent.sendLongitude = String.valueOf(longitude);


                // An address without a comma (a country, a region) is one part.
                String[] spli1 = String.valueOf(place.getAddress()).split(",");
                String addressStart = spli1[0];
                String s = spli1.length > 1 ? spli1[1] : "";

                String placename = String.valueOf(place.getName());

                // When the place name equals the first address part (case ignored), the address
                // alone is used so the name is not repeated; for example, name "Lakeside Cafe"
                // with address "12 Main St, Springfield" gives "Lakeside Cafe 12 Main St,
                // Springfield".
                if (placename.equalsIgnoreCase(addressStart)) {

                    SharedpreferenceUtility.getInstance(SetAddressOnMap.this).putString("addressname", String.valueOf(place.getAddress()));
                    addressname = String.valueOf(place.getAddress());
                } else {
                    SharedpreferenceUtility.getInstance(SetAddressOnMap.this).putString("addressname", place.getName() + " " + place.getAddress());
                    addressname = place.getName() + " " + place.getAddress();
                }

                // addressname is set above first so showMap can use it as the marker title.
                showMap(latitude, longitude);
                TextView searchText = (TextView) findViewById(R.id.editsearch);
                searchText.setText(place.getAddress());


            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.e("Tag", status.getStatusMessage());

            }
        }
    }

    /**
     * Reverse-geocodes the onCreate GPS fix: the request runs in doInBackground, and onPostExecute
     * parses the reply on the main thread and sets addressname.
     */
    class Get_address extends AsyncTask<String, String, String> {
        JSONObject json;
        JSONParser jsonParser = new JSONParser();
        String late_long;
        String formattedaddress;
        String status = "";
        String get_village = "";
        String get_distc, get_pin, get_city, get_state, get_country;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... names) {


            // The sensor=false pair is sent with the coordinates as a query parameter.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            late_long = slatitude + "," + slongitude;
            params.add(new BasicNameValuePair("latlng", late_long));
            params.add(new BasicNameValuePair("sensor", "false"));


            //getting JSON Object
            json = jsonParser.makeHttpRequest("https://maps.googleapis.com/maps/api/geocode/json", "GET", params);
            Log.e("response", String.valueOf(json));


            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            //getting data from JSon array
            if (json != null) {
                try {

                    // If results is missing, the exception skips the status read, status stays
                    // empty, and no "Unable to get location" toast appears.
                    JSONArray data2 = json.getJSONArray("results");

                    status = json.getString("status");
                    // Only the first result is used; an empty results array leaves addressname
                    // unchanged.
                    if (data2.length() != 0) {

                        //located location
                        JSONObject da = (JSONObject) data2.get(0);

                        formattedaddress = da.getString("formatted_address");


                        //creating array for address_components
                        JSONArray address_cmp = da.getJSONArray("address_components");

                        //loop For adress String
                        for (int i = 0; i < address_cmp.length(); i++) {
                            JSONObject add_find = (JSONObject) address_cmp.get(i);
                            String type_zero = add_find.getJSONArray("types").getString(0);
                            Log.e("type_zero", type_zero);
                            if (type_zero.equals("sublocality_level_2")) {
                                get_village = add_find.getString("long_name");
                            } else if (type_zero.equals("sublocality_level_1")) {
                                get_village = add_find.getString("long_name");
                            } else if (type_zero.equals("political")) {
                                get_village = add_find.getString("long_name");
                            }


                            if (type_zero.equals("locality")) {
                                get_city = add_find.getString("long_name");
                            } else if (type_zero.equals("administrative_area_level_2")) {
                                get_city = add_find.getString("long_name");
                            }
                            if (type_zero.equals("administrative_area_level_1")) {
                                get_state = add_find.getString("long_name");
                            }
                            if (type_zero.equals("country")) {
                                get_country = add_find.getString("long_name");
                            }
                        }

                        Log.e("getvillage", get_village);


                        // An empty or "Unnamed Road" name sets addressname to "Unnamed Road"
                        // without saving it, so the addressname preference keeps its previous
                        // value.
                        if (!get_village.equalsIgnoreCase("Unnamed Road") && !get_village.equalsIgnoreCase("")) {

                            SharedpreferenceUtility.getInstance(SetAddressOnMap.this).putString("addressname", get_village);
                            addressname = get_village;
                        } else {
                            addressname = "Unnamed Road";
                        }


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("location", e.getMessage());

                }
            } else {
                Toast.makeText(SetAddressOnMap.this, "Please try after sometime", Toast.LENGTH_LONG).show();
            }

            // Runs whether or not parsing succeeded, so a ZERO_RESULTS reply shows this toast
            // after the empty-results branch.
            if (status.equalsIgnoreCase("ZERO_RESULTS")) {
                Toast.makeText(SetAddressOnMap.this, "Unable to get location", Toast.LENGTH_LONG).show();
            }
        }
    }

}
