/*
 * Lets a user cancel or leave an activity by picking a reason from a drop-down and posting it to a
 * web service. The launching intent supplies activity_id and type_flag; a type_flag of "crater",
 * in any case, keeps the layout's cancel wording, and any other value switches the texts to
 * leaving. Done checks for a connection and a chosen reason, then CancelParticipatedActivity posts
 * user_id, activity_id and reason with Volley. On success it sets YourActivities.backcheck to 1
 * and closes the screen. The free-text field is saved to shared preferences on each Done tap and
 * is not sent with the request.
 */
package com.yd.groundmate;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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

public class CancelLeaveActivity extends Activity{
	EditText ed_anyorther;
	TextView txt_choosereason,txt_done,headertitle,secondhead;
	TextView textView1,textView2,textView3,textView4,textView5;

	/**
	 * Read from the launching intent; onCreate calls equalsIgnoreCase on it, so the extra must be
	 * present.
	 */
	String type_flag;
	String activityID;
	MediaPlayer mp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancel_leave);
		
		mp = MediaPlayer.create(CancelLeaveActivity.this,
				R.raw.blackberry);
		
		txt_choosereason = (TextView) findViewById(R.id.txt_choosereason);
		ed_anyorther = (EditText) findViewById(R.id.ed_anyorther);
		txt_done = (TextView) findViewById(R.id.txt_done);
		secondhead = (TextView) findViewById(R.id.secondhead);
		headertitle = (TextView) findViewById(R.id.headertitle);
		// Called before any view has focus, so here it mainly sets the window's soft-input state
		// to hidden.
		hideKeyBoard();
		Intent intent = getIntent();
		activityID = intent.getStringExtra("activity_id");
		type_flag = intent.getStringExtra("type_flag");
		
		if(!type_flag.equalsIgnoreCase("crater"))
		{
		secondhead.setText(" Are you sure you want to leave this activity");
		headertitle.setText("Leave Activity");
		}
		
		
		findViewById(R.id.back_cencl).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mp.start();
				hideKeyBoard();
				finish();
			}
		});
		
		txt_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mp.start();
				String otherReason = ed_anyorther.getText().toString();
				if (AppStatus.getInstance(CancelLeaveActivity.this).isOnline()) {
					// An empty reason means no popup option has been picked yet, since only the
					// popup writes this field.
					if(!txt_choosereason.getText().toString().equalsIgnoreCase(""))
					{
						CancelParticipatedActivity();
					}else {
					
						if(type_flag.equalsIgnoreCase("crater"))
						{
						Alert_show.show_infomsg(" Kindly choose a reason to cancel",CancelLeaveActivity.this);
						}
						else
						{
							Alert_show.show_infomsg(" Kindly choose a reason to leave",CancelLeaveActivity.this);	
						}
					}
				} else {
					Alert_show.show_infomsg("Please Check Internet connection",CancelLeaveActivity.this);
				}

				// Runs on every tap, even when offline or when no reason is picked, and right
				// after the request is only queued.
				SharedpreferenceUtility.getInstance(CancelLeaveActivity.this)
						.putString("getohetdetal", otherReason);
			}
		});
		
		
		txt_choosereason.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				mp.start();
				v.playSoundEffect(SoundEffectConstants.CLICK);
				    
		          // A new popup is built on each tap and shown under the reason field, shifted 10
		          // px left.
		          popupDisplay().showAsDropDown(txt_choosereason, -10, 0);  
			}

		});
		

	}

	@Override
	protected void onDestroy() {
		if (mp != null) {
			mp.release();
		}
		super.onDestroy();
	}
	
	/**
	 * Posts the cancel or leave request; the reason and user id are read only when Volley builds
	 * the body.
	 */
	private void CancelParticipatedActivity() {
        String Url = "https://backend.example/webservice/cancel_activity.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing key throws JSONException, which is only printed, so the
                            // user sees no message.
                            String success = jsonObject.getString("success");
                            String msg = jsonObject.getString("msg");
                            // The server's success flag is a string compared without regard to
                            // case.
                            if (success.equalsIgnoreCase("true")) {
                            	YourActivities.backcheck = 1;
                                // finish only schedules the close, so the toast raised after it
                                // still appears.
                                finish();
                                Toast.makeText(CancelLeaveActivity.this, msg, Toast.LENGTH_LONG).show();
                            } else {
                            	Alert_show.show_infomsg(msg,CancelLeaveActivity.this);
                            }

                        } catch (JSONException e) {
                        	System.out.println("JSONException"+e.getMessage());
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // String.valueOf turns a null error message into the text "null" instead
                        // of failing.
                        Toast.makeText(getApplication(), String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
            	String reason = txt_choosereason.getText().toString();
            	String user_id = SharedpreferenceUtility.getInstance(
                		CancelLeaveActivity.this).getString("user_id", "");
 				
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("activity_id", activityID);
                params.put("reason",reason);	


                return params;
            }
        };
        // Allows 30 seconds per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new request queue is created for each submission.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
	
	/**
	 * Builds the reason picker from layout_row; each of its five entries copies its own text into
	 * txt_choosereason and closes the popup. The textView fields are reassigned each time a popup
	 * is built.
	 */
	public PopupWindow popupDisplay() 
	{
		final PopupWindow popupWindow = new PopupWindow(this);

	    // inflate your layout or dynamically add view
	    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	    View view = inflater.inflate(R.layout.layout_row, null);
	    
	    textView1=(TextView)view.findViewById(R.id.textView1);
	    textView2=(TextView)view.findViewById(R.id.textView2);
	    textView3=(TextView)view.findViewById(R.id.textView3);
	    textView4=(TextView)view.findViewById(R.id.textView4);
	    textView5=(TextView)view.findViewById(R.id.textView5);
	    
	    
	 
	    textView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				txt_choosereason.setText(textView1.getText().toString());
				popupWindow.dismiss();
			}
		});
	    textView2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				txt_choosereason.setText(textView2.getText().toString());
				
				popupWindow.dismiss();
			}
		});
		
	    
	    
	    textView3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				txt_choosereason.setText(textView3.getText().toString());
				
				popupWindow.dismiss();
			}
		});
	    
	    textView4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				txt_choosereason.setText(textView4.getText().toString());
				
				popupWindow.dismiss();
			}
		});
	    
	    textView5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				txt_choosereason.setText(textView5.getText().toString());
				
				popupWindow.dismiss();
			}
		});
	  
	    // Focusable lets the popup take key events, so the back key closes it.
	    popupWindow.setFocusable(true);
	    popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
	    popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
	    popupWindow.setContentView(view);

	    return popupWindow; 
	}
	
	/**
	 * Sets the window's soft-input mode to hidden for later, then hides the keyboard now if a view
	 * has focus, and returns early when none does.
	 */
	public void hideKeyBoard() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		View v = getCurrentFocus();
		if (v == null)
			return;

		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
