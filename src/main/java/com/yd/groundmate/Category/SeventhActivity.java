/*
 * Collects the status line and, on Done, posts the earlier answers kept in preferences together
 * with the interests saved in the local database. onCreate wires the dot, back and done views to
 * one listener and refills the status from "statusnew". onClick either opens an earlier step or,
 * once the status is non-empty and the device is online, calls submitProfile. submitProfile picks
 * the endpoint and builds the form body through profileParams before the progress dialog shows. A
 * "success" of "true" marks the step done and returns to DrawerHome.
 */
package com.yd.groundmate.Category;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.yd.groundmate.DrawerHome;
import com.yd.groundmate.R;
import com.yd.groundmate.Utils.AppStatus;
import com.yd.groundmate.Utils.Constants;
import com.yd.groundmate.Utils.DatabaseAdapter;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Step seven, the last one: a one-line status, then Done sends the answers of every step and the
 * saved interests. When the profile is being edited ("editprofile" is "true") they go to
 * update_profile with the account details UserProfile stored, otherwise to complete_intrest.
 */
public class SeventhActivity extends Activity implements View.OnClickListener {
	/**
	 * Its trimmed text is both the emptiness check on Done and the "status" value sent.
	 */
	EditText editStatus;
	MediaPlayer mp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seventh_dot);
		mp = MediaPlayer.create(this, R.raw.blackberry);
		// Six dots for the earlier steps, the back button and Done share this activity as
		// listener; onClick tells them apart by id.
		int[] dots = {R.id.first_dot, R.id.second_dot, R.id.third_dot, R.id.fourth_dot, R.id.fifth_dot,
				R.id.sixth_dot, R.id.backbtn_seventhdot, R.id.txt_done};
		for (int id : dots) {
			findViewById(id).setOnClickListener(this);
		}
		editStatus = (EditText) findViewById(R.id.et_status);
		editStatus.setText(SharedpreferenceUtility.getInstance(this).getString("statusnew", ""));
	}

	@Override
	public void onClick(View view) {
		mp.start();
		// Stays null for Back and Done, so only a dot case reaches the startActivity after the
		// switch.
		Class<?> step = null;
		switch (view.getId()) {
		// Dots for earlier steps open without any check, as on step six.
		case R.id.first_dot:
			step = SelectCategory.class;
			break;
		case R.id.second_dot:
			step = SecondActivity.class;
			break;
		case R.id.third_dot:
			step = ThirdActivity.class;
			break;
		case R.id.fourth_dot:
			step = FourthActivity.class;
			break;
		case R.id.fifth_dot:
			step = FifthActivity.class;
			break;
		case R.id.sixth_dot:
			step = SixthActivity.class;
			break;
		case R.id.backbtn_seventhdot:
			finish();
			break;
		case R.id.txt_done:
			// Trimming makes a status of only spaces count as empty.
			if (editStatus.getText().toString().trim().isEmpty()) {
				Toast.makeText(this, "Please write your status", Toast.LENGTH_SHORT).show();
			} else if (!AppStatus.getInstance(this).isOnline()) {
				Toast.makeText(this, R.string.err_internet_connect, Toast.LENGTH_LONG).show();
			} else {
				submitProfile();
			}
			break;
		}
		if (step != null) {
			startActivity(new Intent(this, step));
		}
	}

	/**
	 * Builds the form body: eight entries for both endpoints, five account entries only when edit
	 * is true, and "interest" as one JSON array string. Missing preferences are sent as empty
	 * strings, not left out.
	 */
	private Map<String, String> profileParams(boolean edit) throws JSONException {
		SharedpreferenceUtility preference = SharedpreferenceUtility.getInstance(this);
		Map<String, String> params = new HashMap<>();
		// Preference keys and form keys differ, e.g. "socialwork" goes out as "about1"; rename
		// both sides of a pair together.
		params.put("user_id", preference.getString("user_id", ""));
		params.put("about1", preference.getString("socialwork", ""));
		params.put("about2", preference.getString("partylover", ""));
		params.put("place_or_equipment", preference.getString("placeand_equipment", ""));
		params.put("activity_day", preference.getString("activity_day", ""));
		params.put("activity_time", preference.getString("activity_time", ""));
		params.put("stay", preference.getString("you_stay_with", ""));
		// Read from the field, not from preferences, so the text on screen is what is sent.
		params.put("status", editStatus.getText().toString().trim());
		if (edit) {
			params.put("fullname", preference.getString("sendfullname", ""));
			params.put("email", preference.getString("sendemail", ""));
			params.put("gender", preference.getString("sendgender", ""));
			params.put("occupation", preference.getString("sendoccupation", ""));
			params.put("dob", preference.getString("senddob", ""));
		}
		JSONArray interest = new JSONArray();
		Cursor cursor = new DatabaseAdapter(this).getAllMycarteDetails();
		// moveToNext starts before the first row, so every row becomes one object; an empty table
		// gives "[]".
		while (cursor.moveToNext()) {
			interest.put(new JSONObject()
					.put("category_id", cursor.getString(cursor.getColumnIndex(DatabaseAdapter.KEY_MY_CATEGORY_ID)))
					.put("category_name", cursor.getString(cursor.getColumnIndex(DatabaseAdapter.KEY_MY_CATEGORY_NAME)))
					.put("subcategory_id", cursor.getString(cursor.getColumnIndex(DatabaseAdapter.KEY_MY_SUBCATEGORY_ID)))
					.put("subcategory_name", cursor.getString(cursor.getColumnIndex(DatabaseAdapter.KEY_MY_SUBCATEGORY_NAME)))
					.put("lavel", cursor.getString(cursor.getColumnIndex(DatabaseAdapter.KEY_MY_PROFICIENCY_LEVEL))));
		}
		cursor.close();
		// The array goes as a single string value, not as separate form fields.
		params.put("interest", interest.toString());
		return params;
	}

	private void submitProfile() {
		// Any case of "true" selects the edit path; a missing key reads as "" and selects
		// complete_intrest.
		final boolean edit = SharedpreferenceUtility.getInstance(this).getString("editprofile", "").equalsIgnoreCase("true");
		final Map<String, String> params;
		try {
			// Built before the dialog appears, so a JSONException only prints a stack trace and
			// returns, with nothing shown and nothing sent.
			params = profileParams(edit);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		final ACProgressFlower dialog = new ACProgressFlower.Builder(this)
				.direction(ACProgressConstant.DIRECT_CLOCKWISE)
				.themeColor(Color.WHITE).text("Loading....")
				.fadeColor(Color.DKGRAY).build();
		dialog.show();
		// Same flag as profileParams, so the account entries only go with the update request.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				edit ? Constants.URL_UPDATE_PROFILE : Constants.URL_COMPLETEINTEREST,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Dismissed first so the dialog closes even if parsing below fails.
						dialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(response);
							// The message is shown before the success check, so failures show it
							// too; a missing "msg" or "success" key throws and skips navigation.
							Toast.makeText(SeventhActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
							if (jsonObject.getString("success").equalsIgnoreCase("true")) {
								SharedpreferenceUtility.getInstance(SeventhActivity.this).putString("seventhstep", "true");
								// Reset so a later pass through the steps posts to
								// complete_intrest unless the flag is set again.
								SharedpreferenceUtility.getInstance(SeventhActivity.this).putString("editprofile", "false");
								Intent intent = new Intent(SeventhActivity.this, DrawerHome.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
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
				Toast.makeText(SeventhActivity.this, "Please try again", Toast.LENGTH_LONG).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		Volley.newRequestQueue(this).add(stringRequest);
	}
}
