/*
 * Shows a notification on/off toggle stored in preferences and a form for changing the password.
 * On open, the toggle takes its state from preferences, writes that state back, and announces it
 * in a toast. The save button stores the toggle again and validates the three password fields. If
 * a connection exists, SaveChanges then posts user_id, old password and new password. Only a reply
 * whose success is true acts further: it shows msg and sends the user to LoginActivity.
 */
package com.yd.groundmate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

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

public class Activity_Settings extends Activity {

	/**
	 * Refilled with the toggle's label on each save; nothing else in this class reads it.
	 */
	StringBuilder result;
	/**
	 * Set by the save handler just before SaveChanges and read later by getParams, so they must be
	 * assigned before the request is queued.
	 */
	String oldpass, newpass, confirmpass;
	private ToggleButton toggleButton1;
	private Button btn_save_settings;
	private EditText ed_old_pass, ed_new_pass, ed_confirm;
	ProgressHUD progressHUD;
	MediaPlayer mp;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		hideKeyBoard();
		mp = MediaPlayer.create(this, R.raw.blackberry);
		addListenerOnButtonClick();

		// **************** Back to Previous Page ***************
		findViewById(R.id.btn_backsettings).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						finish();

					}
				});

	}

	// **************** on Button Click ***************
	private void addListenerOnButtonClick() {

		toggleButton1 = (ToggleButton) findViewById(R.id.toggleButton2);
		btn_save_settings = (Button) findViewById(R.id.btn_save_settings);
		ed_old_pass = (EditText) findViewById(R.id.ed_oldpass_settings);
		ed_new_pass = (EditText) findViewById(R.id.ed_new_pass_settings);
		ed_confirm = (EditText) findViewById(R.id.ed_confirm_settings);
		// A key that has never been stored counts as "true", so the toggle then starts checked.
		toggleButton1.setChecked(SharedpreferenceUtility.getInstance(Activity_Settings.this)
				.getString("notification_status", "true").equals("true"));

		// Writes back the value just loaded, so a missing key becomes stored, and shows the state
		// as a toast each time the screen opens.
		if (toggleButton1.isChecked()) {
			SharedpreferenceUtility.getInstance(Activity_Settings.this)
					.putString(
							"notification_status",
							"true");
			Toast.makeText(Activity_Settings.this, "Notification ON",
					Toast.LENGTH_SHORT).show();

		} else {
			SharedpreferenceUtility.getInstance(Activity_Settings.this)
					.putString(
							"notification_status",
							"false");
			Toast.makeText(Activity_Settings.this, "Notification Off",
					Toast.LENGTH_SHORT).show();
		}

		btn_save_settings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mp.start();
				// is the ToggleButton is on or off
				result = new StringBuilder();
				result.append(toggleButton1.getText());
				// The toggle is saved on every press, before the password checks, so its new state
				// persists even when the password change is rejected.
				SharedpreferenceUtility.getInstance(Activity_Settings.this)
						.putString("notification_status",
								String.valueOf(toggleButton1.isChecked()));

				oldpass = ed_old_pass.getText().toString();
				newpass = ed_new_pass.getText().toString();
				confirmpass = ed_confirm.getText().toString();

				// Mismatch is tested first: new "abcd" with confirm "abce" stops here without the
				// length test.
				if (!newpass.equals(confirmpass)) {
					ed_new_pass.setError("Passwords are not same");
					ed_confirm.setError("Passwords are not same");
				}

				// All passwords need at least 4 characters
				else if (newpass.length() < 4 || confirmpass.length() < 4
						|| oldpass.length() < 4) {
					// Reached when the new entries match but any of the three is under 4
					// characters, e.g. old "12" with new and confirm "abcd"; the errors mark only
					// the new and confirm fields even when the old one is short.
					ed_new_pass.setError("Invalid Password");
					ed_confirm.setError("Invalid Password");
				}

				else {
					// Only a matching set of long-enough entries reaches the connection check.
					if (AppStatus.getInstance(Activity_Settings.this)
							.isOnline()) {

						SaveChanges();
					} else {

						Alert_show
								.show_errormsg("Alert",
										"Please Check Your Internet Connection",
										Activity_Settings.this);

					}

				}
			}
		});
	}

	/**
	 * Posts the change-password request behind a loading dialog. A true success shows the server's
	 * msg, opens LoginActivity and finishes this screen, while other replies and network errors
	 * only close the dialog.
	 */
	private void SaveChanges() {
		final ACProgressFlower dialog = new ACProgressFlower.Builder(this)
				.direction(ACProgressConstant.DIRECT_CLOCKWISE)
				.themeColor(Color.WHITE).text("Loading....")
				.fadeColor(Color.DKGRAY).build();
		dialog.show();
		StringRequest stringRequest1 = new StringRequest(Request.Method.POST,
				"https://sportsbuddy.example/webservice/change_password.php",
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dialog.dismiss();
						try {

							JSONObject jsonObject = new JSONObject(response);
							String success = jsonObject.getString("success");
							String msg = jsonObject.getString("msg");
							if (success.equalsIgnoreCase("true")) {

								Toast.makeText(getApplication(),
										msg, Toast.LENGTH_LONG).show();
								Intent intent = new Intent(Activity_Settings.this,	LoginActivity.class);
								startActivity(intent);
								finish();
							}
						} catch (JSONException e) {
							// The second argument is a literal string; the stack trace on the next
							// line carries the actual detail.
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

			@Override
			protected Map<String, String> getParams() {
				// Read when the body is built; an absent user_id is sent as an empty string.
				String userid = SharedpreferenceUtility.getInstance(
						Activity_Settings.this).getString(
						"user_id", "");

				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", userid);
				params.put("oldpassword", oldpass);
				params.put("password", newpass);

				return params;
			}

		};
		// Gives a 30000 ms timeout with Volley's default retries and backoff multiplier.
		stringRequest1.setRetryPolicy(new DefaultRetryPolicy(30000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestQueue requestQueue1 = Volley.newRequestQueue(Activity_Settings.this);
		requestQueue1.add(stringRequest1);
	}

	// **************** Hiding KeyBoard ****************

	public void hideKeyBoard() {

		// Keeps the keyboard from opening on entry and dismisses it from the focused view if one
		// exists; with nothing focused it returns after setting the window mode.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		View v = getCurrentFocus();
		if (v == null)
			return;

		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

	}

}
