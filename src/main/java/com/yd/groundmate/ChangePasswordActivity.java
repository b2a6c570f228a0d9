/*
 * Screen where a user changes their password. It reads a stored user id when created, checks the
 * three password fields in a fixed order on each submit tap, and sends the old and new passwords
 * to the change-password endpoint with a Volley POST while a spinner is shown. The click handler
 * writes the entered text into instance fields, and the request's getParams reads them back when
 * the body is built. A success reply shows the server's message and closes the screen. Any other
 * reply only shows the message, so the user can try again.
 */
package com.yd.groundmate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

public class ChangePasswordActivity extends Activity{

    EditText editcurrentpassword,editnewpassword,editconfirmnewpass;
    TextView txtSubmit;
    ImageView back;
    /**
     * Filled from the edit fields on every submit tap and read later by getParams, so the request
     * carries the values from the most recent tap.
     */
    String currentpassword,newpassword,confirmpassword;

    public ProgressHUD progressHUD;

    String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        // Created once per screen and replayed on each submit tap, whether or not validation
        // passes.
        final MediaPlayer mp = MediaPlayer.create(this,R.raw.blackberry);

        // Read only once, in onCreate, so a change to the stored id while this screen is open is
        // not seen by the request.
        user_id = SharedpreferenceUtility.getInstance(this).getString("user_id", "");

        progressHUD = new ProgressHUD(ChangePasswordActivity.this);

        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before finishing, so it does not stay up over the previous
                // screen.
                hideKeyBoard();
                finish();
            }
        });

        editcurrentpassword = (EditText)findViewById(R.id.edt_old_password);
        editnewpassword= (EditText)findViewById(R.id.edt_new_password);
        editconfirmnewpass = (EditText)findViewById(R.id.edt_confrm_password);


        // Sets the window's soft input mode to hidden at start-up; no view has focus yet, so the
        // explicit hide inside the method is skipped.
        hideKeyBoard();

        txtSubmit = (TextView)findViewById(R.id.txt_submit);
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp.start();
                currentpassword = editcurrentpassword.getText().toString();
                newpassword = editnewpassword.getText().toString();
                confirmpassword = editconfirmnewpass.getText().toString();

                // The checks run in order and only the first failure is reported. For example, old
                // "abcd" and new "abc" fail the 4 to 16 length check, so the confirm field is
                // never looked at.
                if(currentpassword.length()== 0)
                {editcurrentpassword.requestFocus();
                    Toast.makeText(getApplication(),"Please Enter Old Password",Toast.LENGTH_LONG).show();
                }
                else if(newpassword.length() == 0)
                {editnewpassword.requestFocus();
                    Toast.makeText(getApplication(),"Please Enter New Password ",Toast.LENGTH_LONG).show();
                }

                else if (! ((newpassword.length() >= 4) && (newpassword.length() <= 16)))
                {
                    editnewpassword.requestFocus();
                    Toast.makeText(getApplication(),R.string.err_passwordlength,Toast.LENGTH_LONG).show();
                }

                else if(confirmpassword.length() == 0)
                {editconfirmnewpass.requestFocus();
                    Toast.makeText(getApplication(),"Please Enter Confirm Password",Toast.LENGTH_LONG).show();
                }

                else if(newpassword.equals(currentpassword))
                {editconfirmnewpass.requestFocus();
                    Toast.makeText(getApplication(),"New password should not be same as old password",Toast.LENGTH_LONG).show();
                }

                else if(!newpassword.equals(confirmpassword))
                {  editconfirmnewpass.requestFocus();
                    Toast.makeText(getApplication(), R.string.err_passwordnotmatch, Toast.LENGTH_LONG).show();
                }
                else{

                    ChangePasswordTask();
                }
            }

            // Checks connectivity before building any dialog or request; when offline, only a
            // toast is shown.
            private void ChangePasswordTask() {
                if(AppStatus.getInstance(ChangePasswordActivity.this).isOnline()) {

                    final ACProgressFlower dialog = new ACProgressFlower.Builder(ChangePasswordActivity.this)
                            .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                            .themeColor(Color.WHITE)
                            .text("Loading....")
                            .fadeColor(Color.DKGRAY).build();
                    dialog.show();

                    // Request a string response from the provided URL.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.URL_CHANGE_PASSWORD,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        Log.d("ChangePassword Response",jsonObject.toString());

                                        if(jsonObject !=null) {
                                            // The success flag is compared as the text "true". If
                                            // the "success" or "msg" key is missing, getString
                                            // throws JSONException, which is only printed, so the
                                            // user sees no message.
                                            if(jsonObject.getString("success").equals("true"))
                                            {
                                                String message= jsonObject.getString("msg");
                                                Toast.makeText(getApplication(),message,Toast.LENGTH_LONG).show();
                                                finish();
                                            }
                                            else
                                            {
                                                String message= jsonObject.getString("msg");
                                                Toast.makeText(getApplication(),message,Toast.LENGTH_LONG).show();
                                            }
                                        }
                                        else {
                                            Toast.makeText(getApplication(),"Please try after sometime",Toast.LENGTH_LONG).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Placed after the try/catch so the spinner is dismissed even
                                    // when parsing fails. On success, finish() has already been
                                    // called, but the dismiss still runs.
                                    dialog.dismiss();

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network failures and timeouts arrive here. The spinner is closed,
                            // and Volley's error message is added to the toast, which may be null.
                            dialog.dismiss();
                            Toast.makeText(ChangePasswordActivity.this, "error" + error.getMessage(), Toast.LENGTH_LONG).show();

                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("user_id",user_id);
                            params.put("oldpassword",currentpassword);
                            params.put("password",newpassword);

                            return params;
                        }
                    };


                    // Each attempt waits up to 30000 ms, with Volley's default retry count and
                    // backoff multiplier.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // A new request queue is created for every submit that passes validation and
                    // the connectivity check.
                    RequestQueue requestQueue = Volley.newRequestQueue(ChangePasswordActivity.this);
                    requestQueue.add(stringRequest);
                } else {
                    //If not connected to network
                    Toast.makeText(ChangePasswordActivity.this, R.string.err_internet_connect, Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Hides the soft keyboard in two ways: it sets the window's input mode for later focus
     * changes, and it closes any keyboard already attached to the focused view.
     */
    public void hideKeyBoard()
    {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus returns null when no view has focus; in that case only the input-mode
        // change applies.
        View v = getCurrentFocus();
        if (v != null)
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }
}
