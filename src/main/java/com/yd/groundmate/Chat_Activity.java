/*
 * Shows one conversation, either one-to-one or group, loaded from a web service, and lets the
 * current user post messages to it. onCreate reads the current user from preferences and the
 * conversation details from intent extras. It sets up the header and the input bar, then starts
 * the first AllChat fetch. The send button copies the text into the shared field chatmsgs and runs
 * Chatsend for group chats or Chatsend1 otherwise; a successful send starts another AllChat so the
 * new message appears. AllChat rebuilds the parallel message lists and a new Chat_adapter only
 * when the server returns more messages than shown_count. When no JSON comes back it schedules
 * runnabl on handler after five seconds. onDestroy removes that pending callback and releases the
 * click sound.
 */
package com.yd.groundmate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chat_Activity extends ActionBarActivity {
	TextView send_msg;
	EditText send_msg_edit;
	ListView list_chat;
	Timer timer;
	// Number of messages shown in the list the last time it was filled
	int shown_count = 0;

	ImageView img_back;
	ProgressBar progressBar;
	/**
	 * Created on the main thread, so a posted runnabl runs where AsyncTask.execute must be called;
	 * the same instance must schedule and remove the callback.
	 */
	Handler handler;
	TextView username;
	String url_chat = "https://chatservice.example/webservice/single_chat.php";
	String url_chatsend = "https://chatservice.example/webservice/create_chat.php";
	Intent intent;
	ImageView img_chat_single_userimg;
	ImageView img_chat_head;
	/**
	 * Builds a fresh AllChat on every run, because a single AsyncTask instance can execute only
	 * once.
	 */
	Runnable runnabl;

	/**
	 * user_id is the signed-in user from preferences; sender_id is the other party, taken from the
	 * intent.
	 */
	String user_id, user_image, sender_id = "", grp_idm, activity_name, user_id_chat;
	String s_username, s_image;

	/**
	 * Parallel lists: index i of each describes the same message, and AllChat clears and refills
	 * them together so the adapter sees matching positions.
	 */
	ArrayList<String> str_name = new ArrayList<String>();
	ArrayList<String> str_photo = new ArrayList<String>();
	ArrayList<String> str_current_user = new ArrayList<String>();
	ArrayList<String> str_message = new ArrayList<String>();
	ArrayList<String> str_user_id2 = new ArrayList<String>();
	ArrayList<String> str_insertime = new ArrayList<String>();
	ArrayList<String> flag_arr = new ArrayList<String>();

	/**
	 * chatmsgs carries the text from the send click to the send tasks, which read this field
	 * rather than their execute argument.
	 */
	String block_chat, chat_type, inbox_id, chatmsgs = "";
	RelativeLayout bottomrelative;
	MediaPlayer mp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// Created once and played by every click handler; onDestroy releases it.
		mp = MediaPlayer.create(this, R.raw.blackberry);
		bottomrelative = (RelativeLayout) findViewById(R.id.bottomrelative);
		list_chat = (ListView) findViewById(R.id.listView1);
		img_back = (ImageView) findViewById(R.id.back);
		send_msg_edit = (EditText) findViewById(R.id.textmessage);
		send_msg = (TextView) findViewById(R.id.send);
		img_chat_single_userimg = (ImageView) findViewById(R.id.img_chat_single_userimg);
		img_chat_head = (ImageView) findViewById(R.id.img_chat_head);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		getSupportActionBar().hide();
		progressBar.setVisibility(View.VISIBLE);

		user_id = SharedpreferenceUtility.getInstance(Chat_Activity.this)
				.getString("user_id", "");
		username = (TextView) findViewById(R.id.username);
		user_image = SharedpreferenceUtility.getInstance(Chat_Activity.this)
				.getString("image", "");
		intent = getIntent();
		sender_id = intent.getStringExtra("sender_user_id");
		s_username = intent.getStringExtra("sender_user_name");
		s_image = intent.getStringExtra("sender_use_image");
		// chat_type and block_chat must be present in the intent, since the equalsIgnoreCase calls
		// below are made on them and a missing extra yields null.
		chat_type = intent.getStringExtra("chat_type");
		inbox_id = intent.getStringExtra("inbox_id");
		block_chat = intent.getStringExtra("block_chat");
		activity_name = intent.getStringExtra("activity_name");

		// The title shows the other user's name for a single chat and activity_name for a group;
		// any other chat_type leaves the title unset.
		if (chat_type.equalsIgnoreCase("single"))
		{
			username.setText(UserProfile.upperCaseAllFirst(s_username));
		} else if (chat_type.equalsIgnoreCase("group")) {
			username.setText(UserProfile.upperCaseAllFirst(activity_name));
		}

		// The placeholder image stays until s_image has loaded.
		Picasso.with(Chat_Activity.this)
				.load(s_image)
				.placeholder(R.drawable.user_profile_image)
				.into(img_chat_single_userimg);

		// The input bar appears only when block_chat is "no", ignoring case; any other value hides
		// it, so the conversation can be read but not answered.
		if (block_chat.equalsIgnoreCase("no")) {
			bottomrelative.setVisibility(View.VISIBLE);
		} else {
			bottomrelative.setVisibility(View.GONE);
		}

		// Both chat types open DrawerUserProfile for sender_id.
		img_chat_single_userimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mp.start();
				if (chat_type.equalsIgnoreCase("single")) {
					Intent intent = new Intent(Chat_Activity.this,
							DrawerUserProfile.class);
					intent.putExtra("name", s_username);
					intent.putExtra("user_list_user_id", sender_id);
					startActivity(intent);

				} else if (chat_type.equalsIgnoreCase("group")) {
					Intent intent = new Intent(Chat_Activity.this,
							DrawerUserProfile.class);
					intent.putExtra("name", s_username);
					intent.putExtra("user_list_user_id", sender_id);
					startActivity(intent);
				}

			}
		});
		username.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mp.start();
				if (chat_type.equalsIgnoreCase("single")) {
					Intent intent = new Intent(Chat_Activity.this,
							DrawerUserProfile.class);
					intent.putExtra("name", s_username);
					intent.putExtra("user_list_user_id", sender_id);
					startActivity(intent);

				} else if (chat_type.equalsIgnoreCase("group")) {
					Intent intent = new Intent(Chat_Activity.this,
							DrawerUserProfile.class);
					intent.putExtra("name", s_username);
					intent.putExtra("user_list_user_id", sender_id);
					startActivity(intent);
				}

			}
		});
		findViewById(R.id.img_back_chat).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Chat_Activity.this.finish();
					}
				});
		user_id_chat = PreferenceManager.getDefaultSharedPreferences(Chat_Activity.this).getString("user_idp","");
		grp_idm = getIntent().getStringExtra("mgrp_id");

		// Hides the keyboard before finishing so it does not stay up over the previous screen.
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mp.start();
				hideKeyBoard();
				Chat_Activity.this.finish();
			}
		});

		send_msg_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		handler = new Handler();
		runnabl = new Runnable() {
			@Override
			public void run() {
				new AllChat().execute(user_id, sender_id);
			}
		};
		// The first fetch; the progress bar shown above stays until this task's onPostExecute.
		new AllChat().execute(user_id, sender_id);
		send_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mp.start();
				// Group chats post by inbox_id through Chatsend; every other chat_type posts by
				// the two user ids through Chatsend1.
				if (chat_type.equalsIgnoreCase("group")) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
					if (!isConnected(Chat_Activity.this)) {
						buildDialog(Chat_Activity.this).show();
					} else {
						Log.e("Chat_Activity send_msg=", send_msg_edit
								.getText().toString());
						// Only the exact strings "" and " " are refused; two spaces or a lone
						// newline are still sent.
						if (!send_msg_edit.getText().toString()
								.equalsIgnoreCase("")) {
							if (!send_msg_edit.getText().toString()
									.equalsIgnoreCase(" ")) {
								// Hiding the button while the request runs stops a second tap from
								// starting another send; the task's onPostExecute shows it again
								// on every path except a JSONException.
								send_msg.setVisibility(View.GONE);
								chatmsgs = send_msg_edit.getText().toString();
								// The text was already copied into chatmsgs, so clearing the field
								// here does not change what is sent.
								send_msg_edit.setText("");
								new Chatsend().execute(chatmsgs);
							}
						}
					}
				} else {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
					if (!isConnected(Chat_Activity.this)) {
						buildDialog(Chat_Activity.this).show();
					} else {
						Log.e("Chat_Activity send_msg=", send_msg_edit
								.getText().toString());
						if (!send_msg_edit.getText().toString()
								.equalsIgnoreCase("")) {
							if (!send_msg_edit.getText().toString()
									.equalsIgnoreCase(" ")) {
								send_msg.setVisibility(View.GONE);
								chatmsgs = send_msg_edit.getText().toString();
								send_msg_edit.setText("");
								new Chatsend1().execute(chatmsgs);
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Drops a retry posted by AllChat so no fetch starts after the activity is gone.
		handler.removeCallbacks(runnabl);
		if (mp != null) {
			mp.release();
		}
		super.onDestroy();
	}

	public AlertDialog.Builder buildDialog(Context c) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle("No Internet connectivity.");
		builder.setMessage("Oops!!You have no internet connectivity");

		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder;
	}

	public AlertDialog.Builder buildDialog_CHAT(Context c) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle("No Internet connectivity.");
		builder.setMessage("Oops!!You have no internet connectivity");

		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder;
	}

	/**
	 * Returns true only when there is an active network and either the Wi-Fi or the mobile network
	 * is connected or connecting. An active network of any other type, with both of those down,
	 * gives false.
	 */
	public boolean isConnected(Context context) {
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();

		if (netinfo != null && netinfo.isConnectedOrConnecting()) {
			NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobile = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			if ((mobile != null && mobile.isConnectedOrConnecting())
					|| (wifi != null && wifi.isConnectedOrConnecting())) {
				result = true;
			} else {
				result = false;
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Applies the status bar colour on API 21 and above; on older versions nothing changes.
	 */
	public void StatusBarColor() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(this.getResources().getColor(
					R.color.logo_color));
		}
	}

	/**
	 * Sets the window's soft input state to hidden, then hides the keyboard via the focused view's
	 * token; if nothing has focus it returns after the first step.
	 */
	public void hideKeyBoard() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = getCurrentFocus();
		if (v == null)
			return;

		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Posts a one-to-one message identified by sender and receiver ids; the request runs on a
	 * worker thread and all view changes happen in onPostExecute.
	 */
	class Chatsend1 extends AsyncTask<String, String, String> {
		JSONObject json;
		String msg, success;
		JSONParser jsonParser = new JSONParser();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... names) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("flag", chat_type));
			params.add(new BasicNameValuePair("by_user_id", user_id));
			params.add(new BasicNameValuePair("to_user_id", sender_id));
			params.add(new BasicNameValuePair("message", chatmsgs));
			// A null result from makeHttpRequest is treated in onPostExecute as a failed send.
			json = jsonParser.makeHttpRequest(url_chatsend, "POST", params);
			Log.e("Chatsend  url", url_chatsend);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (json != null) {
				try {
					msg = json.getString("msg");
					success = json.getString("success");
					// Success must be the exact string "true"; "True" or "1" takes the rejection
					// branch.
					if (success.equals("true")) {
						send_msg.setVisibility(View.VISIBLE);
						send_msg_edit.setText("");
						send_msg.setEnabled(true);
						if (!isConnected(Chat_Activity.this)) {
							buildDialog(Chat_Activity.this).show();
						} else {
							Log.e("Chatsend  AllChat", "call");
							// Reloads the conversation so the message just sent shows up.
							new AllChat().execute();
						}

					} else {
						send_msg.setVisibility(View.VISIBLE);
						send_msg.setEnabled(true);
						// The server refused the message; the dialog stays until OK is pressed
						// because it cannot be cancelled.
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								Chat_Activity.this);
						final AlertDialog alertDialog = alertDialogBuilder
								.create();
						alertDialog.setTitle("Please write message");
						alertDialog.setCancelable(false);
						alertDialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										alertDialog.dismiss();
									}
								});
						alertDialog.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				send_msg.setVisibility(View.VISIBLE);
				Toast.makeText(Chat_Activity.this,
						"Please try again in some time",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Posts a group message into the conversation identified by inbox_id; the response is handled
	 * the same way as in Chatsend1.
	 */
	class Chatsend extends AsyncTask<String, String, String> {
		JSONObject json;
		String msg, success;

		JSONParser jsonParser = new JSONParser();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... names) {
			Log.e("Chatsend ", "doInBackground");

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("inbox_id", inbox_id));
			params.add(new BasicNameValuePair("flag", chat_type));
			params.add(new BasicNameValuePair("sender_id", user_id));
			params.add(new BasicNameValuePair("message", chatmsgs));
			Log.e("Chatsend ", "params");
			json = jsonParser.makeHttpRequest(url_chatsend, "POST", params);
			Log.e("Chatsend  url", url_chatsend);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (json != null) {
				Log.e("Chatsend  url", json.toString());
				try {

					msg = json.getString("msg");
					success = json.getString("success");

					if (success.equals("true")) {
						send_msg_edit.setText("");
						send_msg.setVisibility(View.VISIBLE);
						send_msg.setEnabled(true);
						if (!isConnected(Chat_Activity.this)) {
							buildDialog(Chat_Activity.this).show();
						} else {
							Log.e("Chatsend  AllChat", "call");
							new AllChat().execute();
						}

					} else {
						send_msg.setVisibility(View.VISIBLE);
						send_msg.setEnabled(true);
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								Chat_Activity.this);
						final AlertDialog alertDialog = alertDialogBuilder
								.create();
						alertDialog.setTitle("Please write message");
						alertDialog.setCancelable(false);
						alertDialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										alertDialog.dismiss();
									}
								});
						alertDialog.show();

					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} else {
				send_msg.setVisibility(View.VISIBLE);
				Toast.makeText(Chat_Activity.this,
						"Please try again in some time",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Fetches every message of inbox_id as seen by user_id; the arguments passed to execute are
	 * not read.
	 */
	class AllChat extends AsyncTask<String, String, String> {
		JSONObject json;
		String msg, success;

		JSONParser jsonParser = new JSONParser();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... perameter) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", user_id));
			params.add(new BasicNameValuePair("inbox_id", inbox_id));
			json = jsonParser.makeHttpRequest(url_chat, "GET", params);

			// These values are parsed on the worker thread only for logging; onPostExecute reads
			// both again.
			try {
				if (json != null) {
					Log.e("All chat", json.toString());
					success = json.getString("success");
					msg = json.getString("msg");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {

			// The spinner goes away after the first fetch completes, whether or not it succeeded.
			if (progressBar.isShown()) {
				progressBar.setVisibility(View.GONE);
			}

			if (json != null) {
				try {
					msg = json.getString("msg");
					success = json.getString("success");

					if (success.equals("true")) {
						JSONArray data_alert = json.getJSONArray("msg_data");
						System.out.println("List JSONArray" + data_alert);
						// Rebuild the list only when new messages arrived
						if (data_alert.length() > shown_count) {

							str_name.clear();
							str_photo.clear();
							str_current_user.clear();
							str_message.clear();
							str_user_id2.clear();
							str_insertime.clear();
							flag_arr.clear();
							// Each element must carry from_user_name, from_user_image,
							// from_userid, message, date, time and flag. A missing key throws and
							// ends the loop, and no adapter is set for that fetch. The timestamp
							// is the date and time joined by one space.
							for (int i = 0; i < data_alert.length(); i++) {
								JSONObject da = data_alert.getJSONObject(i);
								str_name.add(da.getString("from_user_name"));
								str_photo.add(da.getString("from_user_image"));
								str_current_user.add(da.getString("from_userid"));
								str_message.add(da.getString("message"));
								str_insertime.add(da.getString("date") + " "
										+ da.getString("time"));
								flag_arr.add(da.getString("flag"));
							}
							Chat_adapter mlist = new Chat_adapter(
									Chat_Activity.this, str_name, str_photo,
									str_current_user, str_message,
									str_insertime, flag_arr);
							list_chat.setAdapter(mlist);
						}
						// This is updated even when no rebuild happened. For example, if 5
						// messages are shown and the server returns 3, the list is left alone and
						// shown_count becomes 3, so a later reply of 4 messages rebuilds it.
						shown_count = data_alert.length();
					} else {
						// A reply whose success is not "true" is only logged; no retry is
						// scheduled on this path.
						Log.e("All_Chat success", success);
					}

				} catch (JSONException e) {
					Log.e("All_Chat JSONException", e.getMessage().toString());
					e.printStackTrace();
				}
			}
			else
			{
				// fetch again a little later, unless the screen is closing (onDestroy drops a pending fetch)
				if (!isFinishing()) {
					// Retries chain: each fetch that gets no JSON schedules one more, so polling
					// continues every five seconds until a response arrives.
					handler.postDelayed(runnabl, 5000);
				}
				Toast.makeText(Chat_Activity.this,"Please try in some time",Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Cancels timer when it is set and does nothing when it is null.
	 */
	public void stopTask() {
		if (timer != null) {
			Log.d("TIMER", "timer canceled");
			timer.cancel();
		}
	}
}
