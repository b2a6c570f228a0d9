/*
 * Lets a signed-in user give a star rating with an optional written review and posts both to the
 * server. onCreate wires the back and submit buttons, and submit stores the bar's value in the
 * rating field. After checking for a nonzero rating and a connection, SendRateCalling copies the
 * review text into its field and queues a POST, whose getParams reads those two fields plus the
 * stored user_id. A true success reply opens DrawerHome and any other parsed reply shows its msg,
 * and both close this screen.
 */
package com.yd.groundmate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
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

public class Activity_RatethisAppp extends Activity {

	RatingBar ratingbar;
	Button btn_rate_submit;
	ProgressHUD progressHUD;
	/**
	 * rating is set by the submit handler before SendRateCalling queues the request, so getParams
	 * sends the value chosen on that press.
	 */
	String user_id, rating;
	EditText ed_review;
	String  review = "";
	MediaPlayer  mp;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ratethisapp);
		// One player is created per screen and reused by both click handlers.
		mp = MediaPlayer.create(this, R.raw.blackberry);
		ed_review = (EditText)findViewById(R.id.ed_review);
		hideKeyBoard();

		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		btn_rate_submit = (Button) findViewById(R.id.btn_rate_submit);

		// Tints the third layer of the bar's progress drawable yellow with SRC_ATOP, so the colour
		// keeps that layer's own star shapes.
		LayerDrawable stars = (LayerDrawable) ratingbar
				.getProgressDrawable();
		stars.getDrawable(2).setColorFilter(Color.YELLOW,
				PorterDuff.Mode.SRC_ATOP);
		
		//**************** Back to home page ***************
		
		findViewById(R.id.img_tnc_back).setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						hideKeyBoard();
						mp.start();
						finish();

					}
				});

		findViewById(R.id.btn_rate_submit).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mp.start();
						// getRating returns a float, so an untouched bar becomes "0.0" and a
						// three-and-a-half-star choice becomes "3.5", which is the exact text
						// posted.
						rating = String.valueOf(ratingbar.getRating());
						if (rating.equalsIgnoreCase("0.0") ){
                             Alert_show.show_infomsg("Please rate us", Activity_RatethisAppp.this);
						}
						
						else if (AppStatus.getInstance(
								Activity_RatethisAppp.this).isOnline()) {
							SendRateCalling();
						} 
						else {
							Alert_show.show_infomsg(
									"Please Check Your Internet Connection",
									Activity_RatethisAppp.this);
						}

					}
				});
	}

	

	private void SendRateCalling() {
		// The review is read at send time, so an empty box posts an empty review string.
		review = ed_review.getText().toString();
		final ACProgressFlower dialog = new ACProgressFlower.Builder(this)
				.direction(ACProgressConstant.DIRECT_CLOCKWISE)
				.themeColor(Color.WHITE).text("Loading....")
				.fadeColor(Color.DKGRAY).build();
		dialog.show();
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://sportsbuddy.example/webservice/give_rating.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						// Dismissed before parsing so the dialog closes even when the reply is not
						// JSON; in that case the exception is only printed and the screen stays
						// open.
						dialog.dismiss();
						try {

							JSONObject jsonObject = new JSONObject(response);
							String success = jsonObject.getString("success");
							String msg = jsonObject.getString("msg");
							// Compared ignoring case, so "TRUE" also counts as success.
							if (success.equalsIgnoreCase("true")) {
								Intent intent = new Intent(
										Activity_RatethisAppp.this,
										DrawerHome.class);
								startActivity(intent);
								finish();

							} else

							{
								Toast.makeText(Activity_RatethisAppp.this,
										msg.toString(), Toast.LENGTH_SHORT).show();
								finish();
							}

						} catch (JSONException e) {
							e.printStackTrace();

						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						dialog.dismiss();

					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				// getParams runs when Volley builds the request body, so the user id is read then;
				// if none is stored, an empty string is posted.
				user_id = SharedpreferenceUtility
						.getInstance(Activity_RatethisAppp.this).getString(
								"user_id", "");

				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", user_id);
				params.put("rating", rating);
				params.put("review", review);

				return params;
			}
		};
		// Sets a 30000 ms timeout with Volley's default retry count and backoff multiplier.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Each submission creates its own request queue.
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		requestQueue.add(stringRequest);

	}
	
	//**************** Hiding KeyBoard ****************
	
		public void hideKeyBoard() {

			// Sets the window to start with the keyboard hidden, then closes the keyboard on the
			// focused view's window; with no focused view only the window mode changes.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			View v = getCurrentFocus();
			if (v == null)
				return;

			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

		}
}
