/*
 * Shows another user's name, interest count and list of interests, with buttons to open that
 * user's profile or a chat with them. onCreate binds the widgets, wires the buttons, reads the
 * name, count and user id from the launching Intent, and then, if the device is online, starts
 * Parsing_list. That task fetches the profile by user id on a background thread and fills the
 * shared name lists and the fullname, user_id and image fields. onPostExecute then loads the
 * picture and attaches the list adapter on the UI thread.
 */
package com.yd.groundmate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.squareup.picasso.Picasso;
import com.yd.groundmate.ModelActivity.ModelActivity_userprofile;
import com.yd.groundmate.Utils.AppStatus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class ManualInterest extends Activity
{
	/**
	 * Variable Declaration and Assigning memory
	 * 
	 * **/

	ListView list_manualinterest;
	ArrayList<ModelActivity_ManualInterest> list;
	Button btn_profile_manualintrst, btn_chat_manualintrst;
	TextView txt_no_manualinterse, txt_user_names;
	ImageView img_manulainterest_profileimg;

	String total_interest, user_id, fullname, image,user_list_user_id;
	ArrayList<String> cet_game_name = new ArrayList<String>();
	ArrayList<String> subcet_game_image = new ArrayList<String>();
	ArrayList<String> subcet_game_name = new ArrayList<String>();
	MediaPlayer mp;
	/**
	 * Set to 1 before opening the profile screen and to 2 before opening chat; it is public
	 * static, so the value outlives this activity instance.
	 */
	public static int getnotify = 0;
	String name = "";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manualinterest);

		// Click sound that both navigation buttons play before starting their activity.
		mp = MediaPlayer.create(ManualInterest.this, R.raw.blackberry);
		/** call to function bing widgets **/
		BingWidgets();
		/** call to the function ToDoTask **/
		ToDoTask();

		// Must run after BingWidgets, which binds the chat button; the button is hidden when the
		// static flag reads "false" in any letter case.
		if (DrawerHome.chatshow.equalsIgnoreCase("false")) {
			btn_chat_manualintrst.setVisibility(View.GONE);
		}
		
		Intent i = getIntent();
		 name = i.getStringExtra("name");
		total_interest = i.getStringExtra("total_interest");
		txt_user_names.setText(name+"'s");
		user_list_user_id = i.getStringExtra("user_id");

		txt_no_manualinterse.setText(total_interest);

		/**
		 * Check the Internet connection; if it is available, load the
		 * profile via the Parsing_list AsyncTask, otherwise show an error
		 * message
		 * */
		if (AppStatus.getInstance(ManualInterest.this).isOnline())
		{
			// Started only after user_list_user_id is read from the Intent, because the request
			// URL is built from it.
			new Parsing_list().execute();
		}
		else
		{
			Toast.makeText(ManualInterest.this, R.string.err_internet_connect, Toast.LENGTH_SHORT).show();
		}
	}

	private void BingWidgets() 
	{
		txt_user_names = (TextView) findViewById(R.id.txt_user_names);
		list_manualinterest = (ListView) findViewById(R.id.list_manualinterest);
		txt_no_manualinterse = (TextView) findViewById(R.id.txt_no_manualinterse);
		btn_chat_manualintrst = (Button) findViewById(R.id.btn_chat_manualintrst);
		img_manulainterest_profileimg = (ImageView) findViewById(R.id.img_manulainterest_profileimg);

	}

	/**
	 * Must follow BingWidgets, because btn_chat_manualintrst is only bound there and setting its
	 * listener earlier would throw a NullPointerException.
	 */
	private void ToDoTask() 
	{
		list_manualinterest = (ListView) findViewById(R.id.list_manualinterest);
		list = new ArrayList<ModelActivity_ManualInterest>();
		btn_profile_manualintrst = (Button) findViewById(R.id.btn_profile_manualintrst);
		
		
		// The viewed user's id is passed under both keys, "user_list_user_id" and "user_id".
		btn_profile_manualintrst.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				mp.start();
				getnotify = 1;
				Intent inn = new Intent(ManualInterest.this, UserProfile.class);
				inn.putExtra("user_list_user_id", user_list_user_id);
				inn.putExtra("user_id", user_list_user_id);
				startActivity(inn);
			}
		});

		// user_id, fullname and image are only filled by Parsing_list, so a tap before loading
		// finishes, or after it fails, sends null extras.
		btn_chat_manualintrst.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mp.start();
				getnotify = 2;
				Intent intchat = new Intent(ManualInterest.this,
						Chat_Activity.class);
				intchat.putExtra("sender_user_id", user_id);
				intchat.putExtra("sender_user_name", fullname);
				intchat.putExtra("sender_use_image", image);
				startActivity(intchat);

			}
		});

		findViewById(R.id.backimg_manualinterest).setOnClickListener(
				new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						finish();
					}
				});
	}

	/**
	 * 
	 * Loads the user's profile and interests and fills the list
	 * 
	 * */
	class Parsing_list extends AsyncTask<String, String, String> 
	{
		/**
		 * jobj holds whichever interest entry the loop read last; data is the raw response text,
		 * or null after any failure.
		 */
		JSONObject jsonObject;
		JSONArray jsonArray;
		String data, success;
		ACProgressFlower dialog;
		JSONObject jobj;

		/**
		 * Runs on the UI thread before doInBackground, so the spinner is showing before the
		 * request starts.
		 */
		@Override
		protected void onPreExecute()
		{
			dialog = new ACProgressFlower.Builder(ManualInterest.this)
					.direction(ACProgressConstant.DIRECT_CLOCKWISE)
					.themeColor(Color.WHITE).text("Loading....")
					.fadeColor(Color.DKGRAY).build();
			dialog.show();
			super.onPreExecute();
		}

		/**
		 * Lines are joined with no separator. An IOException stops reading and returns whatever
		 * text was read up to that point.
		 */
		private String inputStreamToString(InputStream is) {
			String line = "";
			StringBuilder total = new StringBuilder();
			// Wrap a BufferedReader around the InputStream
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			// Read response until the end
			try {
				while ((line = rd.readLine()) != null) {
					total.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Return full string

			return total.toString();
		}

		@Override
		protected String doInBackground(String... arg0)
		{
			try
			{
				// The lists are emptied first so that running the task again does not append
				// duplicate entries.
				subcet_game_name.clear();
				subcet_game_image.clear();
				cet_game_name.clear();
				// String.valueOf turns a missing id into the text "null" before encoding, so a
				// request is still sent.
				String URL = "https://app-service.example/webservice/get_user_profile.php?" + "user_id=" + URLEncoder.encode(String.valueOf(user_list_user_id), "UTF-8");
				URL = URL.replace(" ", "%20");

				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(URL);

				HttpResponse response = httpClient
						.execute(httpPost);
				HttpEntity httpEntity = response.getEntity();

				data = inputStreamToString(httpEntity.getContent());

				jsonObject = new JSONObject(data);

				// getString throws JSONException when a key is absent, which lands in the catch
				// below and yields a null result.
				success = jsonObject.getString("success");

				JSONObject jobj1 = jsonObject.getJSONObject("data");

				// fullname, user_id, image, interest
				fullname = jobj1.getString("fullname");
				user_id = jobj1.getString("user_id");
				image = jobj1.getString("image");
				// "interest" is read as a string and parsed again, which works whether the server
				// sends a JSON array or a string holding one.
				JSONArray jsonarrinterest = new JSONArray(jobj1.getString("interest"));

				ModelActivity_userprofile user_profile_data = new ModelActivity_userprofile();

				// Each entry appends its subcategory name and its category name, so the two lists
				// stay parallel. For example, three entries give two lists of length three, and
				// index 1 in each comes from the same entry.
				for (int j = 0; j < jsonarrinterest.length(); j++)
				{
					jobj = jsonarrinterest.getJSONObject(j);

					user_profile_data.setUser_subcategory_id(jobj.getString("user_subcategory_id"));
					user_profile_data.setCetegory_id(jobj.getString("category_id"));
					user_profile_data.setSubcetegory_id(jobj.getString("subcategory_id"));
					user_profile_data.setCetegory_name(jobj.getString("category_name"));
					user_profile_data.setSubcetegory_name(jobj.getString("subcategory_name"));
					user_profile_data.setLevel(jobj.getString("lavel"));

					subcet_game_name.add(jobj.getString("subcategory_name"));
					cet_game_name.add(jobj.getString("category_name"));

					System.out.println("ManualInterest......subcet_game_name" + subcet_game_name);

				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Entries appended before the failure stay in the lists, and the null result makes
				// onPostExecute show "Server Error".
				data = null;
			}

			return data;

		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			try 
			{

				// An empty picture value shows the placeholder, as a missing one does.
				Picasso.with(ManualInterest.this).load(image == null || image.trim().isEmpty() ? null : image)
						.placeholder(R.drawable.user_profile_image)
						.into(img_manulainterest_profileimg);

				// The adapter is built even when loading failed, so the list shows whatever the
				// shared lists hold, which is empty after a failure before the loop.
				Adapter_ManualInterestList callinterestlist = new Adapter_ManualInterestList(ManualInterest.this, subcet_game_name,subcet_game_image,cet_game_name);
				list_manualinterest.setAdapter(callinterestlist);
				callinterestlist.notifyDataSetChanged();

				// The dialog is dismissed on both the normal path and in the catch, so an
				// exception here cannot leave the spinner on screen.
				dialog.dismiss();
				if (result == null) {
					Toast.makeText(ManualInterest.this, "Server Error", Toast.LENGTH_SHORT).show();
				}

			} 
				catch (Exception e) 
				{
					dialog.dismiss();
					System.out.println("ManualInterest...Parsing..777"+ e.getMessage());
				}

		}

	}

}
