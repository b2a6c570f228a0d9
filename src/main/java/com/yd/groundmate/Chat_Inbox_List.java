/*
 * Displays the signed-in user's chat inbox and lets them open or delete a conversation. Every time
 * the screen resumes, and only if a connection is available, a Volley GET fetches the inbox for
 * the stored user_id. The JSON reply is parsed into list_model, which backs a freshly built
 * Adapter_chat_list. Tapping a row starts Chat_Activity with that row's details as extras. A long
 * press records the row's inbox and activity ids in fields, asks for confirmation, and calls the
 * single or group delete request, whose reply removes the matching entry from list_model. All
 * three requests share one lazily created RequestQueue, which is stopped in onDestroy.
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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.squareup.picasso.Picasso;
import com.yd.groundmate.ModelActivity.Chat_Inbox_Model;
import com.yd.groundmate.Utils.AppStatus;
import com.yd.groundmate.Utils.Constants;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chat_Inbox_List extends Activity {

    /**
     * Holds the rows bound by Adapter_chat_list; onCreate sets the click listener, which indexes
     * list_model by the clicked position.
     */
    ListView listView;
    Adapter_chat_list adapter_chat_list;

    String user_id;
    /**
     * inboxID and activityID pass the row chosen by the latest long press to deleteSingleChat and
     * deleteGroupChat. Both are read again when the delete reply arrives, so a later long press
     * before the reply changes which entry gets removed.
     */
    String inboxID = "";
    String activityID = "";
    /**
     * Replaced with a new builder on every long press; it is kept only long enough to create the
     * confirmation dialog.
     */
    AlertDialog.Builder builder;
    /**
     * Overwritten for each parsed inbox item, so after a load it holds the last item's
     * activity_id. It is left unchanged when no items are parsed.
     */
    String activity_id = "";
    ProgressHUD progressHUD;
    //Chat modelClass
    ArrayList<Chat_Inbox_Model> list_model = new ArrayList<Chat_Inbox_Model>();
    ImageView img_back_chat_inbox;
    /**
     * One player shared by every click handler to play the click sound; onDestroy releases it.
     */
    MediaPlayer mp;
    /**
     * Stays null until the first request is sent, then is reused by all three request methods and
     * stopped in onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // onCreate only binds views and listeners; the inbox is loaded later in onResume, so
            // nothing is fetched here.
            setContentView(R.layout.activity_chat__inbox__list);
            listView = (ListView) findViewById(R.id.list_chat);
            mp = MediaPlayer.create(this, R.raw.blackberry);
            img_back_chat_inbox = (ImageView) findViewById(R.id.img_back_chat_inbox);
            SharedpreferenceUtility preference = SharedpreferenceUtility.getInstance(this);
            // Defaults to "" when no user_id is stored, and that value is then placed in every
            // request URL unchanged.
            user_id = preference.getString("user_id", "");
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mp.start();
                    Intent go = new Intent(Chat_Inbox_List.this, Chat_Activity.class);
                    // Indexing list_model by position works because the adapter is built on this
                    // same list object in the load response.
                    go.putExtra("sender_user_id", list_model.get(position).getUser_id());
                    go.putExtra("sender_user_name", list_model.get(position).getName());
                    go.putExtra("sender_use_image", list_model.get(position).getImage());
                    go.putExtra("chat_type", list_model.get(position).getChat_type());
                    go.putExtra("inbox_id", list_model.get(position).getInbox_id());
                    go.putExtra("block_chat", list_model.get(position).getBlock_chat());
                    go.putExtra("activity_name", list_model.get(position).getActivity_name());
                    startActivity(go);
                }
            });
            img_back_chat_inbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mp.start();
                    // Hides the soft keyboard before finishing so it does not stay open over the
                    // previous screen.
                    hideKeyBoard();
                    finish();
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first display and again on every return, for example after coming back from
        // Chat_Activity, so the inbox reloads each time.
        if (AppStatus.getInstance(this).isOnline()) {
            SendChatCalling();
        } else {
            Toast.makeText(this, R.string.err_internet_connect, Toast.LENGTH_SHORT).show();
        }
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

    // Loads the chat inbox from the server through volley
    private void SendChatCalling() {
        // The progress dialog is dismissed at the start of both the success and the error
        // listener, so it closes whichever way the request ends.
        final ACProgressFlower dialog = new ACProgressFlower.Builder(this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .text("Loading....")
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
        // user_id is sent only through this query string; it is concatenated directly, without URL
        // encoding.
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://chatservice.example/webservice/show_all_chat.php?user_id="+user_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        dialog.dismiss();
                        Log.e("response",response);
                        try {
                            // Clearing first makes each reload replace the rows rather than append
                            // to them. This happens before success is checked, so a failed reply
                            // also empties the list.
                            list_model.clear();
                            JSONObject jobj = new JSONObject(response);
                            String success = jobj.getString("success");
                            String msg = jobj.getString("msg");
                            if (success.equalsIgnoreCase("true")) {
                                // When msg_for is "NA", no items are parsed, but the adapter below
                                // is still set, so the screen shows an empty list instead of
                                // keeping old rows.
                                if (!jobj.getString("msg_for").equalsIgnoreCase("NA")) {
                                    JSONArray msg_data = jobj.getJSONArray("msg_data");
                                    for (int i = 0; i < msg_data.length(); i++) {
                                        JSONObject obj = msg_data.getJSONObject(i);

                                        // msg_id is never read from the item, so every model
                                        // receives "" for it.
                                        String msg_id = "", date = "", tym = "", user_id = "", name = "", image = "", message = "", flag = "", chat_type = "", inbox_id = "", message_last = "", date_last = "", last_time = "", block_chat = "", activity_name = "";
                                        // getString throws JSONException for any missing key. The
                                        // catch below then abandons the rest of the parse: items
                                        // already added stay in list_model, but no adapter is set
                                        // on that pass.
                                        date = obj.getString("date");
                                        tym = obj.getString("time");
                                        user_id = obj.getString("from_userid");
                                        name = obj.getString("from_user_name");
                                        image = obj.getString("from_user_image");
                                        message = obj.getString("message");
                                        flag = obj.getString("flag");
                                        chat_type = obj.getString("chat_type");
                                        inbox_id = obj.getString("inbox_id");
                                        message_last = obj.getString("message_last");
                                        date_last = obj.getString("date_last");
                                        last_time = obj.getString("last_time");
                                        block_chat = obj.getString("block_chat");
                                        activity_name = obj.getString("activity_name");
                                        activity_id = obj.getString("activity_id");
                                        list_model.add(new Chat_Inbox_Model(inbox_id, message_last, date_last, last_time, name, chat_type, message, tym, date, image, user_id, msg_id, flag, block_chat, activity_name,activity_id));
                                    }
                                }
                                // A new adapter is created on every successful load instead of
                                // notifying the old one; it wraps list_model itself, not a copy.
                                adapter_chat_list = new Adapter_chat_list(Chat_Inbox_List.this, list_model);
                                listView.setAdapter(adapter_chat_list);
                            } else {
                                // list_model has already been cleared here, but no adapter is
                                // reset or notified, so rows from an earlier load can stay on
                                // screen.
                                Toast.makeText(Chat_Inbox_List.this, "No chat found", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Log.e("Rateapp Exception", "e.getMessage");
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Showing toast
                        dialog.dismiss();
                        // Shows Volley's error message after the dialog is dismissed; no retry is
                        // made beyond the retry policy.
                        Toast.makeText(getApplication(), "Error" + error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }) {
            // Volley writes getParams into the request body only for body-carrying methods such as
            // POST, so with GET this map is not sent and the query string carries user_id.
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();
                //Adding parameters
                params.put("user_id", user_id);
                //returning parameters
                return params;
            }
        };

        // Allows 30 000 ms for the first attempt, then applies Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Creating a Request Queue
        if (requestQueue == null) {
            // The queue is created once here or by either delete method, whichever runs first, and
            // then reused.
            requestQueue = Volley.newRequestQueue(this);
        }
        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    //delete single chat
    private void deleteSingleChat() {

        // The URL is built by plain concatenation: user_id directly after the constant, then
        // inboxID as inbox_id, with no encoding.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Constants.URL_DELETE_CHAT + user_id + "&inbox_id=" + inboxID,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            Log.v("signUp Response", response);
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            // Only a "true" success (any letter case) removes the entry locally;
                            // any other value just shows the server's msg.
                            if (success.equalsIgnoreCase("true")) {
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(Chat_Inbox_List.this, msg, Toast.LENGTH_SHORT).show();
                                // Removes the first entry whose inbox_id equals inboxID, and at
                                // most one because of the break. If none matches, the list is
                                // unchanged but the adapter is still notified.
                                for (int i = 0; i < list_model.size(); i++) {
                                    if (list_model.get(i).getInbox_id().equals(inboxID)) {
                                        list_model.remove(i);
                                        break;
                                    }
                                }
                                // adapter_chat_list is set at this point because a delete can only
                                // start from a long press on a row that this adapter created.
                                adapter_chat_list.notifyDataSetChanged();
                            } else {
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(Chat_Inbox_List.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Showing toast
                        Toast.makeText(getApplication(), "Error" + error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }) {
            // Empty map; all values for this request travel in the URL.
            protected Map<String, String> getParams() {

                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();

                //returning parameters
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Creating a Request Queue
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    //delete group chat
    private void deleteGroupChat() {

        // Same as the single delete, except the current activityID is also appended as
        // activity_id, which the group delete needs.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Constants.URL_DELETE_GROUP_CHAT + user_id + "&inbox_id=" + inboxID + "&activity_id=" + activityID,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            Log.v("signUp Response", response);
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            if (success.equalsIgnoreCase("true")) {
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(Chat_Inbox_List.this, msg, Toast.LENGTH_SHORT).show();
                                // Same removal rule as the single delete: the first entry matching
                                // inboxID, at most one.
                                for (int i = 0; i < list_model.size(); i++) {
                                    if (list_model.get(i).getInbox_id().equals(inboxID)) {
                                        list_model.remove(i);
                                        break;
                                    }
                                }
                                adapter_chat_list.notifyDataSetChanged();
                            } else {
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(Chat_Inbox_List.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Showing toast
                        Toast.makeText(getApplication(), "Error" + error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }) {
            protected Map<String, String> getParams() {

                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();

                //returning parameters
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Creating a Request Queue
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    //Adapter for the chat inbox list
    class Adapter_chat_list extends BaseAdapter {
        /**
         * When built from the load response, this is the same object as list_model, so removals
         * done by the delete replies show up here after notifyDataSetChanged.
         */
        ArrayList<Chat_Inbox_Model> list;
        Context context;

        /**
         * This constructor leaves list null, and getCount dereferences list, so only the
         * two-argument constructor gives a usable adapter.
         */
        public Adapter_chat_list(Context context) {
            this.context = context;
        }

        public Adapter_chat_list(Context context, ArrayList<Chat_Inbox_Model> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Click handling reads rows from list_model by position, so getItem and getItemId are
            // not used to identify rows.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so this holder only
            // groups the views for this call and is never reused.
            user_ViewHolder holder = new user_ViewHolder();
            convertView = getLayoutInflater().inflate(R.layout.view_inbox, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_chat_inbox);
            holder.txt_msg = (TextView) convertView.findViewById(R.id.txt_msg_chat);
            holder.txt_date_tym = (TextView) convertView.findViewById(R.id.txt_time_chat);
            holder.txt_last_msg = (TextView) convertView.findViewById(R.id.txt_last_msg);
            holder.row_click = (RelativeLayout) convertView.findViewById(R.id.row_click);

            // The chat type decides the title: "single" shows the sender's name, "group" shows the
            // activity name, the date with its parts reversed, and the time. Any other type leaves
            // the layout's default text.
            if (list.get(position).getChat_type().equalsIgnoreCase("single")) {
                holder.txt_msg.setText(UserProfile.upperCaseAllFirst(list.get(position).getName()));
            } else if (list.get(position).getChat_type().equalsIgnoreCase("group")) {
                //show the activity name with its date parts in reverse order
                String activity_date = list.get(position).getDate();
                // Needs a date with at least three dash-separated parts, for example a-b-c
                // becoming c-b-a. This split is outside the try, so a shorter value throws out of
                // getView.
                String[] pa = activity_date.split("-");
                String part1 = pa[0];
                String part2 = pa[1];
                String part3 = pa[2];
                holder.txt_msg.setText(UserProfile.upperCaseAllFirst(list.get(position).getActivity_name()) + " " + part3 + "-" + part2 + "-" + part1 + "\n " + list.get(position).getTym());
            }
            try {
                // Joins the last message's date and time so that the split below yields date, time
                // and AM/PM marker.
                String OurDate = list.get(position).getDate_last() + " " + list.get(position).getLast_time();
                Date date = new Date();
                //get time zone running on your device
                TimeZone timeZone = TimeZone.getDefault();
                // Formats the current moment in the device time zone; only the first
                // space-separated token (dd-MM-yyyy) is compared with the message date below.
                SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                dateFormatter.setTimeZone(timeZone);

                // split the date and time of the last message
                String[] separated = OurDate.split(" ");
                String msg_date = separated[0];
                String msg_time = separated[1];
                // Requires last_time to contain a space, such as hh:mm followed by the marker.
                // With fewer tokens the index throws, the catch swallows it, and the time text
                // stays unset.
                String msg_am_pm = separated[2];

                //current date and time

                String OurDate3 = dateFormatter.format(date);
                String[] separated3 = OurDate3.split(" ");
                String cdate = separated3[0];
                // show only the time for today's messages, the date otherwise

                if (msg_date.equalsIgnoreCase(cdate)) {
                    holder.txt_date_tym.setText(msg_time + " " + msg_am_pm);
                } else {
                    // Splits and rejoins with "-", which shows the date as received when it has
                    // exactly three parts. Fewer parts throw and are swallowed by the catch.
                    String[] pa1 = msg_date.split("-");
                    String eedd = pa1[0];
                    String emm = pa1[1];
                    String eyy = pa1[2];
                    holder.txt_date_tym.setText(eedd + "-" + emm + "-" + eyy);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The position is kept in the view tag so the listeners read the row that was clicked.
            holder.row_click.setTag(position);
            holder.row_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the same chat screen with the same extras as the ListView item click
                    // in onCreate.
                    mp.start();
                    int pos = (Integer) v.getTag();
                    Intent go = new Intent(Chat_Inbox_List.this, Chat_Activity.class);
                    go.putExtra("sender_user_id", list_model.get(pos).getUser_id());
                    go.putExtra("sender_user_name", list_model.get(pos).getName());
                    go.putExtra("sender_use_image", list_model.get(pos).getImage());
                    go.putExtra("chat_type", list_model.get(pos).getChat_type());
                    go.putExtra("inbox_id", list_model.get(pos).getInbox_id());
                    go.putExtra("block_chat", list_model.get(pos).getBlock_chat());
                    go.putExtra("activity_name", list_model.get(pos).getActivity_name());
                    startActivity(go);
                }
            });

            holder.row_click.setTag(position);
            holder.row_click.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Records the row's inbox and activity ids in the activity fields before the
                    // dialog opens; the delete methods read them later.
                    int pos = (Integer) v.getTag();
                    Chat_Inbox_Model chat_inbox_model = list_model.get(pos);
                    String chatType = chat_inbox_model.getChat_type();
                    inboxID = chat_inbox_model.getInbox_id();
                    activityID = chat_inbox_model.getActivity_id();
                    //for single chat user
                    if (chatType.equalsIgnoreCase("single")) {

                        // The connection is checked before the dialog is shown, so an offline user
                        // gets a toast and no confirmation.
                        if (AppStatus.getInstance(Chat_Inbox_List.this).isOnline()) {
                            builder = new AlertDialog.Builder(Chat_Inbox_List.this);
                            builder.setTitle("Confirmation");
                            builder.setCancelable(true);

                            builder.setMessage("Are you sure you want to delete this chat?").setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Confirming sends the single-chat delete, using
                                            // whatever inboxID holds at this moment.
                                            deleteSingleChat();
                                        }
                                    }).setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        // Declining does nothing more; the dialog just closes.
                                        public void onClick(DialogInterface dialog, int id) {

                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.show();

                        } else {
                            Toast.makeText(context, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    } else {// for Group chat

                        // Any type other than "single" is handled as a group chat here.
                        if (AppStatus.getInstance(Chat_Inbox_List.this).isOnline()) {
                            builder = new AlertDialog.Builder(Chat_Inbox_List.this);
                            builder.setTitle("Confirmation");
                            builder.setCancelable(true);

                            builder.setMessage("Are you sure you want to delete this chat?").setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Confirming sends the group delete, which includes
                                            // the recorded activityID.
                                            deleteGroupChat();
                                        }
                                    }).setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.show();

                        } else {
                            Toast.makeText(context, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                        }

                    }
                    // Returning true marks the long press as consumed, so the row's click listener
                    // does not also run.
                    return true;
                }
            });
            // Loads the sender's image into the row, showing the placeholder until it arrives or
            // if the load fails.
            Picasso.with(context)
                    .load(list.get(position).getImage())
                    .placeholder(R.drawable.user_profile_image)
                    .into(holder.imageView);

            return convertView;
        }

        class user_ViewHolder {
            ImageView imageView;

            TextView txt_msg;
            TextView txt_date_tym;
            TextView txt_last_msg;
            RelativeLayout row_click;

        }
    }

    /**
     * Marks the window's keyboard as hidden and also closes it for the focused view. When nothing
     * has focus, only the window flag changes.
     */
    public void hideKeyBoard(){
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v != null) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

}
