/*
 * Lets a signed-in user fill in a new activity (category, subcategory, date, start and end time,
 * location, participant count and description) and post it to a web service. On creation it reads
 * the device position through GPSTracker. When the device is online and both coordinates are
 * non-zero, it reports that position to the server; otherwise it keeps offering a retry dialog.
 * Taps on the form fields all reach one click handler, which opens popup menus or managed date and
 * time dialogs whose listeners write the picked values into fields of the activity. Picking a
 * category loads that category's subcategories into parallel lists for the subcategory menu.
 * Submit measures the road distance to the chosen point, checks each field in a fixed order, and
 * only then sends the form.
 */
package com.yd.groundmate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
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
import com.yd.groundmate.Utils.CustomTimePickerDialog;
import com.yd.groundmate.Utils.GPSTracker;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps all form state in instance fields. The click handler, the dialog listeners and the Volley
 * callbacks read and write these fields, and Volley delivers its callbacks on the main thread.
 */
public class CreativeEvent extends Activity implements OnClickListener {
    Calendar calendar;
    /**
     * Static, so it is shared by every instance. The location tap and the submit request set it
     * from the preference or the location view before it is used.
     */
    public static String location = "";
    int year, month, day, months, years, days;
    DatePickerDialog dialog;
    CustomTimePickerDialog customTimePickerDialog;
    private int mHour, mMinute;
    TextView txt_submit, txt_creatorname;
    EditText txt_discrip;
    /**
     * Static, so the location text view is reachable without an instance; it stays empty until an
     * address is written into it.
     */
    public static TextView txt_location;
    TextView txt_no_ofpart, txt_time, txt_date, txt_subcat, txt_category, txt_end_time;
    private String format = "";
    MediaPlayer mp;
    ScrollView scroll;
    /**
     * Stored as text and defaulting to "0.0" until assigned. Submit parses them as the destination
     * for the distance check and sends them unchanged as the event's latitude and longitude.
     */
    public static String sendLatitude = "0.0", sendLongitude = "0.0";
    /**
     * "0" means no category has been picked; submit refuses to send while it still holds that
     * value.
     */
    String categoryID = "0";
    /**
     * Each starts empty, or "0" for subcategory_id. Submit treats those starting values as "not
     * chosen yet" and stops with a message.
     */
    String description = "", no_of_participants = "", time = "", subcategory_id = "0", end_time = "";
    /**
     * The three lists run in parallel by index and are refilled together from each subcategory
     * response. subcat_lis holds display names, and subcategory_id_list holds "id_name" pairs that
     * the menu listener splits to find the id.
     */
    ArrayList<String> subcat_lis = new ArrayList<String>();
    ArrayList<String> category_id_list = new ArrayList<String>();
    ArrayList<String> subcategory_id_list = new ArrayList<String>();
    ProgressHUD progressHUD;
    /**
     * Records which time dialog was opened last (1 for start, 2 for end), so the single time
     * listener knows which field receives the picked time.
     */
    public int TIME_DIALOG_ID = 0;
    /**
     * Device position from GPS, where 0 counts as "no fix". total_distance holds the last road
     * distance in kilometres; it starts at 0 and keeps its old value when parsing fails.
     */
    double dlatitude, dlongitude, total_distance = 0;
    String slatitude, slongitude;
    EditText kk;
    String newDateStr;
    String today;
    /**
     * Date in yyyy-MM-dd form set by the date listener; while it is empty, submit asks for a date.
     */
    String checkdate = "";
    String user_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The click sound is created once here and replayed by every tap handler through
        // mp.start().
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creative_event);
        mp = MediaPlayer.create(this, R.raw.blackberry);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The stored user id becomes part of the position-update URL; it falls back to an empty
        // string when none is stored.
        user_id = SharedpreferenceUtility.getInstance(this).getString("user_id", "");
        hideKeyBoard();
        // Reads the coordinates once at start-up. When location cannot be obtained, the settings
        // alert is shown and both coordinates stay 0, which leads to the retry dialog below.
        GPSTracker gps = new GPSTracker(CreativeEvent.this);
        if (gps.canGetLocation()) {
            dlatitude = gps.getLatitude();
            dlongitude = gps.getLongitude();
            slatitude = String.valueOf(dlatitude);
            slongitude = String.valueOf(dlongitude);
        } else {
            gps.showSettingsAlert();
        }
        // Reports the position only when online and both coordinates are non-zero. For example, a
        // fix of 0.0 latitude counts as missing and opens show_error_msg instead of the request.
        if (AppStatus.getInstance(CreativeEvent.this).isOnline()) {
            if(dlatitude != 0 && dlongitude != 0) {
                updateLatLongWebserviceCall();
            }
            else
            {
                show_error_msg();
            }
        } else {
            Alert_show.show_errormsg("Info", "Please Check Your Internet Connection", CreativeEvent.this);
        }

        // kk takes focus and the description field gives it up, then the scroll view is paged to
        // the top, so the form opens at its first field.
        kk = (EditText) findViewById(R.id.kk);
        kk.requestFocus();
        kk.requestFocus(4);
        scroll = (ScrollView) findViewById(R.id.scroll);
        txt_discrip = (EditText) findViewById(R.id.txt_discrip);
        txt_no_ofpart = (TextView) findViewById(R.id.txt_no_ofpart);
        txt_location = (TextView) findViewById(R.id.txt_location);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_end_time = (TextView) findViewById(R.id.txt_end_time);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_subcat = (TextView) findViewById(R.id.txt_subcat);
        txt_category = (TextView) findViewById(R.id.txt_category);
        txt_submit = (TextView) findViewById(R.id.txt_submit);
        txt_creatorname = (TextView) findViewById(R.id.txt_creatorname);
        txt_discrip.clearFocus();
        scroll.pageScroll(View.FOCUS_UP);
        txt_creatorname.setText(UserProfile.upperCaseAllFirst(SharedpreferenceUtility.getInstance(CreativeEvent.this).getString("fullname", "")));
        // Set Default Address To shared preference
        SharedpreferenceUtility.getInstance(CreativeEvent.this).putString("addressname", "");
        new EditText(this).setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
        txt_location.setOnClickListener(this);
        txt_category.setOnClickListener(this);
        txt_date.setOnClickListener(this);
        txt_discrip.setOnClickListener(this);
        txt_no_ofpart.setOnClickListener(this);
        txt_subcat.setOnClickListener(this);
        txt_submit.setOnClickListener(this);
        txt_time.setOnClickListener(this);
        txt_end_time.setOnClickListener(this);
        // Get current date by calender
        calendar = Calendar.getInstance();
        // today holds the current date as yyyy-MM-dd, for example "2024-03-05" style text.
        SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        today = postFormater1.format(date);
        // month, year and day seed the date picker dialog; month comes from Calendar and is
        // therefore zero-based (January is 0).
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        day = calendar.get(Calendar.DATE);
        months = calendar.get(Calendar.MONTH);
        years = calendar.get(Calendar.YEAR);
        days = calendar.get(Calendar.DATE);
        // Get current time by Calender
        final Calendar calendar = Calendar.getInstance();
        // The current hour (0–23) and minute become the initial and minimum values of both time
        // dialogs.
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);
        txt_location.setText("");
        // The back arrow plays the click sound, hides the keyboard and closes the screen without
        // sending anything.
        findViewById(R.id.back_arrow).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mp.start();
                hideKeyBoard();
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Every branch plays the click sound first, and
        // unknown ids fall through to default with no effect.
        switch (v.getId()) {
            case R.id.txt_category:
                mp.start();
                // The category popup is filled from the menu_cat resource. The picked title,
                // compared without regard to case, selects a fixed category id from 1 to 7.
                PopupMenu popuptxt_category = new PopupMenu(CreativeEvent.this, txt_category);
                popuptxt_category.getMenuInflater().inflate(R.menu.menu_cat, popuptxt_category.getMenu());
                popuptxt_category.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        try {
                            String title = String.valueOf(item.getTitle());
                            txt_category.setText(title);
                            // Any new category clears the subcategory choice back to "0", so
                            // submit demands a subcategory again even if one was picked for an
                            // earlier category.
                            subcategory_id = "0";
                            // Each recognised title sets categoryID and calls callsubcat only when
                            // online. When offline, the title is still shown but categoryID and
                            // the subcategory list keep their previous values.
                            if (title.equalsIgnoreCase("Games & Sports")) {
                                if (AppStatus.getInstance(CreativeEvent.this).isOnline()) {
                                    categoryID = "1";
                                    callsubcat();
                                } else {
                                    Alert_show.show_infomsg("Please Check Internet connection", CreativeEvent.this);
                                }
                            } else if (title.equalsIgnoreCase("Team Games")) {
                                if (AppStatus.getInstance(CreativeEvent.this).isOnline()) {
                                    categoryID = "2";
                                    txt_subcat.setText("Select");
                                    callsubcat();
                                } else {
                                    Alert_show.show_infomsg("Please Check Internet connection", CreativeEvent.this);
                                }
                            } else if (title.equalsIgnoreCase("Board Games")) {
                                if (AppStatus.getInstance(CreativeEvent.this).isOnline()) {
                                    categoryID = "3";
                                    txt_subcat.setText("Select");
                                    callsubcat();
                                } else {
                                    Alert_show.show_infomsg("Please Check Internet connection", CreativeEvent.this);
                                }
                            } else if (title.equalsIgnoreCase("Card Games")) {
                                if (AppStatus.getInstance(CreativeEvent.this).isOnline()) {
                                    categoryID = "4";
                                    txt_subcat.setText("Select");
                                    callsubcat();
                                } else {
                                    Alert_show.show_infomsg("Please Check Internet connection", CreativeEvent.this);
                                }
                            } else if (title.equalsIgnoreCase("Fitness")) {
                                if (AppStatus.getInstance(CreativeEvent.this).isOnline()) {
                                    categoryID = "5";
                                    txt_subcat.setText("Select");
                                    callsubcat();
                                } else {
                                    Alert_show.show_infomsg("Please Check Internet connection", CreativeEvent.this);
                                }
                            } else if (title.equalsIgnoreCase("Music & Dance")) {
                                if (AppStatus.getInstance(CreativeEvent.this).isOnline()) {
                                    categoryID = "6";
                                    txt_subcat.setText("Select");
                                    callsubcat();
                                } else {
                                    Alert_show.show_infomsg("Please Check Internet connection", CreativeEvent.this);
                                }
                            } else if (title.equalsIgnoreCase("Creative Art")) {
                                if (AppStatus.getInstance(CreativeEvent.this).isOnline()) {
                                    categoryID = "7";
                                    txt_subcat.setText("Select");
                                    callsubcat();
                                } else {
                                    Alert_show.show_infomsg("Please Check Internet connection", CreativeEvent.this);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
                popuptxt_category.show();
                break;
            case R.id.txt_subcat:
                mp.start();
                PopupMenu popuptxt_txt_subcat = new PopupMenu(CreativeEvent.this, txt_subcat);
                // Builds the menu from subcat_lis, which is empty until a category's subcategory
                // request has succeeded. In that case the popup has no entries.
                for (int i = 0; i < subcat_lis.size(); i++) {
                    popuptxt_txt_subcat.getMenu().add(Menu.NONE, Menu.FIRST, Menu.NONE, subcat_lis.get(i));
                }
                popuptxt_txt_subcat.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        try {
                            String subcategory_val = String.valueOf(item.getTitle());
                            txt_subcat.setText(subcategory_val);
                            // Finds the id for the picked name by scanning the "id_name" pairs.
                            // For example, "12_Football" gives part1 "12" and part2 "Football".
                            // Names are compared without regard to case, and when several match,
                            // the last one wins.
                            for (int j = 0; j < subcategory_id_list.size(); j++) {
                                String lis = subcategory_id_list.get(j);
                                // split("_") keeps only the text up to the next underscore as the
                                // name, so the name is compared as that single piece.
                                String[] parts = lis.split("_");
                                String part1 = parts[0];
                                String part2 = parts[1];
                                if (part2.equalsIgnoreCase(subcategory_val)) {
                                    subcategory_id = part1;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
                popuptxt_txt_subcat.show();
                break;
            case R.id.txt_date:
                mp.start();
                String datenew = year + "-" + month + "-" + day;
                try {
                    Date dateObj = new SimpleDateFormat("yyyy-M-d").parse(datenew);
                    SimpleDateFormat postFormater = new SimpleDateFormat("yyyy-MM-dd");
                    newDateStr = postFormater.format(dateObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Opens the managed dialog with id 0, which onCreateDialog builds as the date
                // picker.
                showDialog(0);
                break;
            case R.id.txt_time:
                mp.start();
                // The id is stored before showing so that mTimeSetListener later writes the time
                // into the start-time field.
                TIME_DIALOG_ID = 1;
                showDialog(TIME_DIALOG_ID);
                break;
            case R.id.txt_end_time:
                mp.start();
                // Same as the start time, but id 2 routes the picked time into end_time and the
                // end-time view.
                TIME_DIALOG_ID = 2;
                showDialog(TIME_DIALOG_ID);
                break;
            case R.id.txt_location:
                mp.start();
                // Opens the map screen, then copies the stored "addressname" preference into the
                // location view. onCreate clears that preference to an empty string at start-up.
                Intent intent = new Intent(CreativeEvent.this, SetAddressOnMap.class);
                startActivity(intent);
                location = SharedpreferenceUtility.getInstance(CreativeEvent.this).getString("addressname", "");
                txt_location.setText(location.trim());
                break;
            case R.id.txt_no_ofpart:
                mp.start();
                // Builds a popup of participant counts. Each entry is the loop index plus one,
                // starting at 1, and all entries share item id 500.
                PopupMenu popup = new PopupMenu(CreativeEvent.this, txt_no_ofpart);
                ArrayList<String> numberlist = new ArrayList<>();
                int[] array = new int[500];
                for (int i = 0; i <= array.length; i++) {
                    numberlist.add(String.valueOf(i + 1));
                    popup.getMenu().add(Menu.NONE, 500, Menu.NONE, numberlist.get(i));
                }
                // The picked title is lower-cased and kept both on screen and in
                // no_of_participants; a non-empty value is what submit requires.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        try {
                            String title = String.valueOf(item.getTitle()).toLowerCase();
                            txt_no_ofpart.setText(title);
                            no_of_participants = title;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
                popup.show();
                break;
            case R.id.txt_submit:
                mp.start();
                // Parses the destination coordinates. Their defaults of "0.0" parse to 0.0, and
                // non-numeric text raises NumberFormatException, which skips the distance lookup.
                double endlat = 0.0;
                double endlong = 0.0;
                try {
                    endlat = Double.valueOf(sendLatitude);
                    endlong = Double.valueOf(sendLongitude);
                    final double endlat1 = Double.valueOf(sendLatitude);
                    final double endlong1 = Double.valueOf(sendLongitude);
                    // Android refuses network calls on the UI thread: ask on a worker thread and wait for it
                    FutureTask<String> road = new FutureTask<String>(new Callable<String>() {
                        @Override
                        public String call() {
                            return getDistanceOnRoad(dlatitude, dlongitude, endlat1, endlong1);
                        }
                    });
                    // The FutureTask runs getDistanceOnRoad on a new thread, and get() blocks the
                    // main thread until that network call returns.
                    new Thread(road).start();
                    String di = road.get();
                    // The first space-separated token is read as kilometres, so "12.3 km" gives
                    // 12.3. An empty result or " - " leaves an empty first token, parseDouble then
                    // throws, and total_distance keeps its previous value (0 at first).
                    String[] parts = di.split(" ");
                    String part1 = parts[0];
                    total_distance = Double.parseDouble(part1);
                } catch (NumberFormatException | InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
                System.out.print("Distance" + total_distance + "==" + endlat + endlong);
                // The description is optional and is read here so the request parameters carry the
                // current text.
                description = txt_discrip.getText().toString();
                // Checks run in a fixed order: connection, category, subcategory, date, start
                // time, end time, location, participants, then distance. Only the first failing
                // check shows its message. Time fields are rejected both when empty and when they
                // still read "Select".
                if (AppStatus.getInstance(CreativeEvent.this).isOnline()) {
                    if (!categoryID.equalsIgnoreCase("0")) {
                        if (!subcategory_id.equalsIgnoreCase("0")) {
                            if (!checkdate.equalsIgnoreCase("")) {
                                if (!txt_time.getText().toString().equalsIgnoreCase("")) {
                                    if (!txt_time.getText().toString().equalsIgnoreCase("Select")) {
                                        if (!txt_end_time.getText().toString().equalsIgnoreCase("")) {
                                            if (!txt_end_time.getText().toString().equalsIgnoreCase("Select")) {
                                                if (!txt_location.getText().toString().equalsIgnoreCase("")) {
                                                    if (!no_of_participants.equalsIgnoreCase("")) {
                                                        // A distance of exactly 100 passes, so 100.0 km is
                                                        // sent and 100.1 km is refused.
                                                        if (total_distance <= 100) {
                                                            CallSubmitData();
                                                        } else {
                                                            Alert_show.show_errormsg("Info", "Please Cannot post activity beyond 100 KM from your current location", CreativeEvent.this);
                                                        }
                                                    } else {
                                                        Alert_show.show_errormsg("Info", "Please Select Number of Participants", CreativeEvent.this);
                                                    }
                                                } else {
                                                    Alert_show.show_errormsg("Info", "Please Select Location", CreativeEvent.this);
                                                }
                                            } else {
                                                Alert_show.show_errormsg("Info", "Please Select End Time", CreativeEvent.this);
                                            }
                                        } else {
                                            Alert_show.show_errormsg("Info", "Please Select End Time", CreativeEvent.this);
                                        }
                                    } else {
                                        Alert_show.show_errormsg("Info", "Please Select Start Time", CreativeEvent.this);
                                    }
                                } else {
                                    Alert_show.show_errormsg("Info", "Please Select Start Time", CreativeEvent.this);
                                }
                            } else {
                                Alert_show.show_errormsg("Info", "Please Select Date", CreativeEvent.this);
                            }
                        } else {
                            Alert_show.show_errormsg("Info", "Please Select Sub-Category", CreativeEvent.this);
                        }
                    } else {
                        Alert_show.show_errormsg("Info", "Please Select Category", CreativeEvent.this);
                    }
                } else {
                    Alert_show.show_errormsg("Info", "Please Check Your Internet Connection", CreativeEvent.this);
                }
                break;
            default:
                break;
        }
    }

    // Create a Dialog and initialize
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        // For id 0, builds a date picker limited to the next seven days. For id 1 or 2, builds a
        // time dialog titled "Start Time" or "End Time". With this deprecated API the activity
        // keeps each created dialog per id, so the limits and initial values are fixed when that
        // id is first shown.
        try {
            if (id == 0) {
                // The minimum sits one second before the present moment, so today's date stays
                // within the allowed range.
                long now = System.currentTimeMillis() - 1000;
                dialog = new DatePickerDialog(this, datePickerListener, year, month, day);
                dialog.getDatePicker().setMinDate(now);
                // 1000 * 60 * 60 * 24 * 7 is 604800000 ms, which is seven days and still fits in
                // an int before it is added to the long.
                dialog.getDatePicker().setMaxDate(now + (1000 * 60 * 60 * 24 * 7));
                return dialog;
            } else if (id == 1) {
                // Opens at the current mHour and mMinute in 12-hour mode, and setMin receives the
                // same values as the lower bound.
                customTimePickerDialog = new CustomTimePickerDialog(this, mTimeSetListener, mHour,mMinute, false);
                /**Inflate the custom title view.*/
                View view = getLayoutInflater().inflate(R.layout.text_layout, null);
                TextView textview = (TextView) view.findViewById(R.id.textss);
                textview.setText("Start Time");
                /**To show TextView on top of the AlertDialog, just simply call setCustomTitle*/
                customTimePickerDialog.setCustomTitle(view);
                customTimePickerDialog.setMin(mHour, mMinute);
                return customTimePickerDialog;
            } else if (id == 2) {
                customTimePickerDialog = new CustomTimePickerDialog(this, mTimeSetListener, mHour,mMinute, false);
                /**Inflate the custom title view.*/
                View view = getLayoutInflater().inflate(R.layout.text_layout, null);
                TextView textview = (TextView) view.findViewById(R.id.textss);
                textview.setText("End Time");
                /**To show TextView on top of the AlertDialog, just simply call setCustomTitle*/
                customTimePickerDialog.setCustomTitle(view);
                customTimePickerDialog.setMin(mHour, mMinute);
                return customTimePickerDialog;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for any other id, or when building a dialog threw; showDialog then gets null.
        return null;
    }

    // Register DatePickerDialog listener
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        // the callback received when the user "sets" the Date in the
        // DatePickerDialog
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // Joins the day, the one-based month and the year, then zero-pads day and month by
            // position. For example, 5 March 2024 becomes "5-3-2024", then "05-3-2024" once a '-'
            // is found at index 1, then "05-03-2024" once a '-' is found at index 4.
            String shownDate = selectedDay + "-" + (selectedMonth + 1) + "-"+ selectedYear;
            String paddedDate = selectedDay + "-" + (selectedMonth + 1) + "-"+ selectedYear;
            try {
                // A '-' at index 1 means a one-digit day, so a leading zero is added.
                if(paddedDate.charAt(1)=='-')
                {
                    paddedDate="0".concat(paddedDate);
                }
                // After the day is two digits, a '-' at index 4 means a one-digit month, so a zero
                // is inserted at index 3, just before the month digit.
                if(paddedDate.charAt(4)=='-')
                {
                    StringBuilder sb = new StringBuilder(paddedDate);
                    sb.insert(3, "0");
                    paddedDate = sb.toString();
                }
                if(shownDate.charAt(1)=='-')
                {
                    shownDate="0".concat(shownDate);
                }
                if(shownDate.charAt(4)=='-')
                {
                    StringBuilder sb = new StringBuilder(shownDate);
                    sb.insert(3, "0");
                    shownDate = sb.toString();
                }
                // Reorders dd-MM-yyyy into yyyy-MM-dd. For example, "05-03-2024" gives checkdate
                // "2024-03-05", the value submit checks and sends.
                String[] PARTS = paddedDate.split("-");
                String partt1 = PARTS[0];
                String partt2 = PARTS[1];
                String partt3 = PARTS[2];
                checkdate = partt3 + "-" + partt2+ "-" + partt1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The date is also stored under "selecteddate"; if the padding step threw, checkdate
            // keeps its earlier value.
            SharedpreferenceUtility.getInstance(CreativeEvent.this).putString("selecteddate", checkdate);
            // Show selected date
            txt_date.setText(shownDate);
        }
    };
    // the callback received when the user "sets" the TimePickerDialog in the dialog
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourofday, int minute) {
            // Converts the 24-hour value into 12-hour form with an AM/PM marker. For example, 0
            // becomes 12 AM, 12 stays 12 PM, 13 becomes 1 PM, and 9 stays 9 AM.
            mHour = hourofday;
            mMinute = minute;
            if (mHour == 0) {
                mHour += 12;
                format = "AM";
            } else if (mHour == 12) {
                format = "PM";
            } else if (mHour > 12) {
                mHour -= 12;
                format = "PM";
            } else {
                format = "AM";
            }
            // TIME_DIALOG_ID, set by the tap that opened the dialog, decides whether the text such
            // as "01:05 PM" goes to the start-time or end-time field.
            if (TIME_DIALOG_ID == 1) {
                time = String.valueOf(new StringBuilder().append(pad(mHour)).append(":").append(pad(mMinute)).append(" ").append(format));
                txt_time.setText(new StringBuilder().append(pad(mHour)).append(":").append(pad(mMinute)).append(" ").append(format));
            } else if (TIME_DIALOG_ID == 2) {
                end_time = String.valueOf(new StringBuilder().append(pad(mHour)).append(":").append(pad(mMinute)).append(" ").append(format));
                txt_end_time.setText(new StringBuilder().append(pad(mHour)).append(":").append(pad(mMinute)).append(" ").append(format));
            }
            // Restores the 24-hour hour after formatting, so mHour again holds the hour as the
            // picker reported it.
            mHour = hourofday;


        }

    };
    /**
     * Call JsonPost Webservice For CallSubmitData
     */
    private void CallSubmitData() {
        // Shows a progress spinner, then posts the form as parameters. On "success" equal to
        // "true" it shows the server message, opens DrawerHome and closes this screen; otherwise
        // it shows the message in an alert.
        final ACProgressFlower dialog = new ACProgressFlower.Builder(CreativeEvent.this).direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE).text("Loading....").fadeColor(Color.DKGRAY).build();
        dialog .show();
        System.out.println("CallSubmitData..11111111111");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://service.example/webservice/create_activity.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        dialog .dismiss();
                        System.out.println("response"+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            String msg = jsonObject.getString("msg");
                            // A response without "success" or "msg" throws JSONException, which is
                            // only printed, leaving the user on the form.
                            if (success.equalsIgnoreCase("true")) {
                                Toast.makeText(CreativeEvent.this, msg, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(CreativeEvent.this, DrawerHome.class);
                                startActivity(intent);
                                finish();

                            } else {
                                dialog .dismiss();
                                Alert_show.show_errormsg("Info", msg, CreativeEvent.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the spinner is dismissed and the user stays on the
                // form without a message.
                dialog .dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body, so the values are read at
                // send time rather than when the request object is created.
                location = txt_location.getText().toString();
                String user_id = SharedpreferenceUtility.getInstance(CreativeEvent.this).getString("user_id", "");
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("category_id", categoryID);
                params.put("subcategory_id", subcategory_id);
                params.put("date", checkdate);
                params.put("start_time", time);
                params.put("end_time", end_time);
                params.put("location", location);
                params.put("no_of_participants", no_of_participants);
                params.put("description", description);
                params.put("latitude", sendLatitude);
                params.put("longitude", sendLongitude);
                return params;
            }

        };
        // Sets a 30000 ms timeout with Volley's default retry count and backoff multiplier; the
        // same policy is used by the other two requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Call JsonPost Webservice to load the subcategories of the selected category
     */
    private void callsubcat() {
        // Requests the subcategories of the current categoryID, passed as a query parameter, while
        // a spinner is shown.
        final ACProgressFlower dialog = new ACProgressFlower.Builder(CreativeEvent.this).direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE).text("Loading....").fadeColor(Color.DKGRAY).build();
        dialog .show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.URL_SUBCATEGORY + "?category_id=" + categoryID,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        dialog .dismiss();
                        try {
                            // All three lists are cleared on any response before it is parsed. A
                            // reply that is not "true", or that fails to parse, therefore leaves
                            // the subcategory menu empty.
                            subcat_lis.clear();
                            category_id_list.clear();
                            subcategory_id_list.clear();
                            System.out.println("response" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            jsonObject.getString("msg");
                            if (success.equalsIgnoreCase("true")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); ++i) {
                                    JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                                    category_id_list.add(jsonObject1.getString("category_id"));
                                    // Each entry adds one value to every list at the same index.
                                    // The id and name are joined as "id_name" so the menu listener
                                    // can map a picked name back to its id.
                                    subcategory_id_list.add(jsonObject1.getString("subcategory_id") + "_" + jsonObject1.getString("subcategory_name"));
                                    subcat_lis.add(jsonObject1.getString("subcategory_name"));

                                }

                            }
                        } catch (JSONException e) {
                            System.out.println("JSONException" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog .dismiss();
                // On failure the lists keep their previous contents, and the error message is
                // shown in a long toast.
                Toast.makeText(getApplication(), error.getMessage(), Toast.LENGTH_LONG).show();

            }
        }

        ) {

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Pads a value to two digits for time display. For example, 7 gives "07" and 12 gives "12".
     */
    private static String pad(int c) {
        if (c >= 10) {
            return String.valueOf(c);
        } else {
            return "0" + String.valueOf(c);
        }
    }

    /**
     * Marks the window's soft input as hidden and, when some view has focus, hides the keyboard
     * attached to that view's window.
     */
    public void hideKeyBoard() {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v != null)
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * :::  This function converts decimal degrees to radians :::
     */
    private double deg2rad(double deg) {
        // Multiplies by π/180; for example, 180 degrees gives π.
        return (deg * Math.PI / 180.0);
    }

    /**
     * :::  This function converts radians to decimal degrees  :::
     */
    private double rad2deg(double rad) {
        // Multiplies by 180/π; for example, π gives 180 degrees.
        return (rad * 180.0 / Math.PI);
    }

    /**
     * Great-circle distance by the spherical law of cosines. The central angle in degrees times 60
     * times 1.1515 gives statute miles, and unit "K" or "N" converts that to kilometres or
     * nautical miles. For example, two points on the equator one degree of longitude apart give
     * 69.09 miles, or about 111.19 km.
     */
    private double distance(double lat1, double lon1, double lat2, double lon2, String unit) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;
        if (unit == "K") {
            dist = dist * 1.609344;
        } else if (unit == "N") {
            dist = dist * 0.8684;
        }
        return (dist);
    }

    /**
     * Posts a directions request in metric units for the given origin and destination. It parses
     * the XML reply and returns the text of the last <text> element, or " - " when there is none.
     * Any exception, including network or parse failure, returns an empty string instead.
     */
    private String getDistanceOnRoad(double latitude, double longitude,
                                     double prelatitute, double prelongitude) {
        String result_in_kms = "";
        String url = "https://maps.google.com/maps/api/directions/xml?origin="
                + latitude + "," + longitude + "&destination=" + prelatitute
                + "," + prelongitude + "&sensor=false&units=metric";
        String tag[] = {"text"};
        HttpResponse response = null;
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpContext localContext = new BasicHttpContext();
            HttpPost httpPost = new HttpPost(url);
            response = httpClient.execute(httpPost, localContext);
            InputStream is = response.getEntity().getContent();
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = builder.parse(is);
            if (doc != null) {
                NodeList nl;
                ArrayList args = new ArrayList();
                for (String s : tag) {
                    nl = doc.getElementsByTagName(s);
                    if (nl.getLength() > 0) {
                        // Takes the last matching node in document order; earlier <text> elements
                        // are ignored.
                        Node node = nl.item(nl.getLength() - 1);
                        args.add(node.getTextContent());
                    } else {
                        args.add(" - ");
                    }
                }
                result_in_kms = String.format("%s", args.get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result_in_kms;
    }

    /**
     * Sends the device coordinates with the user id by appending them to the update URL. The reply
     * is parsed, but whether "success" is true or not changes nothing on screen.
     */
    private void updateLatLongWebserviceCall() {
        final ACProgressFlower dialog = new ACProgressFlower.Builder(CreativeEvent.this).direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE).text("Loading....").fadeColor(Color.DKGRAY).build();
        dialog .show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constants.URL_UPDATE_LAT_LONG + user_id + "&latitude=" + slatitude + "&longitude=" + slongitude,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                       dialog .dismiss();
                        try {
                            Log.v("Login Response", response);
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            jsonObject.getString("msg");
                            if (success.equalsIgnoreCase("true")) {

                            } else {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog .dismiss();
                Toast.makeText(getApplication(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Returns no parameters; the user id and coordinates travel only in the URL of
                // this GET request.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Shows a cancelable retry dialog. Each Retry reads GPS again and closes the dialog once both
     * coordinates are non-zero. Otherwise it opens a new copy of the same dialog, so the user is
     * asked until a fix arrives or they cancel. A successful retry updates the stored coordinates
     * but sends no position update.
     */
    public void show_error_msg() {
        AlertDialog.Builder build = new AlertDialog.Builder(CreativeEvent.this, AlertDialog.THEME_HOLO_LIGHT);
        build.setMessage("Please retry we are not getting your location");
        build.setCancelable(true);
        build.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GPSTracker gps = new GPSTracker(CreativeEvent.this);
                if (gps.canGetLocation()) {
                    dlatitude = gps.getLatitude();
                    dlongitude = gps.getLongitude();
                    slatitude = String.valueOf(dlatitude);
                    slongitude = String.valueOf(dlongitude);
                }
                if(dlatitude != 0 && dlongitude != 0) {
                    dialog.dismiss();
                }
                else
                {
                    show_error_msg();
                }
            }
        });
        build.show();
    }
}
