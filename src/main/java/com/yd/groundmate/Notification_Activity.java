/*
 * Lists the logged-in user's notifications fetched from the server, and lets the user answer chat
 * requests or open the rating screen. onCreate reads the user id and, when online, calls
 * notificationWebserviceCall, which refills eight parallel lists from the JSON "data" array and
 * installs a new Adapter_Notification over them. Tapping a "request" row opens a dialog that
 * stores the sender in cressed_user_id and the choice in acceptedflag before calling
 * acceptRejectRequestWebservice, which then reloads the list. The activity and the adapter share
 * the same list objects, so the index of a row is the index into every list.
 */
package com.yd.groundmate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.yd.groundmate.Utils.AppStatus;
import com.yd.groundmate.Utils.Constants;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that holds the notification data and the request state shared by the dialog handlers and
 * the network callbacks.
 */
public class Notification_Activity extends Activity
{

    ImageView imageView;
    ListView list_notification;
    /**
     * user_id is read once in onCreate. acceptedflag and cressed_user_id are set by the dialog
     * buttons and read only when acceptRejectRequestWebservice builds its URL, so they must be
     * assigned before that call.
     */
    String user_id,acceptedflag,cressed_user_id;
    ArrayList<String> user_idlist, message_list;
    /**
     * The notification_* lists are parallel: index i in each one describes the same notification,
     * and they are filled together in notificationWebserviceCall. The adapter receives references
     * to these same objects, so clearing them here also empties the adapter's data.
     */
    ArrayList<String> notification_id_arr = new ArrayList<String>();
    ArrayList<String> notification_by_id_arr = new ArrayList<String>();
    ArrayList<String> notification_fullname_arr = new ArrayList<String>();
    ArrayList<String> notification_type_arr = new ArrayList<String>();
    ArrayList<String> notification_message_arr = new ArrayList<String>();
    ArrayList<String> notification_datetime_arr = new ArrayList<String>();
    /**
     * This list is not passed to the adapter, and getView reads this outer field directly.
     */
    ArrayList<String> notification_activity_arr = new ArrayList<String>();
    ArrayList<String> notification_owner_id_arr = new ArrayList<String>();
    /**
     * Created once in onCreate and started on every row or text tap.
     */
    MediaPlayer mp;
    AlertDialog.Builder builder;
    /**
     * Stays null until the first successful load, and each later successful load replaces it with
     * a new instance.
     */
    Adapter_Notification adapter_notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_);
        // MediaPlayer.create returns an already prepared player, so the click handlers can call
        // start() without preparing it first.
        mp=MediaPlayer.create(Notification_Activity.this,R.raw. blackberry);
        imageView=(ImageView)findViewById(R.id.img_back_notification);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


               finish();
            }
        });    /**Bind Id*/
        list_notification=(ListView)findViewById(R.id.list_notification);
        message_list=new ArrayList<String>();
        user_idlist=new ArrayList<String>();
        /**Get logged In user id*/
        user_id= SharedpreferenceUtility.getInstance(this).getString("user_id", "");
        // Hides DrawerHome's txt_count_notification view, because the user is now looking at the
        // notifications it counts.
        DrawerHome.txt_count_notification.setVisibility(View.GONE);

        /**Check Available Internet connection*/
        if(AppStatus.getInstance(this).isOnline()){
            /**Notification Webservice call*/
            notificationWebserviceCall();
        }
        else {

            // When offline no request is sent, so the list stays empty and onCreate shows only
            // this toast.
            Toast.makeText(Notification_Activity.this,"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();

        }
    }

    /**Accept or reject the chat request from cressed_user_id*/
    private void acceptRejectRequestWebservice()
    {
        // Sends a GET request that carries the sender (by_user_id), the logged-in user
        // (to_user_id) and acceptedflag. For example, accepting a request from user 7 as user 3
        // gives the query "?by_user_id=7&to_user_id=3&flag=accept".
        if(AppStatus.getInstance(this).isOnline()) {
            StringRequest sr = new StringRequest(Request.Method.GET,
                    Constants.URL_ACCEPTED_REJECTED +"?by_user_id=" +cressed_user_id+"&to_user_id="+user_id+"&flag="+acceptedflag,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response)
                        {
                            try
                            {
                                JSONObject jsonObject=new JSONObject(response);
                                Log.d("BlockUser Response", jsonObject.toString());


                                // Here "success" is compared case-sensitively, while the load call
                                // ignores case. Both branches reload the list and toast the
                                // server's "msg". If "msg" is missing, the JSONException is only
                                // printed and no toast appears.
                                if(jsonObject.getString("success").equals("true"))
                                {

                                    String msg = jsonObject.getString("msg");
                                    // The reload clears the shared lists at once, so
                                    // notifyDataSetChanged makes the current list draw empty until
                                    // the reload's response installs a new adapter.
                                    notificationWebserviceCall();
                                    adapter_notification.notifyDataSetChanged();
                                    Toast.makeText(Notification_Activity.this, msg, Toast.LENGTH_LONG).show();

                                }
                                else
                                {
                                    notificationWebserviceCall();
                                    adapter_notification.notifyDataSetChanged();
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(Notification_Activity.this, msg, Toast.LENGTH_LONG).show();


                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // A network failure shows this toast and does not reload the list.
                    Toast.makeText(getApplication(), "Please try again.....", Toast.LENGTH_LONG).show();

                }
            });
            // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
            // multiplier.
            sr.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // A new request queue is created on every call rather than shared between calls.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(sr);
        }
        else
            Toast.makeText(this, R.string.err_internet_connect, Toast.LENGTH_LONG).show();
    }




    /**Notification webservice call*/
    private void notificationWebserviceCall()
    {

        // The progress dialog stays up until one of three paths dismisses it: successful parsing,
        // a JSONException, or a Volley error.
        final ACProgressFlower dialog = new ACProgressFlower.Builder(this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .text("Loading....")
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
        // Clearing all eight lists before the request means the rebuilt lists hold only this
        // response. Any redraw of the shared adapter in the meantime shows no rows.
        notification_by_id_arr.clear();
        notification_fullname_arr.clear();
        notification_id_arr.clear();
        notification_message_arr.clear();
        notification_type_arr.clear();
        notification_datetime_arr.clear();
        notification_activity_arr.clear();
        notification_owner_id_arr.clear();

        // user_id comes from shared preferences and is the empty string when no id is stored.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constants.URL_ALL_NOTIFICATION +"?user_id=" + user_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            /**get response*/
                            Log.v("signUp Response",response);
                            JSONObject jsonObject=new JSONObject(response);
                            // The dialog is dismissed only after the top-level object parses. If
                            // parsing throws, the catch block dismisses it instead.
                            dialog.dismiss();

                            /**check status of webservice hit*/
                            if(jsonObject!=null)
                            {
                                // Both "success" and "msg" must be present, otherwise getString
                                // throws and the catch block shows the retry toast.
                                String success=jsonObject.getString("success");
                                String msg=jsonObject.getString("msg");
                                if(success.equalsIgnoreCase("true"))
                                {
                                    list_notification.setVisibility(View.VISIBLE);
                                    JSONArray jsonArray =jsonObject.getJSONArray("data");
                                    // Every element needs all nine keys. A missing key throws
                                    // mid-loop, which leaves the earlier entries in the lists but
                                    // installs no new adapter.
                                    for(int i=0;i<jsonArray.length();i++)
                                    {
                                        JSONObject jsonObject1=(JSONObject) jsonArray.get(i);
                                        String notification_id=jsonObject1.getString("notification_id");
                                        String by_user_id=jsonObject1.getString("by_user_id");
                                        String fullname=jsonObject1.getString("fullname");
                                        String type=jsonObject1.getString("type");
                                        String message=jsonObject1.getString("message");
                                        String date=jsonObject1.getString("date");
                                        String time=jsonObject1.getString("time");
                                        String activity_id=jsonObject1.getString("activity_id");
                                        String owner_id=jsonObject1.getString("owner_id");


                                        notification_id_arr.add(notification_id);
                                        notification_fullname_arr.add(fullname);
                                        notification_by_id_arr.add(by_user_id);
                                        notification_type_arr.add(type);
                                        notification_message_arr.add(message);
                                        // Date and time are joined by a single space. getView
                                        // later splits on spaces and expects three tokens, so a
                                        // time such as "10:15 AM" gives the tokens date, "10:15"
                                        // and "AM".
                                        notification_datetime_arr.add(date+" "+time);
                                        notification_activity_arr.add(activity_id);
                                        notification_owner_id_arr.add(owner_id);
                                    }
                                    // The lists are passed by reference, so the adapter reads
                                    // exactly what this loop just filled.
                                    adapter_notification=new Adapter_Notification(Notification_Activity.this,notification_id_arr,notification_by_id_arr,notification_fullname_arr,notification_type_arr,notification_message_arr,notification_datetime_arr,notification_owner_id_arr);
                                    list_notification.setAdapter(adapter_notification);
                                }
                                else
                                {
                                    // When the server reports failure, the list is hidden and the
                                    // server's message is shown through Alert_show.
                                    list_notification.setVisibility(View.GONE);
                                    Alert_show.show_errormsg("Alert",msg,Notification_Activity.this);

                                }
                            }
                            else

                            {
                                Toast.makeText(getApplication(), "Please try again.....", Toast.LENGTH_LONG).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            Toast.makeText(getApplication(), "Please try again.....", Toast.LENGTH_LONG).show();

                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        dialog.dismiss();
                        Toast.makeText(getApplication(), error.getMessage(), Toast.LENGTH_LONG).show();

                    }
                });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    /**
     * Renders one row per notification from the shared parallel lists and wires each row's taps to
     * the request dialog or to RateActivities.
     */
    class Adapter_Notification extends BaseAdapter
    {

        Context context;

        ArrayList<String> notification_id_arr = new ArrayList<String>();
        ArrayList<String> notification_by_id_arr = new ArrayList<String>();
        ArrayList<String> notification_fullname_arr = new ArrayList<String>();
        ArrayList<String> notification_type_arr = new ArrayList<String>();
        ArrayList<String> notification_message_arr = new ArrayList<String>();
        ArrayList<String> notification_datetime_arr = new ArrayList<String>();
        ArrayList<String> notification_owner_id_arr = new ArrayList<String>();

        public Adapter_Notification(Context context, ArrayList<String> notification_id_arr,ArrayList<String> notification_by_id_arr,ArrayList<String> notification_fullname_arr,ArrayList<String> notification_type_arr,ArrayList<String>  notification_message_arr,ArrayList<String> notification_datetime_arr, ArrayList<String>  notification_owner_id_arr) {
            this.context = context;
            this.notification_id_arr = notification_id_arr;
            this.notification_by_id_arr = notification_by_id_arr;
            this.notification_fullname_arr = notification_fullname_arr;
            this.notification_type_arr = notification_type_arr;
            this.notification_message_arr = notification_message_arr;
            this.notification_datetime_arr = notification_datetime_arr;
            this.notification_owner_id_arr = notification_owner_id_arr;

        }


        @Override
        public int getCount()
        {
            // The row count comes from the fullname list alone, so every other list must have at
            // least this many entries.
            return notification_fullname_arr.size();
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
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // A new row is inflated on every call, and the passed convertView is ignored. The
            // holder is therefore always filled from this row's own layout.
            user_ViewHolder user_ViewHolder=new user_ViewHolder();
            convertView=getLayoutInflater().inflate(R.layout.view_notification,null);

            user_ViewHolder.txt_notification=(TextView)convertView.findViewById(R.id.txt_notification);
            user_ViewHolder.txt_notification_datentym=(TextView)convertView.findViewById(R.id.txt_notification_datentym);
            user_ViewHolder.row_click=(RelativeLayout)convertView.findViewById(R.id.row1);
            // The first letter of the message is uppercased through UserProfile.upperCaseFirst.
            // Request rows replace this text further down.
            user_ViewHolder.txt_notification.setText(UserProfile.upperCaseFirst(notification_message_arr.get(position)));



            try
            {


                /**To Get Current Date and time*/
                String OurDate =notification_datetime_arr.get(position);
                // The current moment is formatted with the same "dd-MM-yyyy hh:mm a" pattern, so
                // its first token can be compared with the notification's date token.
                Date date=new Date();
                TimeZone timeZone= TimeZone.getDefault();
                // The formatter's zone is looked up by the short display name of the device's
                // default zone.
                String timezone=timeZone.getDisplayName(false, TimeZone.SHORT);
                SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                dateFormatter.setTimeZone(TimeZone.getTimeZone(timezone));
                String OurDate3 = dateFormatter.format(date);
                // The stored value must split into date, time and AM/PM. Fewer tokens throw an
                // ArrayIndexOutOfBoundsException, which is caught below and leaves the date view
                // as it was inflated.
                String parts[]=OurDate.split(" ");
                String notification_date=parts[0];
                String notification_time=parts[1];
                String am_pm=parts[2];
                String now_parts[]=OurDate3.split(" ");
                String today=now_parts[0];
                /**Show only the time for today's notifications, otherwise the date*/
                if(notification_date.equalsIgnoreCase(today))
                {
                    // For a notification dated today only the time is shown, for example "10:15
                    // AM".
                    user_ViewHolder.txt_notification_datentym.setText(notification_time+" "+am_pm);

                }

                else
                {
                    // For other days the three dash-separated parts are rejoined in the same
                    // order, so the date shows unchanged. A date with fewer than two dashes throws
                    // and is caught.
                    String date_parts[]=notification_date.split("-");
                    String day=date_parts[0];
                    String month=date_parts[1];
                    String year=date_parts[2];
                    user_ViewHolder.txt_notification_datentym.setText(day+"-"+month+"-"+year);

                }

            }
            catch (Exception e)
            {
                e.printStackTrace();

            }

            /**Notification text in different color*/
            if (notification_type_arr.get(position).equalsIgnoreCase("request"))
            {
                // The fullname is wrapped in a coloured font tag, but customTextView then replaces
                // this text with its own spanned version, so the spanned text is what the row
                // shows.
                String coloured_name = "<font color='#81d4ff'>"+notification_fullname_arr.get(position)+"</font>";
                user_ViewHolder.txt_notification.setText(Html.fromHtml("New chat request from "+coloured_name));
                final String actid=notification_activity_arr.get(position);
                final String  byid=notification_by_id_arr.get(position);
                final String name=notification_fullname_arr.get(position);
                // Makes the sender's name tappable so it opens that user's profile.
                customTextView(user_ViewHolder.txt_notification,actid,byid,name);
            }
            // The tag carries the row position, so the listener reads the index at click time
            // instead of capturing it.
            user_ViewHolder.txt_notification.setTag(position);
            user_ViewHolder.txt_notification.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Every tap on the text plays the sound first, whatever the notification type.
                    mp.start();
                    final int pos= (int) view.getTag();
                    // A "rate" notification opens RateActivities with its activity_id and
                    // owner_id.
                    if (notification_type_arr.get(pos).equalsIgnoreCase("rate"))
                    {
                        final String actid=notification_activity_arr.get(pos);
                        final String ownid=notification_owner_id_arr.get(pos);

                        Intent rate=new Intent(Notification_Activity.this,RateActivities.class);
                        rate.putExtra("activity_id",actid);
                        rate.putExtra("owner_id",ownid);
                        startActivity(rate);
                    }
                    else
                    {
                        // The sender is stored before the dialog opens, so either button sends the
                        // request for this row's sender.
                        cressed_user_id=notification_by_id_arr.get(pos);
                        if (notification_type_arr.get(pos).equalsIgnoreCase("request"))
                        {
                            // The dialog is cancelable, so dismissing it with back or an outside
                            // tap sends nothing. Each button sets acceptedflag to "accept" or
                            // "reject" before calling acceptRejectRequestWebservice.
                            builder=new AlertDialog.Builder(Notification_Activity.this);
                            builder.setTitle("Confirmation");
                            builder.setCancelable(true);
                            builder.setMessage("Are you sure you want to confirm this request?")
                                    .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            if(AppStatus.getInstance(Notification_Activity.this).isOnline()){
                                                /**Accept the request*/
                                                acceptedflag="accept";
                                                acceptRejectRequestWebservice();

                                                // The dialog closes right after the request is
                                                // queued, and the response arrives later in
                                                // acceptRejectRequestWebservice.
                                                dialog.cancel();
                                            }
                                            else
                                                Toast.makeText(Notification_Activity.this, R.string.err_internet_connect, Toast.LENGTH_SHORT).show();
                                        }
                                    })
                                    .setNegativeButton("Reject", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            if(AppStatus.getInstance(Notification_Activity.this).isOnline()){
                                                /**Reject the request*/
                                                acceptedflag="reject";
                                                acceptRejectRequestWebservice();
                                                dialog.cancel();
                                            }
                                            else
                                                Toast.makeText(Notification_Activity.this, R.string.err_internet_connect, Toast.LENGTH_SHORT).show();
                                        }
                                    });

                            /**After creating builder create dialog*/
                            AlertDialog alert = builder.create();

                            /**Show Dialog*/
                            alert.show();

                        }
                        else if (notification_type_arr.get(pos).equalsIgnoreCase("rate"))
                        {
                            final String actid=notification_activity_arr.get(pos);
                            Intent rate=new Intent(Notification_Activity.this,RateActivities.class);
                            rate.putExtra("activity_id",actid);
                            startActivity(rate);
                        }

                    }



                }
            });

            // Row taps follow the same rules as text taps. "request" opens the confirmation
            // dialog, "rate" opens RateActivities with both extras, and any other type only plays
            // the sound.
            user_ViewHolder.row_click.setTag(position);
            user_ViewHolder.row_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mp.start();
                    final int pos= (int) view.getTag();

                    // This is assigned for every type, and it matters only when the request dialog
                    // later uses it.
                    cressed_user_id=notification_by_id_arr.get(pos);
                    if (notification_type_arr.get(pos).equalsIgnoreCase("request"))
                    {
                        builder=new AlertDialog.Builder(Notification_Activity.this);
                        builder.setTitle("Confirmation");
                        builder.setCancelable(true);
                        builder.setMessage("Are you sure you want to confirm this request?")
                                .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        if(AppStatus.getInstance(Notification_Activity.this).isOnline()){
                                            /**Accept the request*/
                                            acceptedflag="accept";
                                            acceptRejectRequestWebservice();

                                            dialog.cancel();
                                        }
                                        else
                                            Toast.makeText(Notification_Activity.this, R.string.err_internet_connect, Toast.LENGTH_SHORT).show();
                                    }
                                })
                                .setNegativeButton("Reject", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if(AppStatus.getInstance(Notification_Activity.this).isOnline()){
                                            /**Reject the request*/
                                            acceptedflag="reject";
                                            acceptRejectRequestWebservice();
                                            dialog.cancel();
                                        }
                                        else
                                            Toast.makeText(Notification_Activity.this, R.string.err_internet_connect, Toast.LENGTH_SHORT).show();
                                    }
                                });

                        /**After creating builder create dialog*/
                        AlertDialog alert = builder.create();

                        /**Show Dialog*/
                        alert.show();

                    }
                    else if (notification_type_arr.get(pos).equalsIgnoreCase("rate"))
                    {
                        final String  actid=notification_activity_arr.get(pos);
                        final String ownid=notification_owner_id_arr.get(pos);

                        Intent rate=new Intent(Notification_Activity.this,RateActivities.class);
                        rate.putExtra("activity_id",actid);
                        rate.putExtra("owner_id",ownid);
                        startActivity(rate);
                    }

                }
            });


            return convertView;
        }


        /**
         * A new holder is made on every getView call and is not stored on the view, so it only
         * groups the three lookups.
         */
        class user_ViewHolder
        {
            TextView txt_notification;
            TextView txt_notification_datentym;
            RelativeLayout row_click;

        }



    }
    /**
     * Builds the text "New Chat request from " followed by the name. A ClickableSpan over the name
     * opens DrawerUserProfile with the name and by_user_id.
     */
    private void customTextView(TextView view,final String activity_id, final String by_user_id,final String name) {
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(
                "New Chat request from ");
        spanTxt.append(name);

        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent profile = new Intent(Notification_Activity.this, DrawerUserProfile.class);
                profile.putExtra("name", name);
                profile.putExtra("user_list_user_id", by_user_id);
                startActivity(profile);
            }
        }, spanTxt.length() - name.length(), spanTxt.length(), 0);
        // 22 is the length of the prefix "New Chat request from " (3+1+4+1+7+1+4+1), so the colour
        // covers exactly the name, the same range as the clickable span.
        spanTxt.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.category_background_color)), 22, spanTxt.length(), 0);
        // LinkMovementMethod is what passes taps on the text to the ClickableSpan. Without it,
        // tapping the name would not open the profile.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(spanTxt, TextView.BufferType.SPANNABLE);


    }


}
