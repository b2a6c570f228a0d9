/*
 * Lists the participants of one activity, fetched from the server by the Parse_List background
 * task that onCreate starts when the device is online. The task resets three static lists before
 * the request, then fills them and a list of ModelActivity_home2 rows in one loop, so position i
 * in each refers to the same participant. ViewParticipentDetailAdapter reads those static lists by
 * row position when it opens a profile. The header icons only play the click sound and then open
 * other screens or close this one.
 */
package com.yd.groundmate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.yd.groundmate.Utils.AppStatus;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class ViewParticipantDetail extends Activity
{

	ArrayList<ModelActivity_home2> list;
	String user_id = "";
	ListView listView;
	
	/**
	 * Filled in parallel with the adapter's rows and read by ViewParticipentDetailAdapter's click
	 * handlers, so their order must match the rows between loading and a click.
	 */
	public static ArrayList<String> name1, user_id_list1, user_image_list1;
	String fullname,total_interest,image,age,email;
	String activityid;
	TextView txt_home_noti,txt_home_loc,txt_home_chat;
	ImageView img_filter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_view_participents);
		// One player for this screen, shared by every click handler registered below.
		final MediaPlayer mp=MediaPlayer.create(ViewParticipantDetail.this, R.raw.blackberry);
		listView = (ListView) findViewById(R.id.list_shareinterst);
		txt_home_noti=(TextView)findViewById(R.id.txt_home_noti);
		txt_home_loc=(TextView)findViewById(R.id.txt_home_loc);
		txt_home_chat=(TextView)findViewById(R.id.txt_home_chat);
		// Set by ViewDetail under this key; it becomes the activity_id query parameter.
		activityid=getIntent().getStringExtra("activityid");
	
		// When offline, the list stays empty and only an alert is shown.
		if (AppStatus.getInstance(ViewParticipantDetail.this).isOnline()){
			new Parse_List().execute();
			
		}
		else
		{

			Alert_show.show_errormsg("Alert", "Please Checek Your Internet",
					ViewParticipantDetail.this);
		}

		// The map icon and the location tab both open Location_Activity.
		findViewById(R.id.map_icon_head).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mp.start();
				Intent intent=new Intent(ViewParticipantDetail.this,Location_Activity.class);
				startActivity(intent);
			}
		});

		findViewById(R.id.img_menubtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mp.start();
				ViewParticipantDetail.this.finish();
			}
		});

		txt_home_chat.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				mp.start();
				Intent intent=new Intent(ViewParticipantDetail.this,Chat_Inbox_List.class);
				startActivity(intent);
			}
		});

		txt_home_noti.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{

				mp.start();
				Intent intent=new Intent(ViewParticipantDetail.this,Notification_Activity.class);
				startActivity(intent);
			}
		});

		txt_home_loc.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				mp.start();
				Intent intent=new Intent(ViewParticipantDetail.this,Location_Activity.class);
				startActivity(intent);

			}
		});
		img_filter=(ImageView)findViewById(R.id.img_filter);

		View.OnClickListener listener = new View.OnClickListener() 
		{
			@Override
			public void onClick(final View v) 
			{
						mp.start();

						PopupMenu popup_filter=new PopupMenu(ViewParticipantDetail.this, img_filter);
						popup_filter.getMenuInflater().inflate(R.menu.filter_menu, popup_filter.getMenu());
						popup_filter.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
						{
						public boolean onMenuItemClick(MenuItem item)
						{
							try
							{
				
								String.valueOf(item.getTitle()).toLowerCase();

							}
							catch (Exception e) 
							{
								e.printStackTrace();

							}
							return true;
						}
						});

						popup_filter.show();
					
				}
		};
		findViewById(R.id.img_filter).setOnClickListener(listener);
		

	}

	class Parse_List extends AsyncTask<String, String, String> {
		String data;
		JSONObject jobj;
		JSONArray jsonArray;String success, msg;
		JSONObject jsonObject;
		ACProgressFlower dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			  // The progress dialog stays up until onPostExecute dismisses it.
			  dialog = new ACProgressFlower.Builder(ViewParticipantDetail.this)
	        .direction(ACProgressConstant.DIRECT_CLOCKWISE)
	        .themeColor(Color.WHITE)
	        .text("Loading....")
	        .fadeColor(Color.DKGRAY).build();
			  dialog.show();

			// Fresh lists on each run keep their indexes aligned with the new adapter's rows.
			name1 = new ArrayList<String>();
			user_id_list1 = new ArrayList<String>();
			user_image_list1 = new ArrayList<String>();
			
		}
		/**
		 * Joins lines with nothing between them, since readLine drops line terminators; an
		 * IOException mid-read returns what was read so far.
		 */
		private String inputStreamToString(InputStream is) {
			String line = "";
			String result = "";

			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			try {
				while ((line = rd.readLine()) != null) {
					result += line;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected	String doInBackground(String... params) {
			
			// Empty when no user id is stored, and still sent in that case.
			user_id = SharedpreferenceUtility.getInstance(ViewParticipantDetail.this)
					.getString("user_id", "");
			
			String listUrl = "https://activityapp.example/webservice/get_all_participant_by_activity_id.php?user_id="
					+ user_id +"&activity_id=" +activityid;
					

			try {

				HttpClient client = new DefaultHttpClient();  
				// Only spaces are escaped; other characters in the ids are sent as they are.
				listUrl = listUrl.replace(" ", "%20"); 

				HttpPost httpPost = new HttpPost(listUrl);
				HttpResponse res = client.execute(httpPost);
				// success and msg are parsed here, off the main thread, and kept in fields for
				// onPostExecute.
				data = inputStreamToString(res.getEntity().getContent());

				jsonObject = new JSONObject(data);
				success = jsonObject.getString("success");
				msg = jsonObject.getString("msg");

			} catch (Exception e) {
				System.out.println("Home...doInbackgroung..Exception" + e.getMessage());
				// A null result tells onPostExecute that the request or the parsing failed.
				data = null;
			}

			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				dialog.dismiss();
				Toast.makeText(ViewParticipantDetail.this, "Server Error", Toast.LENGTH_LONG).show();

			} else {
				try {
					// Compared with "true" ignoring case; any other value shows the server's msg
					// instead.
					if (success.equalsIgnoreCase("true")) {

						// The "data" value is read as a string and parsed again as a JSON array.
						jsonArray = new JSONArray(jsonObject.getString("data"));

						ArrayList<ModelActivity_home2> list_modelActivity_home = new ArrayList<ModelActivity_home2>();

						// Every element must carry user_id, fullname, occupation, image and
						// rating; a missing key jumps to the catch, so no adapter is set.
						for (int i = 0; i < jsonArray.length(); i++) {

							ModelActivity_home2 modelActivity_home = new ModelActivity_home2();
							jobj = jsonArray.getJSONObject(i);

							modelActivity_home.setUser_id1(jobj.getString("user_id"));
							modelActivity_home.setName1(jobj.getString("fullname"));
							modelActivity_home.setOccupation1(jobj.getString("occupation"));
							modelActivity_home.setImage1(jobj.getString("image"));
							modelActivity_home.setManulainterest1(jobj.getString("rating"));

							// Appended in the same order as the rows, which is what keeps the
							// adapter's index lookups aligned.
							name1.add(jobj.getString("fullname"));
							user_id_list1.add(jobj.getString("user_id"));
							user_image_list1.add(jobj.getString("image"));
							list_modelActivity_home.add(modelActivity_home);
						}

						listView.setAdapter(new ViewParticipentDetailAdapter(ViewParticipantDetail.this,list_modelActivity_home));
						dialog.dismiss();

					}

					else {
						Alert_show.show_errormsg("Alert", msg,
								ViewParticipantDetail.this);
						dialog.dismiss();
					}

				} catch (Exception e) {
					// Errors at this stage are only logged.
					System.out.println("Home...onpost..Exception"
							+ e.getMessage());

				}

			}

		}
	}



}
