/*
 * Collects a star rating and an optional review for an activity and posts them, with the current
 * user and the activity owner, as a Volley form request. onCreate reads the activity_id and
 * owner_id extras and wires the back and submit buttons. Submit rejects an unrated bar or an
 * offline device, and otherwise calls SendRateCalling, which shows a progress dialog, queues the
 * POST and handles the JSON reply. The request's parameters are read from the fields only when the
 * request is sent. onDestroy releases the click sound and stops the queue.
 */
package com.yd.groundmate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.yd.groundmate.Utils.AppStatus;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RateActivities extends Activity {

    EditText ed_review;
    TextView view;
    String user_id;
    String review = "";
    ProgressHUD progressHUD;
    RatingBar ratingbar;
    Button btn_rate_submit;
    /**
     * String form of the bar's float rating; for example, 4.5 stars becomes "4.5" and is sent as
     * the rating parameter.
     */
    String rating;
    /**
     * Both ids come from the launching intent and are null when the extra is absent.
     */
    String activityID = "";
    String ownerID = "";
    MediaPlayer mp;
    /**
     * Created on the first submit that reaches the network, reused for later submits, and stopped
     * in onDestroy.
     */
    RequestQueue queue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ratethisapp);

        ed_review = (EditText) findViewById(R.id.ed_review);
        view = (TextView) findViewById(R.id.hhh);

        // Click sound played by both buttons; onDestroy releases it.
        mp = MediaPlayer.create(this, R.raw.blackberry);
        hideKeyBoard();
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        btn_rate_submit = (Button) findViewById(R.id.btn_rate_submit);

        Intent intent = getIntent();
        activityID = intent.getStringExtra("activity_id");
        ownerID = intent.getStringExtra("owner_id");

        ratingbar.getRating();
        LayerDrawable stars = (LayerDrawable) ratingbar.getProgressDrawable();
        // Layer 2 of a RatingBar's progress drawable is the filled-star layer, so only the
        // selected stars are tinted yellow.
        stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
        findViewById(R.id.img_tnc_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mp.start();
                hideKeyBoard();
                // Hides the keyboard before finishing so it does not stay open over the previous
                // screen.
                finish();
            }
        });


        findViewById(R.id.btn_rate_submit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mp.start();

                review = ed_review.getText().toString();
                rating = String.valueOf(ratingbar.getRating());
                // An untouched bar reads 0.0f, and String.valueOf gives "0.0", so an unrated
                // submit shows a prompt instead of sending.
                if (!rating.equalsIgnoreCase("0.0")) {
                    if (AppStatus.getInstance(RateActivities.this).isOnline()) {
                        SendRateCalling();
                    } else {
                        Alert_show.show_infomsg("Please Check Your Internet Connection", RateActivities.this);
                    }
                } else {
                    Alert_show.show_infomsg("Please rate us", RateActivities.this);
                }
            }
        });
    }

    /**
     * Re-reads the review so the request carries the text as it was at submit time.
     */
    private void SendRateCalling() {
        review = ed_review.getText().toString();
        final ACProgressFlower dialog = new ACProgressFlower.Builder(this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE).text("Loading....")
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
        // Volley delivers both listeners on the main thread, so the dialog and toasts are touched
        // directly in them.
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://api.example/webservice/user_rating.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            String msg = jsonObject.getString("msg");
                            // A success value other than true (case ignored) still closes the
                            // screen, but without opening DrawerHome; the server's msg is shown
                            // either way.
                            if (success.equalsIgnoreCase("true")) {
                                Toast.makeText(RateActivities.this, msg, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(RateActivities.this, DrawerHome.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(RateActivities.this, msg, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (JSONException e) {
                            Log.e("Rateapp Exception", "e.getMessage");
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        Toast.makeText(getApplication(), "Error" + error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                user_id = SharedpreferenceUtility.getInstance(RateActivities.this).getString("user_id", "");
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("rating", rating);
                params.put("review", review);
                params.put("activity_id", activityID);
                params.put("to_user_id", ownerID);

                return params;
            }
        };
        // Sets a 30-second initial timeout and keeps the library's default retry count and backoff
        // multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        queue.add(postRequest);

    }

    @Override
    protected void onDestroy() {
        // Releases the sound player and stops the queue so no further responses reach this
        // finished screen.
        if (mp != null) {
            mp.release();
        }
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * Sets the window to open with the keyboard hidden, then closes any keyboard attached to the
     * focused view; with nothing focused, only the window mode changes.
     */
    public void hideKeyBoard() {

        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View v = getCurrentFocus();
        if (v == null)
            return;
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


}
