/*
 * Shows one activity's details from the launching intent's extras and lets the user open its
 * participant list or ask the server to join it. onCreate fills the text views once, and onClick
 * routes the three tappable views, each playing the shared click sound first. Joining goes through
 * callJoinAct, which sends a Volley POST and reports the server's message in a dialog. The
 * activity id read in onCreate keys both the participant screen and the join request, so onCreate
 * must run before any click.
 */
package com.yd.groundmate;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.yd.groundmate.Utils.AppStatus;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewDetail extends Activity implements View.OnClickListener{

	ImageView back_arrow;

	TextView txt_discrip;
	TextView txt_viewparticipants;
	TextView txt_joinact;
	TextView txt_no_ofpart;
	TextView txt_location;
	TextView txt_time;
	TextView txt_date;
	TextView txt_subcat;
	TextView txt_category;
	TextView txt_creatorname;
	/**
	 * Reused by the participants click for its outgoing intent; onCreate reads its incoming extras
	 * through a local of the same name instead.
	 */
	Intent intent;
	String user_id;
	MediaPlayer mp;
	/**
	 * The creator's user id, compared with the signed-in user's id so that a creator cannot join
	 * their own activity.
	 */
	String other_USERID;
	String remaining_of_participants;
	/**
	 * The server id of the shown activity, forwarded under the key "activityid" and sent as the
	 * activity_id query parameter.
	 */
	String activity_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_detail);
		mp=MediaPlayer.create(ViewDetail.this, R.raw.blackberry);
		
		txt_discrip=(TextView)findViewById(R.id.txt_discrip);
		txt_viewparticipants=(TextView)findViewById(R.id.txt_viewparticipants);
		txt_joinact=(TextView)findViewById(R.id.txt_joinact);
		txt_no_ofpart=(TextView)findViewById(R.id.txt_no_ofpart);
		txt_location=(TextView)findViewById(R.id.txt_location);
		txt_time=(TextView)findViewById(R.id.txt_time);
		txt_date=(TextView)findViewById(R.id.txt_date);
		txt_subcat=(TextView)findViewById(R.id.txt_subcat);
		txt_category=(TextView)findViewById(R.id.txt_category);
		txt_creatorname=(TextView)findViewById(R.id.txt_creatorname);
		back_arrow=(ImageView)findViewById(R.id.back_arrow);
		
		txt_viewparticipants.setOnClickListener(this);
		txt_joinact.setOnClickListener(this);
		back_arrow.setOnClickListener(this);
		
		Intent intent=getIntent();
		
		String date=intent.getStringExtra("date");
		
		// The "date" extra is expected as year-month-day with three hyphen-separated parts, which
		// are reordered to day-month-year.
		String [] d=date.split("-");
		String year=d[0];
		String month=d[1];
		String day=d[2];
		String newDate=day+"-"+month+"-"+year;
		
		try
		{
			// Pads a single-digit day and month to two digits: "2017-3-5" becomes "5-3-2017", this
			// check gives "05-3-2017", then the hyphen at index 4 gives "05-03-2017".
			if(newDate.charAt(1)=='-')
			{
				newDate="0"+newDate;
			}
			
			// Runs after the day padding, so index 4 holds a hyphen only when the month has one
			// digit.
			if(newDate.charAt(4)=='-')
			{
				newDate=newDate.substring(0,3)+"0"+newDate.substring(3);
			}
			txt_date.setText(newDate);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		txt_discrip.setText(UserProfile.upperCaseFirst(intent.getStringExtra("discription")));
		txt_location.setText(UserProfile.upperCaseFirst(intent.getStringExtra("location")).trim());
		txt_time.setText(intent.getStringExtra("time"));
		other_USERID	=intent.getStringExtra("other_userid");
		txt_subcat.setText(UserProfile.upperCaseAllFirst(intent.getStringExtra("subcategory")));
		txt_creatorname.setText(UserProfile.upperCaseAllFirst(intent.getStringExtra("creator")));
		remaining_of_participants=intent.getStringExtra("remaining_of_participants");
		activity_id=intent.getStringExtra("activity_id");
		
		txt_no_ofpart.setText(intent.getStringExtra("no_of_participants"));
		
		String categroy=intent.getStringExtra("category_id");
		
		// Maps category ids "1" to "7" to display names; any other id leaves the category view
		// with its layout text.
		if(categroy.equalsIgnoreCase("1"))
		{
			txt_category.setText("Games & Sports");
		}
		
		else if(categroy.equalsIgnoreCase("2"))
		{
			txt_category.setText("Team Games");
		}
		else if(categroy.equalsIgnoreCase("3"))
		{
			txt_category.setText("Board Games");
		}
		else if(categroy.equalsIgnoreCase("4"))
		{
			txt_category.setText("Card Games");
		}
		else if(categroy.equalsIgnoreCase("5"))
		{
			txt_category.setText("Fitness");
		}
		else if(categroy.equalsIgnoreCase("6"))
		{
			txt_category.setText("Music & Dance");
		}
		else if(categroy.equalsIgnoreCase("7"))
		{
			txt_category.setText("Creative Art");
		}
		
		
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		
		case R.id.back_arrow:
			mp.start();
			finish();
			
			break;
			
			
		case R.id.txt_viewparticipants:
			mp.start();
			intent =new Intent(ViewDetail.this, ViewParticipantDetail.class);
			intent.putExtra("activityid", activity_id);
			startActivity(intent);
			break;
			
		case R.id.txt_joinact:

			mp.start();
			user_id = SharedpreferenceUtility.getInstance(ViewDetail.this)
					.getString("user_id", "");
			
			// Compares the stored id, empty if none is stored, with the creator's id ignoring
			// case; only a different user goes on to the connectivity check.
			if (!user_id.equalsIgnoreCase(other_USERID)) 
			{
				v.playSoundEffect(SoundEffectConstants.CLICK);
				if (AppStatus.getInstance(ViewDetail.this).isOnline())
				{
					callJoinAct();
				}
				
				else
				{
					Alert_show.show_errormsg("Alert",
					"Please Check Your Internet Connection",
					ViewDetail.this);
				}
			}
		 	
			else
			{
					Alert_show.show_errormsg("Info",
					"Yon can't join your own created activity",
					ViewDetail.this);

			}
	
		break;
		
		
		default:
			break;
		
		}
	}
	private void callJoinAct() {

		// user_id and activity_id travel as URL query parameters even though the method is POST;
		// the request has no body.
		String Listurl = "https://activityapp.example/webservice/join_activity.php?user_id=";

		user_id = SharedpreferenceUtility.getInstance(ViewDetail.this).getString("user_id", "");
		String url = Listurl + user_id + "&activity_id=" + activity_id ;
		StringRequest stringRequest = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
				@Override
				public void onResponse(final String response) {
					System.out.println("response" +response);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response);
						// Both outcomes show the server's msg the same way; a reply that is not
						// JSON or lacks either key is only logged, so the user sees no dialog.
						String success = jsonObject.getString("success");						
						String msg = jsonObject.getString("msg");
						if (success.equalsIgnoreCase("true")) 
						{
							Alert_show.show_errormsg("Info",
									msg, ViewDetail.this);
						}
						else {
							Alert_show.show_errormsg("Info",
									msg, ViewDetail.this);
						}

					} catch (JSONException e)
					{
						e.printStackTrace();
					}

				}
			}, new Response.ErrorListener(){
				@Override
				public void onErrorResponse(VolleyError error) {
					// Network failures and timeouts appear as the error's text in an info dialog.
					Alert_show.show_errormsg("Info", error.toString(), ViewDetail.this);
				}
			}) {
		};
		// Allows 30 seconds per attempt, with Volley's default retry count and backoff multiplier.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// A new request queue is created for every join request.
		RequestQueue requestQueue = Volley.newRequestQueue(ViewDetail.this);
		requestQueue.add(stringRequest);

	}


}
