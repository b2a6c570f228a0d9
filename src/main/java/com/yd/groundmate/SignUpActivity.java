/*
 * Validates five text fields and the gender choice into the params map, then posts that same map
 * to the sign-up URL with Volley. The button runs checkAllField first, and only a true result,
 * with the device online, reaches signUpWebserviceCall. getParams hands Volley the map, and the
 * success path reads the e-mail back from it. A "success" of "true" stores that e-mail under
 * "signup_email" and replaces this screen with the verification one.
 */
package com.yd.groundmate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.yd.groundmate.Utils.AppStatus;
import com.yd.groundmate.Utils.Constants;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates an account. Every field is required: the profile and people lists show each of them.
 * On success the e-mail is kept for the verification screen, which opens next.
 */
public class SignUpActivity extends Activity {
    EditText editName, editEmail, editPassword, editDob, editOccupation;
    RadioButton radioMale, radioFemale;
    /**
     * Shared by checkAllField, getParams and the success handler. Each pass returning true writes
     * all seven keys, so nothing from an earlier attempt is sent; a failing pass may update some
     * keys, but nothing is sent then.
     */
    final Map<String, String> params = new HashMap<>();
    MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        mp = MediaPlayer.create(this, R.raw.blackberry);
        editName = (EditText) findViewById(R.id.edt_signup_name);
        editEmail = (EditText) findViewById(R.id.edt_signup_email);
        editPassword = (EditText) findViewById(R.id.edt_signup_password);
        editDob = (EditText) findViewById(R.id.edt_signup_dob);
        editOccupation = (EditText) findViewById(R.id.edt_signup_occupation);
        radioMale = (RadioButton) findViewById(R.id.radio_male);
        radioFemale = (RadioButton) findViewById(R.id.radio_female);
        ((TextView) findViewById(R.id.txt_signup)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mp.start();
                // Validation comes before the connection check: an offline user with an empty
                // field sees the field error, not the connection message.
                if (checkAllField()) {
                    if (AppStatus.getInstance(SignUpActivity.this).isOnline()) {
                        signUpWebserviceCall();
                    } else {
                        Toast.makeText(SignUpActivity.this, R.string.err_internet_connect, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private boolean checkAllField() {
        // Parallel arrays: fields[i] is sent under keys[i], and their order decides which empty
        // field is flagged first, e.g. name before date of birth.
        EditText[] fields = {editName, editEmail, editPassword, editDob, editOccupation};
        String[] keys = {"fullname", "email", "password", "dob", "occupation"};
        for (int i = 0; i < fields.length; i++) {
            // Every value is trimmed, the password too, so " secret " is sent as "secret".
            String value = fields[i].getText().toString().trim();
            if (value.isEmpty()) {
                fields[i].setError("Please fill in this field");
                return false;
            }
            params.put(keys[i], value);
        }
        // Gender is checked only after all five text fields pass, and is reported by a toast
        // rather than setError.
        if (!radioMale.isChecked() && !radioFemale.isChecked()) {
            Toast.makeText(this, "Please choose your gender", Toast.LENGTH_LONG).show();
            return false;
        }
        // Reaching here means one button is checked; "male" if radioMale is, otherwise "female".
        params.put("gender", radioMale.isChecked() ? "male" : "female");
        params.put("device_token", Global_data.DEVICE_TOKEN);
        return true;
    }

    private void signUpWebserviceCall() {
        final ACProgressFlower dialog = new ACProgressFlower.Builder(this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE).text("Loading....")
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.URL_SIGN_UP,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing so a malformed reply cannot leave the dialog
                        // up.
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.getString("msg");
                            // Shown before the success check, so failure messages appear too; a
                            // missing "msg" or "success" key throws and skips navigation.
                            Toast.makeText(SignUpActivity.this, msg, Toast.LENGTH_LONG).show();
                            if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                                // Taken from params, so the trimmed e-mail that was sent is
                                // stored, not the raw field text.
                                SharedpreferenceUtility.getInstance(SignUpActivity.this).putString("signup_email", params.get("email"));
                                startActivity(new Intent(SignUpActivity.this, Activity_Verification.class));
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                Toast.makeText(SignUpActivity.this, "Please try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // 30-second initial timeout with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
