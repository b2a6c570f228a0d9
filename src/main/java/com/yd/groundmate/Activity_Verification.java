/*
 * Activates an account by sending a code the user enters together with the email stored at signup,
 * or asks the server to resend that code. onCreate binds the views, registers this activity as the
 * listener for the send, resend and image controls, and loads signup_email from preferences. Both
 * requests are GETs that carry that email in the query string. A successful activation records a
 * flag in preferences and moves to LoginActivity, while a resend only reports the server's
 * message. Each network action is gated on AppStatus reporting a connection.
 */
package com.yd.groundmate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.yd.groundmate.Utils.SharedpreferenceUtility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Verification extends Activity implements OnClickListener {

	private EditText ed_email,ed_code;
	Intent intent;
	private ImageButton next_btn;
	private TextView txt_send, txt_resend;
	ProgressHUD progressHUD;
	/**
	 * get_email is loaded once in onCreate; get_verifycode is refreshed from the field each time a
	 * code is sent.
	 */
	String get_email, get_verifycode;
	MediaPlayer  mp;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity__verification);
		mp = MediaPlayer.create(this, R.raw.blackberry);
		BingWidgets();
		Onclick();
		// A missing preference yields an empty email, which is then sent as an empty query value.
		get_email=SharedpreferenceUtility.getInstance (Activity_Verification.this).getString("signup_email", "");
		//**************** Back to home page ***************
		
		findViewById(R.id.btn_backverification).setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						mp.start();
						hideKeyBoard();
						finish();

					}
				});

	}

	private void Onclick() {
		txt_send.setOnClickListener(this);
		txt_resend.setOnClickListener(this);
		next_btn.setOnClickListener(this);

	}

	private void BingWidgets() {
		txt_resend = (TextView) findViewById(R.id.txt_resend_verify);
		txt_send = (TextView) findViewById(R.id.txt_send_verify);
		ed_code = (EditText) findViewById(R.id.ed_verify_code);
		ed_email = (EditText) findViewById(R.id.ed_verify_email);
		next_btn = (ImageButton) findViewById(R.id.img_verify_nextbtn);
	}

	/**
	 * Dispatches on view id. Only the two text links have cases, so a tap on the image button
	 * reaches default and does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_resend_verify:
			mp.start();
			if (AppStatus.getInstance(Activity_Verification.this).isOnline())

			{
                // The entered code is cleared before requesting a new one, so the user must type
                // the fresh code before sending.
                ed_code.setText("");
				ResndVerificationCode();
			}
			else
			{
				Alert_show.show_errormsg("Alert","Please Check Your Internet Connection", Activity_Verification.this);
			}
			break;

		case R.id.txt_send_verify:
			mp.start();
			try {
				// An empty field shows a prompt instead of calling the server, and the surrounding
				// catch shows the same prompt for any exception raised while checking.
				if(!ed_code.getText().toString().equalsIgnoreCase(""))
				{
					if(AppStatus.getInstance(Activity_Verification.this).isOnline())
				    {
					  SendVerificationCode();  
				    }
					else
				    {
						Alert_show.show_errormsg("Alert","Please Check Your Internet Connection", Activity_Verification.this);
				    }
				}
				else
				{
					Toast.makeText(getApplication(), "Please enter your verification code", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Toast.makeText(getApplication(), "Please enter your verification code", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	private void SendVerificationCode() {
		final ACProgressFlower dialog = new ACProgressFlower.Builder(this)
				.direction(ACProgressConstant.DIRECT_CLOCKWISE)
				.themeColor(Color.WHITE).text("Loading....")
				.fadeColor(Color.DKGRAY).build();
		dialog.show();
		String sendcode = "https://sportsbuddy.example/webservice/active_account.php";
		 get_verifycode=ed_code.getText().toString();
		StringRequest stringRequest = new StringRequest(
				Request.Method.GET, sendcode+"?email="+Uri.encode(get_email)+"&code="+Uri.encode(get_verifycode),
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dialog.dismiss();
						try {

							JSONObject jsonObject = new JSONObject(response);
							String success = jsonObject.getString("success");
							String msg = jsonObject.getString("msg");
							// On success, stores "true" under the key "veification" and opens
							// LoginActivity; any other reply keeps the user here and shows msg.
							if (success.equalsIgnoreCase("true")) {

								Toast.makeText(getApplication(),
									msg,Toast.LENGTH_LONG).show();
								SharedpreferenceUtility.getInstance (Activity_Verification.this).putString("veification", "true");

								intent = new Intent(Activity_Verification.this,LoginActivity.class);
								startActivity(intent);
								finish();
							} else
							{
								Toast.makeText(getApplication(),
										msg, Toast.LENGTH_LONG).show();
							}

							
						} catch (JSONException e) {
							Log.e("Activity Exception", "e.getMessage");
							e.printStackTrace();
						}

					}
				}, new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
					}
				}) {
		};

		stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		requestQueue.add(stringRequest);

	}

	/**
	 * Checks the connection again although its caller already did; offline at this point shows a
	 * string resource in a toast instead of the alert dialog.
	 */
	private void ResndVerificationCode() {

		if (AppStatus.getInstance(Activity_Verification.this).isOnline()) {
			final ACProgressFlower dialog = new ACProgressFlower.Builder(this)
					.direction(ACProgressConstant.DIRECT_CLOCKWISE)
					.themeColor(Color.WHITE).text("Loading....")
					.fadeColor(Color.DKGRAY).build();
			dialog.show();
			StringRequest stringRequest = new StringRequest(
					Request.Method.GET, "https://sportsbuddy.example/webservice/resend_code.php"+"?email="+Uri.encode(get_email),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dialog.dismiss();

							try {
								JSONObject jsonObject = new JSONObject(response);
								// Logs the raw reply under an error tag before reading its fields.
								Log.e("Activity Exception", response);
								String success = jsonObject.getString("success");
								String msg = jsonObject.getString("msg");
								// Both outcomes show the server's msg as a short toast, so the
								// success value changes nothing visible here.
								if (success.equalsIgnoreCase("true")) {
									Toast.makeText(Activity_Verification.this, msg.toString() , Toast.LENGTH_SHORT).show();
								}else 
								{
									Toast.makeText(Activity_Verification.this, msg.toString() , Toast.LENGTH_SHORT).show();
								}

							} catch (JSONException e) {
								Log.e("Activity Exception", "e.getMessage");
								e.printStackTrace();
							}
							dialog.dismiss();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dialog.dismiss();
							// Unlike the other requests in this class, a network failure is
							// reported to the user, prefixed with "error".
							Toast.makeText(Activity_Verification.this, "error"+ error.getMessage(), Toast.LENGTH_LONG).show();
						}
					}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> params = new HashMap<String, String>();
					return params;
				}
			};

			stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			RequestQueue requestQueue = Volley.newRequestQueue(this);
			requestQueue.add(stringRequest);
		} else {
			Toast.makeText(Activity_Verification.this, R.string.err_internet_connect,Toast.LENGTH_LONG).show();
		}

	}

	
	//**************** Hiding KeyBoard ****************
	
		public void hideKeyBoard() {

			// Requests a hidden keyboard for the window and, when a view has focus, closes the
			// keyboard for that view's window token.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			View v = getCurrentFocus();
			if (v == null)
				return;

			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

		}
}
