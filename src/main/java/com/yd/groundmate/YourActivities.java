/*
 * Shows the signed-in user's activities in either "current" or "past" mode, loaded from a backend
 * with Volley. onResume and the two mode labels call CallCreateActivity. That method empties the
 * shared createAct list, requests the list for the stored user id and the mode flag, parses the
 * JSON data array into CreatedActivity objects and attaches a new ListAdapter. The adapter reads
 * Value_for_createnpart while it draws each row, so the flag must match the loaded data. Row
 * buttons open RateActivities or CancelLeaveActivity. One MediaPlayer plays on every click, and it
 * is released with the request queue in onDestroy.
 */
package com.yd.groundmate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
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
import com.yd.groundmate.ModelActivity.CreatedActivity;
import com.yd.groundmate.Utils.AppStatus;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YourActivities extends Activity {
    TextView txt_participatyedact, txt_createdact ,txt_cancelact;
    /**
     * Shared list that CallCreateActivity fills and that each ListAdapter holds by reference, so
     * clearing or filling it changes what the visible list reports.
     */
    ArrayList<CreatedActivity> createAct = new ArrayList<>();
    ListView listview;
    /**
     * Mode flag, either "current" or "past". It is sent as the flag query parameter and checked in
     * getView, and it starts as "current" to match the initial heading.
     */
    String Value_for_createnpart = "current";
    TextView heading_txt;
    public static int backcheck = 0;
    public ProgressHUD progressHUD;
    /**
     * Created once in onCreate and reused on every click, so repeated clicks restart nothing new;
     * released in onDestroy.
     */
    MediaPlayer mp;
    /**
     * Created lazily on the first fetch and reused for later ones; stopped in onDestroy so pending
     * responses are not delivered afterward.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_activities);
        mp = MediaPlayer.create(YourActivities.this, R.raw.blackberry);
        listview = (ListView) findViewById(R.id.listview);
        heading_txt = (TextView) findViewById(R.id.heading_txt);
        txt_participatyedact = (TextView) findViewById(R.id.txt_participatyedact);
        txt_createdact = (TextView) findViewById(R.id.txt_createdact);
        txt_cancelact = (TextView) findViewById(R.id.txt_cancelact);
        heading_txt.setText("Current");
        // Only warns; onResume still runs the fetch whether or not the device is online.
        if (!AppStatus.getInstance(YourActivities.this).isOnline()) {
            Alert_show.show_infomsg("Please Check Internet connection", YourActivities.this);
        }
        // Selects past mode. The heading changes first, while the flag and the fetch change only
        // when the device reports online.
        txt_createdact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp.start();
                heading_txt.setText("Past");
                if (AppStatus.getInstance(YourActivities.this).isOnline()) {
                    Value_for_createnpart = "past";
                    CallCreateActivity();
                } else {
                    Alert_show.show_infomsg("Please Check Internet connection", YourActivities.this);
                }

            }

        });
        // Selects current mode; unlike the past label, this sets the flag before the online check.
        txt_participatyedact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp.start();
                heading_txt.setText("Current");
                Value_for_createnpart = "current";
                if (AppStatus.getInstance(YourActivities.this).isOnline()) {
                    CallCreateActivity();
                } else {
                    Alert_show.show_infomsg("Please Check Internet connection", YourActivities.this);
                }

            }

        });
        // Hides the keyboard before finishing, so it does not stay open over the previous screen.
        findViewById(R.id.back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp.start();
                hideKeyBoard();
                finish();
            }

        });
        // Opens CancelLeaveActivity without extras, unlike the row cancel button, which passes
        // activity_id and type_flag.
        findViewById(R.id.txt_cancelact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp.start();
                Intent intent = new Intent(YourActivities.this, CancelLeaveActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Runs right after onCreate for the first load and again whenever the screen returns from a
     * rating or cancel screen, so the list is refetched with the current flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        CallCreateActivity();
    }

    @Override
    protected void onDestroy() {
        if (mp != null) {
            mp.release();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Reloads the list for the current mode. It clears the rows, shows a progress dialog, sends
     * the request and, on success, binds a new adapter; the listeners run later on the main thread
     * through Volley.
     */
    private void CallCreateActivity() {
        createAct.clear();
        // The existing adapter holds the same list, so notifying it removes the old rows on screen
        // while the new request is in flight.
        if (listview.getAdapter() != null) {
            ((BaseAdapter) listview.getAdapter()).notifyDataSetChanged();
        }


        // A new dialog is built for each call and is dismissed by either the response or the error
        // listener.
        final ACProgressFlower dialog = new ACProgressFlower.Builder(YourActivities.this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .text("Loading....")
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
        String Url = "https://app-backend.example/webservice/get_all_created_activity.php";
        // Falls back to an empty string when no user id is stored. Uri.encode escapes it for the
        // query string, while the flag is appended raw because it holds only the two fixed words.
        final String User_id = SharedpreferenceUtility.getInstance(YourActivities.this).getString("user_id", "");
        // Although the method is POST, all parameters travel in the URL. The empty anonymous
        // subclass adds no body or headers.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url + "?user_id=" + Uri.encode(User_id) + "&flag=" + Value_for_createnpart,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        try {
                            System.out.println("response" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws if "success" or "msg" is absent; the catch below
                            // then logs it, and the dialog is already dismissed.
                            String success = jsonObject.getString("success");
                            String msg = jsonObject.getString("msg");
                            // success is compared as text, case-insensitively, so "true" and
                            // "TRUE" both count.
                            if (success.equalsIgnoreCase("true")) {
                                listview.setVisibility(View.VISIBLE);
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                                    CreatedActivity createdActivity = new CreatedActivity();
                                    createdActivity.setLocation(jsonObject1.getString("location"));
                                    createdActivity.setFullname(jsonObject1.getString("fullname"));
                                    createdActivity.setDescription(jsonObject1.getString("description"));
                                    // Joins the two times with a dash, for example start "10:00"
                                    // and end "12:00" give "10:00-12:00".
                                    createdActivity.setTime(jsonObject1.getString("start_time") + "-" + jsonObject1.getString("end_time"));
                                    createdActivity.setActivity_id(jsonObject1.getString("activity_id"));
                                    createdActivity.setCategory(jsonObject1.getString("category"));
                                    createdActivity.setDate(jsonObject1.getString("date"));
                                    createdActivity.setNo_of_participants(jsonObject1.getString("no_of_participants"));
                                    createdActivity.setRemaining_of_participants(jsonObject1.getString("remaining_of_participants"));
                                    createdActivity.setSubcatgeory(jsonObject1.getString("subcatgeory"));
                                    createdActivity.setUser_id(jsonObject1.getString("user_id"));
                                    createdActivity.setRating(jsonObject1.getString("rating"));
                                    createdActivity.setGive_rating(jsonObject1.getString("give_rating"));
                                    createdActivity.setYou_are(jsonObject1.getString("you_are"));
                                    // Every key is read with getString, so one missing key in any
                                    // item throws, skips setAdapter and leaves earlier items in
                                    // createAct.
                                    createdActivity.setLeft_activity(jsonObject1.getString("left"));
                                    createAct.add(createdActivity);
                                }
                                // A fresh adapter is created on each successful fetch, but it
                                // wraps the same createAct list object.
                                listview.setAdapter(new ListAdapter(YourActivities.this, createAct));
                            } else {
                                dialog.dismiss();
                                Toast.makeText(getApplication(), msg, Toast.LENGTH_LONG).show();
                                // On a false success the server message is shown as a toast, and
                                // the list is hidden and emptied until the next successful fetch
                                // makes it visible again.
                                listview.setVisibility(View.GONE);
                                createAct.clear();
                            }
                        } catch (JSONException e) {
                            System.out.println("JSONException" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error only the dialog closes; the list stays empty
                        // from the clear at the start.
                        dialog.dismiss();
                    }
                }
        ) {
        };


        // 30000 ms socket timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(YourActivities.this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Reads rows straight from its list by position; getItem and getItemId return fixed values, so
     * callers must use createAct rather than those methods.
     */
    class ListAdapter extends BaseAdapter {

        Context context;
        ArrayList<CreatedActivity> createAct;

        public ListAdapter(Context context, ArrayList<CreatedActivity> createAct) {
            this.context = context;
            this.createAct = createAct;
        }

        @Override
        public int getCount() {
            return createAct.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup parent) {
            // A new row view is inflated on every call instead of reusing the given view, so each
            // row's button visibility starts from the layout defaults and no state carries over
            // between rows.
            View v = getLayoutInflater().inflate(R.layout.activity_paticipeted_created, null);

            LinearLayout already_rating_btn = (LinearLayout) v.findViewById(R.id.already_rating_btn);
            LinearLayout rating_btn = (LinearLayout) v.findViewById(R.id.rating_btn);
            LinearLayout cancel_btn = (LinearLayout) v.findViewById(R.id.cancel_btn);

            TextView txt_location = (TextView) v.findViewById(R.id.txt_location);
            TextView txt_creatorname = (TextView) v.findViewById(R.id.txt_creatorname);
            TextView txt_date = (TextView) v.findViewById(R.id.txt_date);

            TextView txt_time = (TextView) v.findViewById(R.id.txt_time);
            TextView txt_subcat = (TextView) v.findViewById(R.id.txt_subcat);
            TextView leave=(TextView)v.findViewById(R.id.leave);
            txt_location.setText(UserProfile.upperCaseAllFirst(createAct.get(i).getLocation()).trim());
            txt_time.setText(createAct.get(i).getTime());
            // Expects the date as year-month-day separated by dashes; fewer than three parts
            // throws outside the try below.
            String[] elements = createAct.get(i).getDate().split("-");
            String selectedYear = elements[0];
            String selectedMonth = elements[1];
            String selectedDay = elements[2];
            // reorder yyyy-mm-dd to dd-mm-yyyy and zero-pad day and month
            String shownDate = selectedDay + "-" + selectedMonth + "-" + selectedYear;
            // Pads day and month to two digits. For day "5" and month "3", "5-3-YYYY" has a dash
            // at index 1 and becomes "05-3-YYYY", then a dash at index 4 and becomes "05-03-YYYY".
            try {
                if (shownDate.charAt(1) == '-') {
                    shownDate = "0" + shownDate;
                }
                if (shownDate.charAt(4) == '-') {
                    shownDate = shownDate.substring(0, 3) + "0" + shownDate.substring(3);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            txt_date.setText(shownDate);
            txt_creatorname.setText(UserProfile.upperCaseAllFirst(createAct.get(i).getFullname()));
            txt_subcat.setText(UserProfile.upperCaseAllFirst(createAct.get(i).getSubcatgeory()));

            // The past-mode checks run in order, so later ones win. give_rating "yes" shows the
            // rate button and "no" shows the already-rated button, and any other value keeps the
            // layout defaults. After that, left "yes" or you_are "crater" hides all three buttons.
            if (Value_for_createnpart.equalsIgnoreCase("past")) {
                if (createAct.get(i).getGive_rating().equalsIgnoreCase("yes")) {
                    rating_btn.setVisibility(View.VISIBLE);
                    cancel_btn.setVisibility(View.GONE);
                    already_rating_btn.setVisibility(View.GONE);
                } else if (createAct.get(i).getGive_rating().equalsIgnoreCase("no")) {
                    rating_btn.setVisibility(View.GONE);
                    cancel_btn.setVisibility(View.GONE);
                    already_rating_btn.setVisibility(View.VISIBLE);
                }
                // if they left activity then we disabled that button

                if (createAct.get(i).getLeft_activity().equalsIgnoreCase("yes")) {
                    rating_btn.setVisibility(View.GONE);
                    already_rating_btn.setVisibility(View.GONE);
                    cancel_btn.setVisibility(View.GONE);
                }

                // if he is a crater then rating button will be disable
                if (createAct.get(i).getYou_are().equalsIgnoreCase("crater")) {
                    rating_btn.setVisibility(View.GONE);
                    already_rating_btn.setVisibility(View.GONE);
                    cancel_btn.setVisibility(View.GONE);
                }

                // The listener repeats the "crater" check, so it shows an error message instead of
                // opening the rating screen if the button is reachable.
                rating_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mp.start();
                        if (!createAct.get(i).getYou_are().equalsIgnoreCase("crater")) {
                            String activityid = createAct.get(i).getActivity_id();
                            String ownid = createAct.get(i).getUser_id();
                            Intent intent = new Intent(YourActivities.this, RateActivities.class);
                            intent.putExtra("activity_id", activityid);
                            intent.putExtra("owner_id", ownid);
                            startActivity(intent);
                        } else {
                            Alert_show.show_errormsg("Info", "You cannot Rate own activity", YourActivities.this);
                        }
                    }
                });
            } else {


                // In current mode the cancel button appears for "crater" and "participant"; only
                // participants get the label "Leave", and other values keep the layout default.
                if (createAct.get(i).getYou_are().equalsIgnoreCase("crater")) {
                    cancel_btn.setVisibility(View.VISIBLE);
                } else if (createAct.get(i).getYou_are().equalsIgnoreCase("participant")) {
                    cancel_btn.setVisibility(View.VISIBLE);
                    leave.setText("Leave");
                }
            }


            // Attached in both modes and passes the row's you_are value as type_flag, so
            // CancelLeaveActivity receives the same role string the server sent.
            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mp.start();
                    String activityid = createAct.get(i).getActivity_id();
                    Intent intent = new Intent(YourActivities.this, CancelLeaveActivity.class);
                    intent.putExtra("activity_id", activityid);
                    intent.putExtra("type_flag", createAct.get(i).getYou_are());
                    startActivity(intent);
                }
            });
            return v;
        }
    }

    /**
     * Sets the window to keep the soft keyboard hidden and then closes it through the focused
     * view's token. With no focused view there is no token, so only the window mode changes.
     */
    public void hideKeyBoard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = this.getCurrentFocus();
        if (v == null) {
            return;
        } else {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
