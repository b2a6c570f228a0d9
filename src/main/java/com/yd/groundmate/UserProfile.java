/*
 * Shows another user's profile, loaded from a web service, and lets the viewer send that user an
 * invite, enlarge the photo, edit their own profile or open reviews. onCreate binds the views,
 * clears a local database table, reads the viewed user's id from the launching intent and, when
 * online, starts List_Parse. That task fetches JSON on a background thread. Back on the UI thread
 * it copies the profile into activity fields and shared preferences, writes each interest row to
 * the database, inflates one row per activity match and fills the text views. The photo dialog and
 * the invite call read fields that this load or onCreate sets first.
 */
package com.yd.groundmate;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.squareup.picasso.Picasso;
import com.yd.groundmate.ModelActivity.ModelActivity_userprofile;
import com.yd.groundmate.Utils.AppStatus;
import com.yd.groundmate.Utils.DatabaseAdapter;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile extends Activity {
    TextView txt_age, txt_gender, txt_occupation, txt_status, txt_about1, txt_about2, txt_fullname,txt_name_interest,txt_description;
    ImageView img_userprofileimg;
    TextView btn_chat_userprofile,btn_chat_userprofile_line;
    DatabaseAdapter db;
    ListView interest_listview;
    /**
     * getuser_id comes from the intent and my_user_id from preferences. The remaining strings are
     * assigned only in onPostExecute after a successful load and stay null before that.
     */
    String getuser_id = "", my_user_id = "",dob,fullname,email,gender,occupation,about1,about2,activeday,activeTime,stay,placeoreqipment,status,total_interest,user_id,image,age;
    ArrayList<String> subcet_game_name, subcet_game_image,cet_game_name;
    /**
     * Holds the number of entries in the last loaded "interest" array.
     */
    int j_length;
    TextView txt_back_userprofile;
    TextView txt_chat,txt_ediotprofile;
    /**
     * These lists are emptied by onPreExecute at the start of each load.
     */
    List<String> list = new ArrayList<String>();
    ArrayList<String> user_subcategory_id_arr = new ArrayList<String>();
    ArrayList<String> category_id_arr = new ArrayList<String>();
    ArrayList<String> category_name_arr = new ArrayList<String>();
    ArrayList<String> subcategory_id_arr = new ArrayList<String>();
    ArrayList<String> subcategory_name_arr = new ArrayList<String>();
    ArrayList<String> lavel_arr = new ArrayList<String>();
    /**
     * One model per interest entry, in the order the server returned them. The list is rebuilt on
     * every successful load.
     */
    ArrayList<ModelActivity_userprofile> games;
    /**
     * Created once in onCreate and started by most click listeners. It is a single player, so
     * rapid clicks reuse the same instance.
     */
    MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userprofile);
        // Created before BindWidgets because the listener wired there calls mp.start() and needs
        // the field set.
        mp=MediaPlayer.create(UserProfile.this,R.raw.blackberry);
        BindWidgets();
        db = new DatabaseAdapter(this);
        // Empties the local table so the rows that List_Parse inserts later describe only this
        // profile.
        db.deleteDatabaseTable();
        // Both views are hidden, so the invite listener below runs only if something makes the
        // button visible again.
        btn_chat_userprofile.setVisibility(View.GONE);
        btn_chat_userprofile_line.setVisibility(View.GONE);
        interest_listview = (ListView) findViewById(R.id.interest_listview);
        // If the extra is missing this is null, and string concatenation then puts the text "null"
        // into the request URLs.
        getuser_id = getIntent().getStringExtra("user_list_user_id");
        // Defaults to an empty string when no id has been stored.
        my_user_id = SharedpreferenceUtility.getInstance(UserProfile.this).getString("user_id", "");
        // The profile is only fetched when online. Otherwise only the alert appears and the views
        // keep their layout defaults.
        if (AppStatus.getInstance(UserProfile.this).isOnline()) {
            new List_Parse().execute();
        } else {
            Alert_show.show_errormsg("Alert", "Please Check Your Internet Connection", UserProfile.this);
        }
        txt_ediotprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mp.start();
                // The flag is written before startActivity, so it is already stored when
                // UpdateSelectedCategory is created.
                SharedpreferenceUtility.getInstance(UserProfile.this).putString("editprofile", "true");
                Intent intent1 = new Intent(UserProfile.this, UpdateSelectedCategory.class);
                startActivity(intent1);
            }
        });
        img_userprofileimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp.start();
                final Dialog dialog = new Dialog(UserProfile.this);
                dialog.setContentView(R.layout.custon_imageview);
                ImageView dialogImage = (ImageView)dialog.findViewById(R.id.img_custom);
                // image is set only by onPostExecute, so before the load finishes there is no URL.
                // The placeholder shows while loading or when the load fails.
                Picasso.with(UserProfile.this).load(image).placeholder(R.drawable.user_profile_image).into(dialogImage);
                dialog.show();
            }
        });
        findViewById(R.id.backimg_userprofile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other handlers, this one closes the screen without playing the sound.
                finish();
            }
        });
        btn_chat_userprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp.start();
                if (AppStatus.getInstance(UserProfile.this).isOnline()) {
                    // Called only when online, because the invite is a network request.
                    CallSendInviteUrl();

                } else {
                    Alert_show.show_errormsg("Alert", "Please Check Your Internet Connection", UserProfile.this);
                }
            }
        });
    }
    /**
     * <p>Sends an invite to the viewed user using Volley.
     */
    private void CallSendInviteUrl() {
        String user_id = SharedpreferenceUtility.getInstance(UserProfile.this).getString("user_id", "");
        // Both ids are concatenated into the query without URL encoding.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://app-service.example/webservice/send_invite.php?by_user_id="+user_id+"&to_user_id="+getuser_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String success = jsonObject.getString("success");
                    final String msg = jsonObject.getString("msg");
                    if(success.equalsIgnoreCase("true")){
                        Toast.makeText(UserProfile.this, "Invite Send Successfully", Toast.LENGTH_LONG).show();
                        // Closing here returns the user to the previous screen once the invite is
                        // accepted by the server.
                        finish();
                    }else {
                        Toast.makeText(UserProfile.this, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Log.e("Activity Exception", "e.getMessage");
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

        }) {
        };
        // 30000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new request queue is created for each invite.
        RequestQueue requestQueue = Volley.newRequestQueue(UserProfile.this);
        requestQueue.add(stringRequest);
    }
    /**
     * <p>Initialize Widgets
     */
    private void BindWidgets() {
        txt_age = (TextView) findViewById(R.id.txt_userprofile_age);
        txt_gender = (TextView) findViewById(R.id.txt_userprofile_gender);
        txt_occupation = (TextView) findViewById(R.id.txt_userprofile_occupation);
        txt_status = (TextView) findViewById(R.id.txt_userprofile_status);
        txt_about1 = (TextView) findViewById(R.id.txt_userprofile_activesociallover);
        txt_about2 = (TextView) findViewById(R.id.txt_userprofile_activepartylover);
        txt_description = (TextView) findViewById(R.id.txt_description);
        txt_fullname = (TextView) findViewById(R.id.txt_userprofile_username);
        txt_name_interest = (TextView) findViewById(R.id.txt_name_interest);
        img_userprofileimg = (ImageView) findViewById(R.id.img_userprofileimg);
        btn_chat_userprofile = (TextView)findViewById(R.id.btn_chat_userprofile);
        btn_chat_userprofile_line = (TextView)findViewById(R.id.btn_chat_userprofile_line);
        txt_chat = (TextView)findViewById(R.id.txt_chat);
        txt_back_userprofile = (TextView)findViewById(R.id.txt_back_userprofile);
        txt_ediotprofile = (TextView)findViewById(R.id.txt_ediotprofile);
        txt_back_userprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mp.start();
                Intent intent = new Intent(UserProfile.this,ShowMyActivityReviews.class);
                startActivity(intent);
            }
        });
    }
    /**
     * First character of every word capital.
     */
    public static String upperCaseAllFirst(String value) {

        // Convert String to char array.
        char[] array = value.toCharArray();
        // An empty string is returned unchanged, which avoids indexing array[0].
        if (array.length == 0) {
            return value;
        }
        // Modify first element in array.
        array[0] = Character.toUpperCase(array[0]);
        // Treat space as delimiter.
        for (int i = 1; i < array.length; i++) {
            // Only the previous character is tested. With two spaces in a row, the second space is
            // "uppercased", which leaves it as it is, and the letter after it is still
            // capitalised.
            if (Character.isWhitespace(array[i - 1])) {
                array[i] = Character.toUpperCase(array[i]);
            }
        }
        // Return string.
        return new String(array);
    }
    /**
     * first Character Capital.
     */
    public static String upperCaseFirst(String value) {
        // Convert String to char array.
        char[] array = value.toCharArray();
        if (array.length == 0) {
            return value;
        }
        // Modify first element in array.
        array[0] = Character.toUpperCase(array[0]);
        // Return string.
        return new String(array);
    }
    /**
     * onPreExecute shows a spinner on the UI thread, doInBackground does the HTTP call off it, and
     * onPostExecute parses and fills views. The background and UI steps share state through the
     * fields success and jobj2, not through the return value.
     */
    class List_Parse extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        ACProgressFlower dialog1;
        /**
         * success is always non-null after doInBackground, because it is either read from the JSON
         * or set to "false" on any exception.
         */
        String success, data;
        JSONObject jsonObject,jobj, jobj2;
        JSONArray jsonArray;
        @Override
        protected void onPreExecute() {
            // The spinner stays up until onPostExecute dismisses it.
            dialog1 = new ACProgressFlower.Builder(UserProfile.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text("Loading....")
                    .fadeColor(Color.DKGRAY).build();
            dialog1.show();
            // Clearing happens on the UI thread before the background work starts.
            user_subcategory_id_arr.clear();
            category_id_arr.clear();
            category_name_arr.clear();
            subcategory_id_arr.clear();
            subcategory_name_arr.clear();
            lavel_arr.clear();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String URL = "https://app-service.example/webservice/get_user_profile.php?user_id=" + getuser_id;
                // Only spaces are escaped. Other characters in the id go into the URL as they are.
                URL = URL.replace(" ", "%20");
                HttpClient httpClient = new DefaultHttpClient();
                // The user id travels in the query string. The POST carries no body.
                HttpPost httpPost = new HttpPost(URL);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream inputStream = httpEntity.getContent();
                data = inputStreamToString(inputStream);
                jsonObject = new JSONObject(data);
                // getString throws if "success" is missing, and so does getJSONObject if "data" is
                // missing or not an object. In both cases the catch below sets success to "false",
                // even if it was already read as "true".
                success = jsonObject.getString("success");
                jobj2 = jsonObject.getJSONObject("data");
            } catch (Exception e) {
                System.out.println("UserProfile......Exception" + e.getMessage());
                success = "false";
            }

            // data is null if the request failed before the body was read. onPostExecute ignores
            // this argument anyway.
            return data;
        }

        /**
         * Joins the lines without separators, so "a\nb" becomes "ab". An IOException partway
         * through returns whatever was read before it.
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // The dismiss runs before the branch, so the spinner is gone on both paths.
                dialog1.dismiss();
                if (success.equalsIgnoreCase("true")) {
                    // Each getString throws if its key is missing. The catch at the end then skips
                    // every later field, preference and view update.
                    user_id = jobj2.getString("user_id");
                    fullname = jobj2.getString("fullname");
                    email = jobj2.getString("email");
                    gender = jobj2.getString("gender");
                    occupation = jobj2.getString("occupation");
                    about1 = jobj2.getString("about1");
                    about2 = jobj2.getString("about2");
                    activeday = jobj2.getString("activity_day");
                    activeTime = jobj2.getString("activity_time");
                    status = jobj2.getString("status");
                    dob = jobj2.getString("dob");
                    stay = jobj2.getString("stay");
                    placeoreqipment = jobj2.getString("place_or_equipment");
                    total_interest = jobj2.getString("total_interest");
                    image = jobj2.getString("image");
                    // The profile values are copied into preferences under fixed keys, so other
                    // screens can read them without another request.
                    SharedpreferenceUtility.getInstance(UserProfile.this).putString("sendfullname",fullname);
                    SharedpreferenceUtility.getInstance(UserProfile.this).putString("senddob",dob);
                    SharedpreferenceUtility.getInstance(UserProfile.this).putString("sendemail",email);
                    SharedpreferenceUtility.getInstance(UserProfile.this).putString("sendgender",gender);
                    SharedpreferenceUtility.getInstance(UserProfile.this).putString("sendoccupation",occupation);
                    SharedpreferenceUtility.getInstance(UserProfile.this).putString("sendphone",occupation);
                    SharedpreferenceUtility.getInstance(UserProfile.this).putString("socialwork",about1);
                    SharedpreferenceUtility.getInstance(UserProfile.this).putString("partylover",about2);
                    SharedpreferenceUtility.getInstance(UserProfile.this).putString("placeand_equipment",placeoreqipment);
                    SharedpreferenceUtility.getInstance(UserProfile.this).putString("activity_day",activeday);
                    SharedpreferenceUtility.getInstance(UserProfile.this).putString("activity_time",activeTime);
                    SharedpreferenceUtility.getInstance(UserProfile.this).putString("you_stay_with",stay);
                    SharedpreferenceUtility.getInstance(UserProfile.this).putString("statusnew",status);
                    SharedpreferenceUtility.getInstance(UserProfile.this).putString("profileImagenew",image);
                    games = new ArrayList<ModelActivity_userprofile>();
                    subcet_game_name = new ArrayList<String>();
                    subcet_game_image = new ArrayList<String>();
                    cet_game_name = new ArrayList<String>();
                    // The value is read as a string and then parsed. org.json's getString coerces
                    // a nested array to its JSON text, so both an array and a string holding an
                    // array parse here.
                    JSONArray jsonArray = new JSONArray(jobj2.getString("interest"));
                    j_length = jsonArray.length();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jobj = jsonArray.getJSONObject(i);
                        ModelActivity_userprofile modelActivity1 = new ModelActivity_userprofile();
                        modelActivity1.setUser_subcategory_id(jobj.getString("user_subcategory_id"));
                        modelActivity1.setCetegory_id(jobj.getString("category_id"));
                        modelActivity1.setSubcetegory_id(jobj.getString("subcategory_id"));
                        modelActivity1.setCetegory_name(jobj.getString("category_name"));
                        modelActivity1.setSubcetegory_name(jobj.getString("subcategory_name"));
                        modelActivity1.setLevel(jobj.getString("lavel"));
                        // Each interest becomes one row in the table that onCreate cleared.
                        db.insertMyCart(jobj.getString("category_id"), jobj.getString("category_name"), jobj.getString("subcategory_id"), jobj.getString("subcategory_name"), jobj.getString("lavel"));
                        subcet_game_name.add(jobj.getString("subcategory_name"));
                        cet_game_name.add(jobj.getString("category_name"));
                        games.add(modelActivity1);
                    }
                    //user interest
                    JSONArray activity_matches = new JSONArray(jobj2.getString("activity_matches"));
                    // Each match becomes one inflated row appended to ll_user_include, labelled
                    // with sub_cat.
                    for(int j=0;j<activity_matches.length();j++){
                        JSONObject jsonObject = activity_matches.getJSONObject(j);
                        String category_name = jsonObject.getString("category_name");
                        String sub_cat = jsonObject.getString("sub_cat");
                        // The inflater and the insertion point are looked up again on every
                        // iteration. They do not change between iterations.
                        LayoutInflater layoutInflator = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        LinearLayout insertPoint = (LinearLayout) findViewById(R.id.ll_user_include);
                        List<View> views = new ArrayList<View>();
                        // Inflated with no parent, so the row gets no layout params from its
                        // container and they are set explicitly below.
                        View view = layoutInflator.inflate(R.layout.item_manuallist, null);
                        ImageView img_gameimg = (ImageView)  view.findViewById(R.id.img_gameimg);
                        TextView txt_gamename1 = (TextView)  view.findViewById(R.id.txt_gamename1);
                        txt_gamename1.setText(""+sub_cat);
                        // The icon is chosen by the category name, ignoring case. A name that
                        // matches none of these branches keeps whatever image the row layout
                        // defines.
                        if(category_name.equalsIgnoreCase("Games&Sports")){
                            Picasso.with(UserProfile.this).load(R.drawable.game_sport_a).into(img_gameimg);
                        }else if(category_name.equalsIgnoreCase("Team games")){
                            Picasso.with(UserProfile.this).load(R.drawable.team_games_a).into(img_gameimg);
                        }else if(category_name.equalsIgnoreCase("Board Games")){
                            Picasso.with(UserProfile.this).load(R.drawable.bg_boardgame).into(img_gameimg);
                        }else if(category_name.equalsIgnoreCase("Card Games")){
                            Picasso.with(UserProfile.this).load(R.drawable.bg_card).into(img_gameimg);
                        }else if(category_name.equalsIgnoreCase("Fitness")){
                            Picasso.with(UserProfile.this).load(R.drawable.bg_fitness).into(img_gameimg);
                        }else if(category_name.equalsIgnoreCase("Music & Dance")){
                            Picasso.with(UserProfile.this).load(R.drawable.bg_music_a).into(img_gameimg);
                        }else if(category_name.equalsIgnoreCase("Creative Art")){
                            Picasso.with(UserProfile.this).load(R.drawable.creative_art).into(img_gameimg);
                        }
                        // WRAP_CONTENT in both directions, so the row takes only the size of its
                        // content.
                        view.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
                        views.add(view);
                        // views is recreated each iteration and holds only the current row, so
                        // this loop adds exactly one view.
                        for(int i = 0; i<views.size(); i++){
                            insertPoint.addView(views.get(i));
                        }
                    }
                } else {
                    // The code after this if/else runs in both branches, including this one.
                    dialog1.dismiss();
                    Alert_show.show_errormsg("Alert", "Profile not found", UserProfile.this);
                }
                // Only the first letter of each about text is capitalised. The rest keeps the
                // server's casing.
                String about11 = upperCaseFirst(about1);
                String about22 = upperCaseFirst(about2);
                // Both about texts are drawn underlined. The flags are ORed onto the current ones,
                // so other paint flags are kept.
                txt_about2.setPaintFlags(txt_about2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                txt_about1.setPaintFlags(txt_about2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                txt_about2.setText(about22);
                txt_about1.setText(about11);
                // The line is built as dob, gender and occupation joined by ", ". For example,
                // gender "male" and occupation "software engineer" come out as "Male, Software
                // Engineer" after the dob.
                txt_age.setText(dob+", "+upperCaseAllFirst(gender)+", "+upperCaseAllFirst(occupation));
                txt_status.setText(upperCaseAllFirst(status));
                txt_fullname.setText(upperCaseAllFirst(fullname));
                // The first sentence appears only when placeoreqipment is "yes" in any case. With
                // activeday "weekends", activeTime "6pm" and stay "family", the rest reads "Does
                // the activities Weekends. \nUsual time for activities 6pm. \nStays with Family.".
                txt_description.setText((placeoreqipment.equalsIgnoreCase("yes") ? "Has place & equipments to practice activities.\n" : "")+"Does the activities " + upperCaseAllFirst(activeday) + ". \nUsual time for activities " + activeTime + ". \nStays with " + upperCaseAllFirst(stay)+".");
                // split on an empty name gives one empty element, so index 0 always exists. For
                // example "jane doe" gives "Jane's Interest".
                String[] fullnamearr = fullname.split(" ");
                txt_name_interest.setText(upperCaseAllFirst(fullnamearr[0])+"'s Interest");
                // Loads the same URL the tap dialog uses, with the same placeholder.
                Picasso.with(UserProfile.this).load(image).placeholder(R.drawable.user_profile_image).into(img_userprofileimg);
            } catch (Exception e) {
                // Any exception from parsing or from the view updates ends the method here. Views
                // not yet updated keep their previous content.
                System.out.println("UserProfile...Parsing..777" + e.getMessage().toString());
            }
        }
    }

}
