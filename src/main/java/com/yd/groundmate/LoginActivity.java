/*
 * Checks the two fields and the connection, then posts e-mail, password and device token to the
 * login URL with Volley. onClick copies the typed values into the email and password fields, which
 * getParams reads when Volley builds the body. On a "success" of "true" the reply's user_id,
 * fullname and image are stored in preferences, "complete_interest" picks the next screen and this
 * one finishes.
 */
package com.yd.groundmate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.yd.groundmate.Category.SelectCategory;
import com.yd.groundmate.Utils.AppStatus;
import com.yd.groundmate.Utils.Constants;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with e-mail and password. A user whose interests profile is complete goes to DrawerHome,
 * anyone else to the first step of the profile.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    EditText editEmail, editPassword;
    /**
     * Set in onClick before each request; getParams sends these, not the current field text.
     */
    String email, password;
    MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mp = MediaPlayer.create(this, R.raw.blackberry);
        editEmail = (EditText) findViewById(R.id.edt_login_email);
        editPassword = (EditText) findViewById(R.id.edt_login_password);
        ((TextView) findViewById(R.id.txt_login)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_forgot_password)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        mp.start();
        // Skips validation and returns; txt_login is the only other registered view.
        if (view.getId() == R.id.txt_forgot_password) {
            startActivity(new Intent(this, ForgotPasswordActivity.class));
            return;
        }
        email = editEmail.getText().toString().trim();
        // The e-mail is trimmed but the password is not, so its spaces are sent as typed.
        password = editPassword.getText().toString();
        // Checks run in order e-mail, password, connection, and only the first failing one is
        // reported; with both fields empty only the e-mail shows an error.
        if (email.isEmpty()) {
            editEmail.setError(getString(R.string.err_emptyemail));
        } else if (password.isEmpty()) {
            editPassword.setError("Please enter your password");
        } else if (!AppStatus.getInstance(this).isOnline()) {
            Toast.makeText(this, R.string.err_internet_connect, Toast.LENGTH_LONG).show();
        } else {
            loginWebserviceCall();
        }
    }

    private void loginWebserviceCall() {
        final ACProgressFlower dialog = new ACProgressFlower.Builder(this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE).text("Loading....")
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.URL_LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing so a malformed reply cannot leave the dialog
                        // up.
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.getString("msg");
                            // Any value but a case-insensitive "true", e.g. "false" or "0", shows
                            // the message and keeps the user here.
                            if (!jsonObject.getString("success").equalsIgnoreCase("true")) {
                                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
                                return;
                            }
                            // If a later key is missing, getString throws after earlier values are
                            // already stored: with no "image", user_id and fullname stay saved but
                            // no screen opens.
                            SharedpreferenceUtility preference = SharedpreferenceUtility.getInstance(LoginActivity.this);
                            preference.putString("user_id", jsonObject.getString("user_id"));
                            preference.putString("fullname", jsonObject.getString("fullname"));
                            preference.putString("image", jsonObject.getString("image"));
                            boolean complete = jsonObject.getString("complete_interest").equalsIgnoreCase("true");
                            // Any "complete_interest" other than "true" sends the user into the
                            // first profile step.
                            startActivity(new Intent(LoginActivity.this, complete ? DrawerHome.class : SelectCategory.class));
                            // Finishing keeps the login screen off the back stack.
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                Toast.makeText(LoginActivity.this, "Please try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("password", password);
                // Sent as whatever Global_data holds when Volley builds the body.
                params.put("device_token", Global_data.DEVICE_TOKEN);
                return params;
            }
        };
        // 30-second initial timeout with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
