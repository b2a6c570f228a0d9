/*
 * Loads the signed-in user's home feed and shows it in a list, with header buttons that open other
 * screens. onCreate hides the keyboard and, only when online, starts Parse_List. Parse_List shows
 * a spinner, posts to home.php with the stored user_id, and parses the JSON reply into
 * ModelActivity_home2 rows for Adapter_HomeList2. It also fills public static name, id and image
 * lists and the user's own name and image for use elsewhere. Every click plays the one
 * MediaPlayer, which onDestroy releases.
 */
package com.yd.groundmate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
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

public class Home extends Activity {
    ListView listView;
    ImageView img_filter;
    TextView txt_home_noti,txt_home_loc,txt_home_chat;
    MediaPlayer mp;
    String user_id="";
    String fullname,email,total_interest,image,age;
    /**
     * Public and static, so they outlive this activity and can be read without an instance.
     * onPostExecute rebuilds all three lists together, so index i in each refers to the same feed
     * entry.
     */
    public static ArrayList<String> name,user_id_list,user_image_list;
    /**
     * Taken from the top-level "fullname" and "image" of a successful reply. They keep their
     * earlier values when a call fails.
     */
    public static String username,image_user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        listView=(ListView)findViewById(R.id.list_shareinterst);
        txt_home_noti=(TextView)findViewById(R.id.txt_home_noti);
        txt_home_loc=(TextView)findViewById(R.id.txt_home_loc);
        txt_home_chat=(TextView)findViewById(R.id.txt_home_chat);
        // One sound is shared by every click handler below and is released in onDestroy.
        mp=MediaPlayer.create(this,R.raw.blackberry);

        hideKeyBoard();
        // The feed is requested only when online. Otherwise an alert is shown and the list stays
        // empty.
        if (AppStatus.getInstance(this).isOnline()) {
            new Parse_List().execute();
        }else {
            Alert_show.show_errormsg("Alert","Please Check Your Internet Connection",Home.this);
        }

        findViewById(R.id.map_icon_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mp.start();
                view.playSoundEffect(SoundEffectConstants.CLICK);
                Intent in =new Intent(Home.this,Location_Activity.class);
                startActivity(in);
            }
        });

        findViewById(R.id.img_menubtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mp.start();
                finish();
            }
        });

        txt_home_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mp.start();
                Intent intent=new Intent(Home.this,Chat_Inbox_List.class);
                startActivity(intent);

            }
        });

        txt_home_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mp.start();
                Intent in =new Intent(Home.this,Notification_Activity.class);
                startActivity(in);
            }
        });

        txt_home_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mp.start();
                Intent in =new Intent(Home.this,Location_Activity.class);
                startActivity(in);
            }
        });
    }
    @Override
    protected void onDestroy() {
        // MediaPlayer.create returns null when the resource cannot be prepared, so the check
        // avoids a crash on exit.
        if (mp != null) {
            mp.release();
        }
        super.onDestroy();
    }
    /**
     * Hides the keyboard in two ways. The window's soft-input state keeps it from opening on
     * entry, and hideSoftInputFromWindow closes one already open for the focused view. That second
     * step is skipped when nothing has focus.
     */
    public void hideKeyBoard() {
        // hide virtual keyboard
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            inputManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
    }

    /**
     * Runs the home request off the UI thread. onPreExecute shows the spinner, and doInBackground
     * fetches the reply and reads success and msg into fields. onPostExecute reads those fields on
     * the UI thread, parses "data" and dismisses the spinner.
     */
    class Parse_List extends AsyncTask<String, String, String> {
        String data;
        String success,msg;
        JSONObject  jobj,jsonObject;
        JSONArray jsonArray;
        ACProgressFlower dialog;
        @Override
        protected void onPreExecute() {
            dialog = new ACProgressFlower.Builder(Home.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text("Loading....")
                    .fadeColor(Color.TRANSPARENT).build();
            dialog.show();
            super.onPreExecute();

        }

        /**
         * Joins all lines and drops their line breaks, which does not affect JSON. An IOException
         * part-way through returns whatever was read before it.
         */
        private String inputStreamToString(InputStream is) {

            String line = "";
            String result = "";

            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            // Read response until the end
            try {
                while ((line = rd.readLine()) != null) {
                    result += line;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Return full string
            return result;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Gives an empty string when no id is stored, so the request goes out with an empty
            // user_id parameter.
            user_id= SharedpreferenceUtility.getInstance(Home.this).getString("user_id", "");
            String url = "https://api.example/webservice/home.php?user_id="+user_id;
            System.out.println("Home.........doInBackground...url"+url);
            try {
                // Only spaces are escaped. For example, "a b" becomes "a%20b", and every other
                // character passes through unchanged.
                url=url.replace(" ", "%20");
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                HttpResponse response = httpClient.execute(httpPost);
                data = inputStreamToString(response.getEntity().getContent());
                jsonObject = new JSONObject(data);
                // If the reply is not JSON or lacks "success" or "msg", this throws. data is then
                // set to null, which leads to the Server Error toast.
                success = jsonObject.getString("success");
                msg = jsonObject.getString("msg");
            }catch (Exception e){
                System.out.println("Home...doInbackgroung..Exception"+e.getMessage());
                data = null;
            }
            return data;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // null means the request or the first parse failed in doInBackground.
            if (s==null){
                dialog.dismiss();
                Toast.makeText(Home.this,"Server Error",Toast.LENGTH_LONG).show();
            }
            else {
                try {
                    // When success is not "true", msg is shown as an alert, but parsing of "data"
                    // still continues. A failure reply that carries a list therefore still fills
                    // the screen.
                    if (success.equalsIgnoreCase("true")){
                        username= jsonObject.getString("fullname");
                        image_user=jsonObject.getString("image");
                        dialog.dismiss();
                    }else {
                        Alert_show.show_errormsg("Alert",msg,Home.this);
                        dialog.dismiss();
                    }
                    JSONArray jsonArray=new JSONArray(jsonObject.getString("data"));
                    ArrayList<ModelActivity_home2> list_modelActivity_home=new ArrayList<>();
                    // The shared static lists are replaced rather than appended to, so they hold
                    // only this reply's entries.
                    name=new ArrayList<>();
                    user_id_list=new ArrayList<>();
                    user_image_list=new ArrayList<>();
                    // For example, a "data" array of two objects yields two model rows. Each
                    // static list then gets two items, in the same order as the adapter rows.
                    for (int i=0;i<jsonArray.length();i++){
                        ModelActivity_home2 modelActivity_home=new ModelActivity_home2();
                        jobj=jsonArray.getJSONObject(i);
                        modelActivity_home.setUser_id1(jobj.getString("user_id"));
                        modelActivity_home.setDistance1(jobj.getString("distance"));
                        modelActivity_home.setName1(jobj.getString("fullname"));
                        modelActivity_home.setOccupation1(jobj.getString("occupation"));
                        modelActivity_home.setAge1(jobj.getString("dob"));
                        modelActivity_home.setImage1(jobj.getString("image"));
                        modelActivity_home.setManulainterest1(jobj.getString("mutual"));
                        name.add(jobj.getString("fullname"));
                        user_id_list.add(jobj.getString("user_id"));
                        user_image_list.add(jobj.getString("image"));
                        list_modelActivity_home.add(modelActivity_home);
                    }
                    listView.setAdapter(new Adapter_HomeList2(Home.this,list_modelActivity_home));
                    dialog.dismiss();

                }catch (Exception e){
                    System.out.println("Home...onpost..Exception"+e.getMessage());
                }

            }

        }

    }
}
