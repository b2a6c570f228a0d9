/*
 * Shows another user's profile and lets the signed-in user send them an invitation. onCreate reads
 * the viewed user's id from the launching intent and the signed-in id from shared preferences. If
 * the device is online it then starts List_Parse, which fetches the profile off the main thread
 * and, back on the UI thread, fills the text views, the photo and one inflated row per activity
 * match. The photo, name and about fields are written only by List_Parse.onPostExecute, so the
 * click handlers see them only after a successful load. The chat button calls CallSendInviteUrl,
 * which closes the screen once the server accepts the invitation.
 */
package com.yd.groundmate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.squareup.picasso.Picasso;
import com.yd.groundmate.ModelActivity.ModelActivity_userprofile;
import com.yd.groundmate.Utils.AppStatus;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are filled in only after the profile request finishes, so they stay null until then,
 * or for good if that request fails.
 */
public class DrawerUserProfile extends Activity {
    /**
     * This list and the three lists below are created anew on each successful load and are filled
     * from the server's "interest" array, one entry per element.
     */
    ArrayList<String> cet_game_name;
    ArrayList<ModelActivity_userprofile> games;
    ImageView img_userprofileimg;
    ArrayList<String> subcet_game_image;
    ArrayList<String> subcet_game_name;
    TextView txt_description;
    TextView txt_ediotprofile, btn_chat_userprofile, btn_chat_userprofile_line;
    TextView txt_back_userprofile;
    TextView txt_age, txt_chat;
    TextView txt_gender;
    TextView txt_occupation;
    TextView txt_status;
    TextView txt_about1;

    TextView txt_about2;
    TextView txt_fullname;
    TextView txt_name_interest;
    String user_id, fullname;

    String dob, gender, occupation, about1, about2;

    String activeday, activeTime, status, stay, placeoreqipment,
            total_interest;
    String user_image;
    String image;
    /**
     * Holds the number of entries in the "interest" array from the last successful load.
     */
    int j_length;

    ProgressHUD progressHUD;
    String email;
    /**
     * The id of the profile being shown, taken from the intent extra; it becomes null if the
     * launching intent carries no such extra.
     */
    String getuser_id = "";
    /**
     * Defaults to "" when no id is stored, so the equalsIgnoreCase call in onCreate never runs on
     * null.
     */
    String my_user_id = "";
    MediaPlayer mp;
    String age;
    LinearLayout show_layout;
    /**
     * Static, so one value is shared by every instance and can be read through the class; set to 1
     * each time the chat button is tapped.
     */
    public static int get_notify = 0;
    /**
     * The server's invitation state for this pair of users; the values "accepted" and "yes" hide
     * the chat button.
     */
    String send_invite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userprofile);
        // A short click sound that every button handler plays before doing its work.
        mp = MediaPlayer.create(getApplicationContext(), R.raw.blackberry);
        // Must run after setContentView and before the listeners below, which dereference the
        // bound views.
        BindWidgets();
        hideKeyBoard();
        // Both ids must be set before List_Parse runs, because doInBackground builds its request
        // URL from them.
        getuser_id = getIntent().getStringExtra("user_list_user_id");
        my_user_id = SharedpreferenceUtility.getInstance(this).getString("user_id", "");

        if (AppStatus.getInstance(this).isOnline()) {
            new List_Parse().execute();
        } else {
            // When offline nothing is loaded, so the screen keeps its empty layout.
            Alert_show.show_errormsg("Alert", "Please Check Your Internet Connection", DrawerUserProfile.this);
        }

        img_userprofileimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mp.start();
                final Dialog dialog = new Dialog(DrawerUserProfile.this);
                dialog.setContentView(R.layout.custon_imageview);
                ImageView dialogImage = (ImageView) dialog.findViewById(R.id.img_custom);
                // image is set only by List_Parse, so a tap before the load finishes passes null
                // to Picasso.
                Picasso.with(DrawerUserProfile.this).load(image).placeholder(R.drawable.user_profile_image).into(dialogImage);
                dialog.show();
            }
        });

        findViewById(R.id.backimg_userprofile).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        mp.start();
                        hideKeyBoard();
                        DrawerUserProfile.this.finish();

                    }
                });

        // Viewing your own profile hides the chat button and its divider line, since you cannot
        // invite yourself.
        if (my_user_id.equalsIgnoreCase(getuser_id)) {
            btn_chat_userprofile.setVisibility(View.GONE);
            btn_chat_userprofile_line.setVisibility(View.GONE);
        }

        btn_chat_userprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp.start();
                get_notify = 1;
                if (AppStatus.getInstance(DrawerUserProfile.this).isOnline()) {
                    CallSendInviteUrl();

                } else {
                    Alert_show.show_errormsg("Alert", "Please Check Your Internet Connection", DrawerUserProfile.this);
                }


            }
        });

    } // onCreate close


    /**
     * Sends a GET with the signed-in user's id as by_user_id and the viewed user's id as
     * to_user_id. On "true" it shows a toast and closes the screen; otherwise it shows the
     * server's msg. A network error shows a generic retry toast, and unparseable JSON is only
     * logged.
     */
    private void CallSendInviteUrl() {
        // Read again from preferences with the same key and default that onCreate uses for
        // my_user_id.
        String user_id = SharedpreferenceUtility.getInstance(DrawerUserProfile.this).getString("user_id", "");
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                "https://api.backend.example/webservice/send_invite.php" + "?by_user_id=" + user_id + "&to_user_id=" + getuser_id
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when a key is missing, so a reply without
                    // "success" or "msg" ends in the catch below and shows nothing.
                    String success = jsonObject.getString("success");
                    String msg = jsonObject.getString("msg");

                    if (success.equalsIgnoreCase("true")) {
                        Toast.makeText(DrawerUserProfile.this, "Invitation Sent Successfully", Toast.LENGTH_LONG).show();
                        DrawerUserProfile.this.finish();
                    } else {
                        Toast.makeText(DrawerUserProfile.this, msg, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    Log.e("Activity Exception", "e.getMessage");
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(DrawerUserProfile.this, "Please try again", Toast.LENGTH_LONG).show();
            }
        }) {

        };
        // Allows 30000 ms for the first attempt, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Creates a new queue on each tap.
        RequestQueue requestQueue = Volley.newRequestQueue(DrawerUserProfile.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Caches every view this screen updates. show_layout starts hidden.
     */
    private void BindWidgets() {
        txt_age = (TextView) findViewById(R.id.txt_userprofile_age);
        txt_gender = (TextView) findViewById(R.id.txt_userprofile_gender);
        txt_occupation = (TextView) findViewById(R.id.txt_userprofile_occupation);
        txt_status = (TextView) findViewById(R.id.txt_userprofile_status);
        txt_about1 = (TextView) findViewById(R.id.txt_userprofile_activesociallover);
        txt_about2 = (TextView) findViewById(R.id.txt_userprofile_activepartylover);
        txt_ediotprofile = (TextView) findViewById(R.id.txt_ediotprofile);
        txt_back_userprofile = (TextView) findViewById(R.id.txt_back_userprofile);
        txt_description = (TextView) findViewById(R.id.txt_description);
        txt_fullname = (TextView) findViewById(R.id.txt_userprofile_username);
        txt_name_interest = (TextView) findViewById(R.id.txt_name_interest);
        img_userprofileimg = (ImageView) findViewById(R.id.img_userprofileimg);
        btn_chat_userprofile = (TextView) findViewById(R.id.btn_chat_userprofile);
        btn_chat_userprofile_line = (TextView) findViewById(R.id.btn_chat_userprofile_line);
        txt_chat = (TextView) findViewById(R.id.txt_chat);
        show_layout = (LinearLayout) findViewById(R.id.show_layout);
        show_layout.setVisibility(View.GONE);
    }

    /**
     * Sets the window to keep the soft keyboard hidden and also closes it for the focused view.
     * Nothing is closed when no view has focus, as in onCreate before the layout is shown.
     */
    public void hideKeyBoard() {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            inputManager.hideSoftInputFromWindow(
                    focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Loads the viewed profile. onPreExecute shows a spinner; doInBackground does the request and
     * top-level parsing and records the outcome in success. onPostExecute then binds the data, or
     * shows "Profile not found". The nested JSON objects it keeps as fields carry data from the
     * background step to the UI step.
     */
    class List_Parse extends AsyncTask<String, String, String> {
        String data;
        JSONObject jobj;
        JSONObject jobj2;
        JSONArray jsonArray;
        JSONObject jsonObject;
        String success;
        ACProgressFlower dialog;

        @Override
        protected void onPreExecute() {
            dialog = new ACProgressFlower.Builder(DrawerUserProfile.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE).text("Loading....").fadeColor(Color.TRANSPARENT).build();
            dialog.show();
            super.onPreExecute();
        }

        /**
         * Joins lines without separators, so "{\"a\":\n1}" becomes "{\"a\":1}", which is still
         * valid JSON. On an IOException it returns whatever it had read up to that point.
         */
        private String inputStreamToString(InputStream inputStream) {
            String str = "";
            BufferedReader rd = new BufferedReader(
                    new InputStreamReader(inputStream));
            try {
                while (true) {
                    String line = rd.readLine();

                    if (line == null)
                        break;
                    str = str + line;


                }
            } catch (IOException e) {
                e.printStackTrace();

            }
            return str;
        }

        protected String doInBackground(String[] strings) {
            try {


                // The ids are added to the URL unescaped; only spaces are replaced below.
                String URL = "https://api.backend.example/webservice/get_other_user_profile.php" + "?other_user_id=" + getuser_id + "&by_user_id=" + my_user_id;
                System.out.println("UserProfile.........doInBackground...URL" + URL);


                // Turns each space into %20, so an id like "a b" becomes "a%20b".
                URL = URL.replace(" ", "%20");

                HttpClient httpClient = new DefaultHttpClient();
                // A POST whose only parameters are in the query string; no body is set.
                HttpPost httpPost1 = new HttpPost(URL);
                HttpResponse httpResponse = httpClient.execute(
                        httpPost1);
                this.data = inputStreamToString(
                        httpResponse.getEntity().getContent());


                // Any failure here, such as a network error, a non-JSON reply or a missing
                // "success" or "data" key, lands in the catch, which sets success to "false".
                this.jsonObject = new JSONObject(this.data);
                this.success = this.jsonObject.getString("success");
                this.jobj2 = this.jsonObject.getJSONObject("data");

            } catch (Exception exception) {
                System.out.println("UserProfile......Exception" + exception.getMessage());
                this.success = "false";
            }
            // Returns the raw reply, or null if the request itself failed.
            return this.data;
        }

        protected void onPostExecute(String s) {

            super.onPostExecute(s);
            // The spinner is dismissed before parsing, so it closes even if binding fails.
            dialog.dismiss();

            try {
                // success cannot be null here, because doInBackground sets it either in its try
                // block or in its catch.
                if (this.success.equalsIgnoreCase("true")) {

                    // Each getString throws if its key is missing. That jumps to the catch at the
                    // end and skips the rest of the binding, including the photo.
                    user_id = this.jobj2.getString("user_id");

                    fullname = this.jobj2.getString("fullname");
                    email = this.jobj2.getString("email");
                    gender = this.jobj2.getString("gender");
                    occupation = this.jobj2.getString("occupation");
                    about1 = this.jobj2.getString("about1");
                    about2 = this.jobj2.getString("about2");
                    activeday = this.jobj2.getString("activity_day");
                    activeTime = this.jobj2.getString("activity_time");
                    status = this.jobj2.getString("status");
                    dob = this.jobj2.getString("dob");
                    stay = this.jobj2.getString("stay");
                    placeoreqipment = this.jobj2.getString("place_or_equipment");
                    total_interest = jobj2.getString("total_interest");
                    image = jobj2.getString("image");
                    send_invite = jobj2.getString("send_invite");

                    games = new ArrayList();
                    subcet_game_name = new ArrayList();
                    subcet_game_image = new ArrayList();
                    cet_game_name = new ArrayList();

                    // The value is read as text and then parsed. This works whether the server
                    // sends a real array or a string that holds one.
                    jsonArray = new JSONArray(jobj2.getString("interest"));
                    j_length = jsonArray.length();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jobj = jsonArray.getJSONObject(i);
                        ModelActivity_userprofile interest = new ModelActivity_userprofile();
                        interest.setUser_subcategory_id(jobj.getString("user_subcategory_id"));
                        interest.setCetegory_id(jobj.getString("category_id"));
                        interest.setSubcetegory_id(jobj.getString("subcategory_id"));
                        interest.setCetegory_name(jobj.getString("category_name"));
                        interest.setSubcetegory_name(jobj.getString("subcategory_name"));
                        interest.setLevel(jobj.getString("lavel"));


                        subcet_game_name.add(jobj.getString("subcategory_name"));

                        cet_game_name.add(jobj.getString("category_name"));

                        games.add(interest);
                    }
                    // Each activity match becomes one item_manuallist row, showing sub_cat and a
                    // category image, appended to ll_user_include.
                    JSONArray jsonArray1 = new JSONArray(jobj2.getString("activity_matches"));
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                        String category_name = jsonObject1.getString("category_name");
                        String sub_cat = jsonObject1.getString("sub_cat");

                        LayoutInflater layoutInflator =
                                (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        final LinearLayout insertPoint = (LinearLayout) findViewById(R.id.ll_user_include);
                        // A new list is made on each pass and holds only v, so the loop below adds
                        // exactly one view per match.
                        final List<View> views = new ArrayList<View>();
                        View v = layoutInflator.inflate(R.layout.item_manuallist, null);
                        ImageView img_gameimg = (ImageView) v.findViewById(R.id.img_gameimg);
                        TextView txt_gamename1 = (TextView) v.findViewById(R.id.txt_gamename1);
                        txt_gamename1.setText("" + sub_cat);

                        // Names are compared case-insensitively. A category not listed here leaves
                        // the image view as the layout defines it.
                        if (category_name.equalsIgnoreCase("Games&Sports")) {
                            Picasso.with(DrawerUserProfile.this).load(R.drawable.game_sport_a).into(img_gameimg);

                        } else if (category_name.equalsIgnoreCase("Team games")) {
                            Picasso.with(DrawerUserProfile.this).load(R.drawable.team_games_a).into(img_gameimg);

                        } else if (category_name.equalsIgnoreCase("Board Games")) {
                            Picasso.with(DrawerUserProfile.this).load(R.drawable.bg_boardgame).into(img_gameimg);

                        } else if (category_name.equalsIgnoreCase("Card Games")) {
                            Picasso.with(DrawerUserProfile.this).load(R.drawable.bg_card).into(img_gameimg);

                        } else if (category_name.equalsIgnoreCase("Fitness")) {
                            Picasso.with(DrawerUserProfile.this).load(R.drawable.bg_fitness).into(img_gameimg);
                        } else if (category_name.equalsIgnoreCase("Music & Dance")) {
                            Picasso.with(DrawerUserProfile.this).load(R.drawable.bg_music_a).into(img_gameimg);

                        } else if (category_name.equalsIgnoreCase("Creative Art")) {
                            Picasso.with(DrawerUserProfile.this).load(R.drawable.bg_creative).into(img_gameimg);

                        }
                        v.setLayoutParams(new WindowManager.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        views.add(v);

                        for (int z = 0; z < views.size(); z++) {
                            insertPoint.addView(views.get(z));
                        }


                    }

                } else {
                    Alert_show.show_errormsg("Alert", "Profile not found", DrawerUserProfile.this);
                }

                // "accepted" and "yes" both hide the chat button; any other value leaves it as
                // onCreate set it.
                if (send_invite.equalsIgnoreCase("accepted")) {
                    btn_chat_userprofile.setVisibility(View.GONE);
                    btn_chat_userprofile_line.setVisibility(View.GONE);
                } else if (send_invite.equalsIgnoreCase("yes")) {
                    btn_chat_userprofile.setVisibility(View.GONE);
                    btn_chat_userprofile_line.setVisibility(View.GONE);
                }
                txt_about2.setPaintFlags(txt_about2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                txt_about1.setPaintFlags(txt_about2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                txt_about2.setText(UserProfile.upperCaseFirst(about2));
                txt_about1.setText(UserProfile.upperCaseFirst(about1));
                // Shows the date of birth, gender and occupation joined by ", ", for example
                // "1990-01-01, male, teacher", passed through the UserProfile helper.
                txt_age.setText(UserProfile.upperCaseAllFirst(dob + ", " + gender + ", " + occupation));
                txt_status.setText(UserProfile.upperCaseAllFirst(status));
                txt_fullname.setText(UserProfile.upperCaseAllFirst(fullname));
                // Only the "yes" case adds the sentence about place and equipment. The two
                // branches also place their line breaks differently.
                if (placeoreqipment.equalsIgnoreCase("yes")) {
                    txt_description.setText("Has place & equipments to practice activities."
                            + "\nDoes the activities " + UserProfile.upperCaseAllFirst(activeday) + ". "
                            + "\nUsual time for activities " + activeTime + ". " + "\nStays with " + UserProfile.upperCaseAllFirst(stay) + ".");
                } else {
                    txt_description.setText("Does the activities " + UserProfile.upperCaseAllFirst(activeday) + ".\n"
                            + " Usual time for activities " + activeTime + ". \n" + "Stays with " + UserProfile.upperCaseAllFirst(stay) + ".");
                }

                // The heading uses the first space-separated word, so "jane doe" gives "jane's
                // Interest" before case conversion. A leading space would give "'s Interest".
                String[] fullnamearr = fullname.split(" ");
                txt_name_interest.setText(UserProfile.upperCaseFirst(fullnamearr[0] + "'s Interest"));

                Picasso.with(DrawerUserProfile.this)
                        .load(image)
                        .placeholder(R.drawable.user_profile_image)
                        .into(img_userprofileimg);
            } catch (Exception e) {
                // Any failure is only logged, and the views not yet set stay as they were.
                Log.e("Error------------", e.toString());
            }

        }

    }

}
