/*
 * A password-reset screen. Tapping submit checks connectivity and then checkAllField, which
 * validates the e-mail field and stores its text in email. After that, forgotWebserviceCall sends
 * the stored value to Constants.URL_FORGOTPASSWORD. A "true" reply shows the server message, opens
 * LoginActivity and closes this screen. Any other reply shows the message and stays. onDestroy
 * releases the click sound and stops the request queue.
 */
package com.yd.groundmate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.yd.groundmate.Utils.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends Activity {
    public EditText editEmail;
    public String email;
    public TextInputLayout errorForgot;
    public ProgressHUD progressHUD;
    public TextView submit;
    MediaPlayer mp;
    /**
     * Created on the first submit, reused for later ones and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        hideKeyBoard();
        mp = MediaPlayer.create(this, R.raw.blackberry);

        this.errorForgot = ((TextInputLayout) findViewById(R.id.input_layout_email));
        this.editEmail = ((EditText) findViewById(R.id.edt_email));
        this.submit = ((TextView) findViewById(R.id.txt_forgot));

        this.submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mp.start();
                if (AppStatus.getInstance(ForgotPasswordActivity.this).isOnline()) {
                    // checkAllField must run before the request, because it sets the email field
                    // that forgotWebserviceCall reads.
                    if (checkAllField() == true) {
                        try {
                            forgotWebserviceCall();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(ForgotPasswordActivity.this, R.string.err_internet_connect, Toast.LENGTH_LONG).show();

                }

            }
        });


    }

    private void forgotWebserviceCall() {
        // The spinner is dismissed on every response and error path. Some paths call dismiss more
        // than once, which does nothing on a dialog that is already closed.
        final ACProgressFlower dialog=new ACProgressFlower.Builder(this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE).text("Loading....")
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
        // The e-mail is sent in the query string, so characters such as '+' or '&' must be escaped
        String encodedEmail;
        try {
            encodedEmail = URLEncoder.encode(email, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this fallback to the raw text is
            // not reached in practice.
            encodedEmail = email;
        }
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET
                , Constants.URL_FORGOTPASSWORD + "?email=" + encodedEmail
                , new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try {
                    Log.v("signUp Response", response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        String success = jsonObject.getString("success");
                        String msg = jsonObject.getString("msg");

                        if (success.equalsIgnoreCase("true")) {
                            // The server's own msg is shown before moving to the login screen, and
                            // finish keeps this screen out of the back stack.
                            Toast.makeText(getApplication(), msg.toString(), Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                            startActivity(intent);
                            ForgotPasswordActivity.this.finish();
                        } else {
                            dialog.dismiss();
                            Toast.makeText(getApplication(), msg.toString(), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(getApplication(), "Please try again.....", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {

                    // A reply that is not valid JSON is only printed; the dismiss below still
                    // closes the spinner.
                    e.printStackTrace();
                }
                dialog.dismiss();

            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Progress reset
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> hm = new HashMap<>();
                hm.put("email", email);
                return hm;

            }
        };

        // Allows 30000 ms for the first attempt, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(ForgotPasswordActivity.this);
        }
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // mp is released here because the click handler holds it for the whole life of the
        // activity.
        if (mp != null) {
            mp.release();
        }
        if (requestQueue != null) {
            // Stops the queue's dispatcher threads when the screen is destroyed.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Only checks that the field is not empty, so a single space passes. Success clears any
     * earlier error shown under the field.
     */
    private boolean checkAllField() {

        email = this.editEmail.getText().toString();


        boolean bool;
        if (!email.isEmpty()) {
            this.errorForgot.setErrorEnabled(false);

            bool = true;
        } else {
            bool = false;
            this.errorForgot.setError(getString(R.string.err_emptyemail));
        }

        return bool;
    }

    /**
     * Called in onCreate, before any view has focus, so there mostly the window's keep-hidden flag
     * takes effect.
     */
    public void hideKeyBoard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            inputManager.hideSoftInputFromWindow(
                    focusedView.getWindowToken(), 0);
        }

    }
}
