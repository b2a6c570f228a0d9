/*
 * Landing screen that leads to sign-up or login. onCreate asks for camera, storage and location
 * permissions and resets seven onboarding step flags in shared preferences to "false". It also
 * reads one GPS fix into both double and string fields and prepares a non-cancelable progress
 * dialog. Clicks go through one onClick switch: the email layout opens SignUpActivity, and the
 * already-have-an-account text opens LoginActivity. Permission results with request code 1 update
 * flag_camera_permission.
 */
package com.yd.groundmate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.groundmate.Utils.GPSTracker;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

public class MainActivity extends Activity implements View.OnClickListener{
    LinearLayout imgEmail;
    public ImageView imgFacebook;
    public ImageView imgGmail;
    TextView textAlreadyAccount;
    /**
     * Becomes "1" when all four permissions are held at start, or when camera, the first one
     * requested, is granted. Otherwise it is "0".
     */
    public String flag_camera_permission="0";
    public ProgressDialog progress;
    public String email;
    public String password;
    MediaPlayer mp;
    /**
     * Order matters: onRequestPermissionsResult checks only index 0, which is CAMERA.
     */
    public  String[] permissions = new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission
            .WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission
            .ACCESS_COARSE_LOCATION};
    public ProgressHUD progressHUD;
    /**
     * GPS*
     */

    String slatitude,slongitude;
    /**
     * Set from GPSTracker in onCreate. If no location can be read, the doubles stay 0.0 and the
     * strings stay null.
     */
    double dlatitude,dlongitude;


    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mp=MediaPlayer.create(this,R.raw.blackberry);
        imgFacebook = (ImageView) findViewById(R.id.img_fb);
        imgGmail = (ImageView) findViewById(R.id.img_gmail);
        imgEmail = (LinearLayout) findViewById(R.id.img_email);
        textAlreadyAccount = (TextView) findViewById(R.id.txt_already_account);
        // Permissions are requested asynchronously, so the GPS read below runs before the user has
        // answered.
        call_permission();

        imgFacebook.setOnClickListener(this);
        imgGmail.setOnClickListener(this);
        imgEmail.setOnClickListener(this);
        textAlreadyAccount.setOnClickListener(this);

        // Every creation of this screen resets all seven step flags to "false". Code that reads
        // them must use these exact key strings.
        SharedpreferenceUtility.getInstance(this).putString("fireststep", "false");
        SharedpreferenceUtility.getInstance(this).putString("secondstep", "false");
        SharedpreferenceUtility.getInstance(this).putString("thridstep", "false");
        SharedpreferenceUtility.getInstance(this).putString("fourthstep", "false");
        SharedpreferenceUtility.getInstance(this).putString("fifthstep", "false");
        SharedpreferenceUtility.getInstance(this).putString("sixthstep", "false");
        SharedpreferenceUtility.getInstance(this).putString("seventhstep", "false");

        /*latitude,longitude*/

        GPSTracker gps = new GPSTracker(this);
        // check if GPS enabled
        if (gps.canGetLocation()) {
            dlatitude = gps.getLatitude();
            dlongitude = gps.getLongitude();

            slatitude=String.valueOf(dlatitude);
            slongitude=String.valueOf(dlongitude);

        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }

        // Non-cancelable, so back cannot dismiss it while it is shown. It is only prepared here,
        // not shown.
        progress = new ProgressDialog(MainActivity.this);
        progress.setMessage("Please wait...");
        progress.setIndeterminate(false);
        progress.setCancelable(false);

    }

    @Override
    public void onClick(View view) {
        // Only the email layout and the already-have-an-account text have cases. Clicks on other
        // views pass through with no effect.
        switch (view.getId()) {
            case R.id.img_email:
                mp.start();
                Intent intentregister = new Intent(MainActivity.this, SignUpActivity.class);
                startActivity(intentregister);
                break;
            case R.id.txt_already_account:
                mp.start();
                Intent intentlogin = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intentlogin);
                break;
        }
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 1 matches the request in call_permission. An empty result array means the
            // dialog was cancelled and counts as a denial.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    flag_camera_permission = "1";
                } else {

                    // permission denied
                    flag_camera_permission = "0";
                }
                return;
            }
        }
    }

    private void call_permission() {
        // android.Manifest is imported by name, so Manifest here refers to the platform class, not
        // this package's own Manifest. The request is made unless the rationale is due for all
        // four permissions.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            // Permission has already been granted
            this.flag_camera_permission = "1";
        } else {
            // Permission is not granted
            if (!((ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) && (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) && (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) && (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)))) {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, permissions, 1);
            }

        }
    }
    /**
     * Sets the window to start with the keyboard hidden, and closes any keyboard open for the
     * focused view when one has focus.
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
