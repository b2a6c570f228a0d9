/*
 * Shows the subcategories of one category, fetched from a server, and lets the user tick each one
 * with a proficiency level before saving the picks to a local table. On open it reads the rows
 * already saved locally into parallel lists. When the server list arrives, each matching row is
 * bound ticked with its stored level. Ticking a row or choosing a level stages a pick in five
 * index-aligned add_ lists, while unticking drops the staged pick and calls deleteMyCategory with
 * that subcategory id straight away. The save button inserts every staged pick through
 * insertMyCart and moves on to SelectCategory; with nothing staged it moves on only if the local
 * table already holds a row.
 */
package com.yd.groundmate;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.yd.groundmate.Category.SelectCategory;
import com.yd.groundmate.Utils.AppStatus;
import com.yd.groundmate.Utils.Constants;
import com.yd.groundmate.Utils.DatabaseAdapter;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSubCategory extends Activity {
    ImageView backbtn_gns;
    public RecyclerView recyclerView;
    String category_id, subcategory_id, subcategory_name;
    TextView headerName, textSave;
    public GamesSportsAdapter gamesSportsAdapter;
    /**
     * Id read from the "cat_id" extra and sent as the category_id query parameter; when it is
     * empty no request is made.
     */
    public String categoryID = "";
    /**
     * Filled by getAllSubcategory from the server response. These three lists are index-aligned,
     * and an adapter position indexes all of them at once.
     */
    public ArrayList<String> subcategory_id_arr = new ArrayList<String>();
    public ArrayList<String> category_id_arr = new ArrayList<String>();
    public ArrayList<String> subcategory_name_arr = new ArrayList<String>();
    /**
     * Copied by getAllMyCategoryData from the local table, one entry per saved row in cursor
     * order; entry i of each of these five lists comes from the same row.
     */
    public ArrayList<String> category_id_DBarr = new ArrayList<>();
    public ArrayList<String> category_name_DBarr = new ArrayList<>();
    public ArrayList<String> subcategory_id_DBarr = new ArrayList<>();
    public ArrayList<String> subcategory_name_DBarr = new ArrayList<>();
    public ArrayList<String> proficiency_level_DBarr = new ArrayList<>();
    DatabaseAdapter db;
    /**
     * Read from the "categoryname" extra; it chooses the background, fills the header and is
     * stored as the category name of every staged pick.
     */
    public String categotyName;
    RelativeLayout rv_gamesprtrow;
    /**
     * One player created in onCreate and restarted on each button click, tick change and level
     * click, so a click sound plays each time.
     */
    MediaPlayer mp;
    /**
     * Scratch values written by the tick listener just before a row is staged; between clicks they
     * keep the values of the last row ticked.
     */
    String catid, catsubid, catsubname, leveltext;
    /**
     * count is the number of local rows read when the screen opens; count2 is the number read
     * again on each save click while online.
     */
    int count, count2;
    int check = 0;
    /**
     * Picks staged since the screen opened, one pick per index across these five lists. The save
     * click writes index i of each list as one row and then clears them all, and an untick removes
     * one index from all five.
     */
    ArrayList<String> add_leveltext = new ArrayList<>();
    ArrayList<String> add_catid = new ArrayList<>();
    ArrayList<String> add_catname = new ArrayList<>();
    ArrayList<String> add_catsubid = new ArrayList<>();
    ArrayList<String> add_catsubname = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamessports);
        overridePendingTransition(R.anim.slide_in_left, 0);
        // Created once with the raw sound; each start() call below plays it again.
        mp = MediaPlayer.create(UpdateSubCategory.this, R.raw.blackberry);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        headerName = (TextView) findViewById(R.id.header_name);
        textSave = (TextView) findViewById(R.id.txt_save);

        backbtn_gns = (ImageView) findViewById(R.id.backbtn_gns);
        //getting category id from previous activity....
        Intent intent = getIntent();
        categoryID = intent.getStringExtra("cat_id");

        categotyName = intent.getStringExtra("categoryname");

        rv_gamesprtrow = (RelativeLayout) findViewById(R.id.rv_background);
        // Chooses a background image by category name, ignoring case; a name that matches none of
        // these keeps the background set in the layout.
        if (categotyName.equalsIgnoreCase("Games & Sports")) {
            rv_gamesprtrow.setBackgroundResource(R.drawable.games_sports);
        }
        else if (categotyName.equalsIgnoreCase("Team Games")) {
            rv_gamesprtrow.setBackgroundResource(R.drawable.team_games);
        }
        else if (categotyName.equalsIgnoreCase("Board Games")) {
            rv_gamesprtrow.setBackgroundResource(R.drawable.bg_boardgame);
        }
        else if (categotyName.equalsIgnoreCase("Card Games")) {
            rv_gamesprtrow.setBackgroundResource(R.drawable.bg_cardgames);
        }
        else if (categotyName.equalsIgnoreCase("Fitness")) {
            rv_gamesprtrow.setBackgroundResource(R.drawable.bg_fitness);
        }
        else if (categotyName.equalsIgnoreCase("Music and Dance")) {
            rv_gamesprtrow.setBackgroundResource(R.drawable.bg_music);
        }
        else if (categotyName.equalsIgnoreCase("Creative Art")) {
            rv_gamesprtrow.setBackgroundResource(R.drawable.creative_art);
        }

        // Created before any data exists, but attached to the list only in the response handler,
        // once the server lists are filled.
        gamesSportsAdapter = new GamesSportsAdapter();
        db = new DatabaseAdapter(UpdateSubCategory.this);

        //if the category name is not empty..then set category name on textView..
        if (!categotyName.equalsIgnoreCase("")) {
            headerName.setText(categotyName);
        }

        // Runs before the subcategory request is queued, and the database read is synchronous. So
        // the saved rows and count are in place before the adapter, which is attached only when
        // the response arrives, binds any row.
        if (AppStatus.getInstance(UpdateSubCategory.this).isOnline()) {
            getAllMyCategoryData();
        } else {
            Alert_show.show_errormsg("Alert", "Please Check Your Internet Connection", UpdateSubCategory.this);
        }
        if (AppStatus.getInstance(UpdateSubCategory.this).isOnline()) {

            // An empty category id shows a toast instead of sending a request, so the list stays
            // empty.
            if (!categoryID.equalsIgnoreCase("")) {
                getAllSubcategory();
            } else {
                Toast.makeText(UpdateSubCategory.this, R.string.err_select_category, Toast.LENGTH_SHORT).show();
            }

        } else {
            //if internet is offline
            Toast.makeText(UpdateSubCategory.this, R.string.err_internet_connect, Toast.LENGTH_SHORT).show();
        }
        textSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mp.start();
                if (AppStatus.getInstance(UpdateSubCategory.this).isOnline()) {
                    // This refreshes count2 from the local table before the check below uses it.
                    getAllMyCategoryData2();
                } else {
                    Alert_show.show_errormsg("Alert", "Please Check Your Internet Connection", UpdateSubCategory.this);
                }
                // With staged picks, each one is inserted as a row and the lists are cleared
                // before leaving. The inserts run even when offline, since the online check above
                // only decides whether count2 is refreshed.
                if (add_leveltext.size() > 0) {
                    for (int i = 0; i < add_leveltext.size(); i++) {
                        String s_leveltext = add_leveltext.get(i);
                        String s_catid = add_catid.get(i);
                        String s_categotyName = add_catname.get(i);
                        String s_catsubid = add_catsubid.get(i);
                        String s_catsubname = add_catsubname.get(i);
                        // Arguments go in the order category id, category name, subcategory id,
                        // subcategory name, level, matching how the five lists were filled.
                        db.insertMyCart(s_catid, s_categotyName, s_catsubid, s_catsubname, s_leveltext);
                    }
                    add_leveltext.clear();
                    add_catid.clear();
                    add_catname.clear();
                    add_catsubname.clear();
                    add_catsubid.clear();
                    // SelectCategory is started and this screen is finished, so back does not
                    // return here.
                    Intent intent = new Intent(UpdateSubCategory.this, SelectCategory.class);
                    startActivity(intent);
                    finish();
                } else {
                    // With nothing staged, the screen moves on only if the local table holds at
                    // least one row; otherwise the click does nothing. When offline, count2 keeps
                    // its last value, which is 0 until the first refresh.
                    if (count2 > 0) {
                        Intent intent = new Intent(UpdateSubCategory.this, SelectCategory.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
        backbtn_gns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp.start();
                // Leaving by back writes nothing, so any staged picks are dropped.
                finish();
            }
        });
    }

    /**
     * Fetches the subcategories of categoryID with a GET request. On success it rebuilds the three
     * server lists and attaches the adapter; every failure path shows a toast.
     */
    private void getAllSubcategory() {
        // Cleared first so that a repeated call does not append the same subcategories twice.
        category_id_arr.clear();
        subcategory_id_arr.clear();
        subcategory_name_arr.clear();
        // The progress dialog is dismissed on each path below: success, server refusal, parse
        // error and network error.
        final ACProgressFlower dialog = new ACProgressFlower.Builder(UpdateSubCategory.this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .text("Loading....")
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
        //creating a string request to send request to the url
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constants.URL_SUBCATEGORY + "?category_id=" + categoryID,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            //converting the string to json object
                            JSONObject jsonObject = new JSONObject(response);
                            if (response != null) {
                                String success = jsonObject.getString("success");
                                String msg = jsonObject.getString("msg");
                                // Compared ignoring case. A JSON boolean true also passes, because
                                // getString turns it into the string true.
                                if (success.equalsIgnoreCase("true")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    // Each element adds one entry to each of the three lists,
                                    // keeping them aligned. An element missing any of the three
                                    // keys throws, and the catch below shows the retry toast
                                    // without attaching the adapter.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                                        category_id = jsonObject1.getString("category_id");
                                        subcategory_id = jsonObject1.getString("subcategory_id");
                                        subcategory_name = jsonObject1.getString("subcategory_name");

                                        category_id_arr.add(category_id);
                                        subcategory_id_arr.add(subcategory_id);
                                        subcategory_name_arr.add(subcategory_name);
                                    }

                                    // The adapter is set only after the lists are filled, so its
                                    // first getItemCount sees the full list. An empty "data" array
                                    // attaches an adapter with no rows.
                                    LinearLayoutManager linearLayout = new LinearLayoutManager(UpdateSubCategory.this);
                                    recyclerView.setLayoutManager(linearLayout);
                                    recyclerView.setAdapter(gamesSportsAdapter);
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                    // The server's own message is shown when success is not true.
                                    Toast.makeText(UpdateSubCategory.this, msg.toString(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                dialog.dismiss();
                                Toast.makeText(UpdateSubCategory.this, "Please try again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            Toast.makeText(UpdateSubCategory.this, "Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        Toast.makeText(UpdateSubCategory.this, "Please try again", Toast.LENGTH_SHORT).show();
                    }
                }) {
            // Returns Volley's default, which is null, so nothing is sent beyond the query string
            // in the URL.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return super.getParams();

            }
        };
        // Each attempt may wait 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //creating a request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        //adding the string request to request queue
        requestQueue.add(stringRequest);
    }

    //GamesandSports Adapter class
    public class GamesSportsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Holds no data of its own: it reads the activity's server and DB lists directly, so they
         * must stay filled and aligned while the list is shown.
         */
        public GamesSportsAdapter() {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gamessports_row, null);
            CustomViewHolder customViewHolder = new CustomViewHolder(view);
            return customViewHolder;
        }

        /**
         * Binds one row in layers. It first resets the row to its own staged pick; then, when
         * saved rows exist, it applies the saved level. Last it attaches the tick listener and
         * level picker set at the end of this method.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final CustomViewHolder customViewHolder = (CustomViewHolder) holder;
            customViewHolder.selectSubcategory.setText(subcategory_name_arr.get(position));
            // A recycled holder still has the listener, tick and level of the row it showed
            // before. The listener goes first, so the ticks set here stage nothing; then the row
            // shows its own pending pick, else no tick until a saved level is found below.
            customViewHolder.selectSubcategory.setOnCheckedChangeListener(null);
            int staged = add_catsubid.indexOf(subcategory_id_arr.get(position));
            customViewHolder.selectSubcategory.setChecked(staged >= 0);
            customViewHolder.textLevel.setText(staged >= 0 ? add_leveltext.get(staged) : "Select Level");
            // count is the number of local rows read when the screen opened. When it is non-zero,
            // any saved row whose subcategory id matches this position (ignoring case) and that
            // has no pending pick shows its stored level and starts checked.
            if (count != 0) {
                for (int i = 0; i < subcategory_id_DBarr.size(); i++) {
                    String subcatid = subcategory_id_DBarr.get(i);
                    String level = proficiency_level_DBarr.get(i);
                    if (staged < 0 && subcatid.equalsIgnoreCase(subcategory_id_arr.get(position))) {
                        customViewHolder.textLevel.setText(level);
                        // The box is ticked here while no listener is attached, so a saved row is
                        // not staged again. It is reinserted on save only if the user changes it.
                        // Example: with saved rows s3 at Beginner and s7 at Expert, the row for s7
                        // shows Expert and starts ticked.
                        customViewHolder.selectSubcategory.setChecked(true);
                        customViewHolder.textLevel.setTag(Integer.valueOf(position));
                        customViewHolder.selectSubcategory.setTag(position);
                        customViewHolder.textLevel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mp.start();
                                //creating a popup menu
                                PopupMenu popup = new PopupMenu(UpdateSubCategory.this, customViewHolder.textLevel);
                                //inflating menu from xml resource
                                popup.inflate(R.menu.menu);
                                //adding click listener
                                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem menuItem) {
                                        //handle menu item click
                                        try {
                                            customViewHolder.getItemId();
                                            String title = String.valueOf(menuItem.getTitle());
                                            customViewHolder.textLevel.setText(title);
                                            if (!title.equalsIgnoreCase("select level")) {
                                                check = 1;
                                                customViewHolder.selectSubcategory.getTag();
                                                customViewHolder.selectSubcategory.setChecked(true);
                                                add_leveltext.add(title);
                                                // catid, catsubid and catsubname hold whatever the
                                                // last checked row set when it was ticked. They are not
                                                // taken from this position.
                                                add_catid.add(catid);
                                                add_catsubid.add(catsubid);
                                                add_catsubname.add(catsubname);
                                                add_catname.add(categotyName);
                                            } else {
                                                Toast.makeText(UpdateSubCategory.this, "Please select level", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return true;
                                    }
                                });
                                //displaying the popup
                                popup.show();
                            }
                        });
                    }
                }

                customViewHolder.selectSubcategory.setTag(position);
                customViewHolder.selectSubcategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        mp.start();
                        leveltext = customViewHolder.textLevel.getText().toString();
                        if (leveltext.equalsIgnoreCase("Select Level")) {
                            customViewHolder.selectSubcategory.getTag();
                            customViewHolder.selectSubcategory.setChecked(false);
                            Toast.makeText(UpdateSubCategory.this, "Please Select Level", Toast.LENGTH_SHORT).show();
                        } else {
                            if (b) {
                                catid = category_id_arr.get(position);
                                catsubid = subcategory_id_arr.get(position);
                                catsubname = subcategory_name_arr.get(position);
                                customViewHolder.selectSubcategory.getTag();
                                customViewHolder.selectSubcategory.setChecked(true);
                                System.out.println("Insert.........count2" + count2);
                                add_leveltext.add(leveltext);
                                add_catid.add(catid);
                                add_catsubid.add(catsubid);
                                add_catsubname.add(catsubname);
                                add_catname.add(categotyName);
                            } else {
                                customViewHolder.textLevel.setText("Select Level");
                                String catsubid = subcategory_id_arr.get(position);

                                add_catid.remove(position);
                                add_catsubid.remove(position);
                                add_catsubname.remove(position);
                                add_catname.remove(position);
                                add_leveltext.remove(position);
                                db.deleteMyCategory(catsubid);
                            }
                        }
                    }
                });
            } else {
                customViewHolder.selectSubcategory.setText(subcategory_name_arr.get(position));
                customViewHolder.textLevel.setTag(Integer.valueOf(position));
                customViewHolder.textLevel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mp.start();
                        //creating a popup menu
                        PopupMenu popup = new PopupMenu(UpdateSubCategory.this, customViewHolder.textLevel);
                        //inflating menu from xml resource
                        popup.inflate(R.menu.menu);
                        //adding click listener
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                //handle menu item click
                                try {
                                    String title = String.valueOf(menuItem.getTitle());
                                    customViewHolder.textLevel.setText(title);
                                    if (!title.equalsIgnoreCase("select level")) {
                                        customViewHolder.selectSubcategory.getTag();
                                        customViewHolder.selectSubcategory.setChecked(true);
                                    } else {
                                        Toast.makeText(UpdateSubCategory.this, "Please select level", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        });
                        //displaying the popup
                        popup.show();
                    }
                });
            }
            customViewHolder.selectSubcategory.setTag(position);
            // Decides each tick change from the level text shown. With Select Level the tick is
            // undone and a prompt is shown. With any other text, a tick stages this row's ids and
            // level, and an untick removes the staged pick and the saved row.
            customViewHolder.selectSubcategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    mp.start();
                    leveltext = customViewHolder.textLevel.getText().toString();
                    if (leveltext.equalsIgnoreCase("Select Level")) {
                        customViewHolder.selectSubcategory.getTag();
                        customViewHolder.selectSubcategory.setChecked(false);
                        Toast.makeText(UpdateSubCategory.this, "Please Select Level", Toast.LENGTH_SHORT).show();
                    } else {
                        if (b) {
                            // The shared scratch fields are taken from this position first, so the
                            // staged entry describes this row.
                            catid = category_id_arr.get(position);
                            catsubid = subcategory_id_arr.get(position);
                            catsubname = subcategory_name_arr.get(position);
                            customViewHolder.selectSubcategory.getTag();
                            // The box is already checked at this point, so this call changes
                            // nothing and does not fire the listener a second time.
                            customViewHolder.selectSubcategory.setChecked(true);
                            add_leveltext.add(leveltext);
                            add_catid.add(catid);
                            add_catsubid.add(catsubid);
                            add_catsubname.add(catsubname);
                            add_catname.add(categotyName);
                        } else {
                            String catsubid = subcategory_id_arr.get(position);
                            // The pick staged for this subcategory is taken out of all five lists
                            // at the same index, so the other picks keep their own levels.
                            int staged = add_catsubid.indexOf(catsubid);
                            if (staged >= 0) {
                                add_catid.remove(staged);
                                add_catsubid.remove(staged);
                                add_catsubname.remove(staged);
                                add_catname.remove(staged);
                                add_leveltext.remove(staged);
                            }
                            // Called even when nothing was staged, so unticking a row that was
                            // bound ticked from the local table removes its saved row at once,
                            // before any save.
                            db.deleteMyCategory(catsubid);
                        }
                    }
                }
            });
            customViewHolder.textLevel.setTag(Integer.valueOf(position));
            customViewHolder.selectSubcategory.setTag(position);
            // The level picker attached here handles every row. Any picked title is written to the
            // row and the box is checked, and the listener above then decides from that title.
            customViewHolder.textLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mp.start();
                    //creating a popup menu
                    PopupMenu popup = new PopupMenu(UpdateSubCategory.this, customViewHolder.textLevel);
                    //inflating menu from xml resource
                    popup.inflate(R.menu.menu);
                    //adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            //handle menu item click
                            try {
                                String title = String.valueOf(menuItem.getTitle());
                                // A ticked box is unticked first, under its old level, so a new
                                // level replaces the old pick. The level text is set before the
                                // box is checked because checking fires the listener above, which
                                // reads this text to decide whether to stage the row.
                                customViewHolder.selectSubcategory.setChecked(false);
                                // Example: a row bound ticked with Beginner, and Expert picked.
                                // The untick runs while the text still reads Beginner, so the
                                // saved row is deleted. The tick then stages Expert, and the save
                                // click inserts it as a new row. On a row that was not ticked, the
                                // untick changes nothing and only the staging happens.
                                customViewHolder.textLevel.setText(title);
                                customViewHolder.selectSubcategory.getTag();
                                // When the picked title is Select Level, the listener undoes this
                                // tick, so the row ends unticked with the prompt toast.
                                customViewHolder.selectSubcategory.setChecked(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    });
                    //displaying the popup
                    popup.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The three server lists have the same length, so the size of one gives the row count.
            return subcategory_id_arr.size();
        }
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        public CheckBox selectSubcategory;
        public TextView textLevel;

        public CustomViewHolder(View itemView) {
            super(itemView);
            // The checkbox text is the subcategory name. textLevel shows either a level or the
            // Select Level prompt, which the listeners compare against ignoring case.
            selectSubcategory = (CheckBox) itemView.findViewById(R.id.category_name);
            textLevel = (TextView) itemView.findViewById(R.id.select_level);
        }
    }

    /**
     * Reloads every saved row of the local table into the five DB lists and stores the row count
     * in count, which onBindViewHolder reads.
     */
    private void getAllMyCategoryData() {
        // Cleared first so that a repeated load does not duplicate entries.
        category_id_DBarr.clear();
        category_name_DBarr.clear();
        subcategory_id_DBarr.clear();
        subcategory_name_DBarr.clear();
        proficiency_level_DBarr.clear();
        Cursor cursor = db.getAllMycarteDetails();
        // A null cursor leaves count at its earlier value, which is 0 on the first load.
        if (cursor != null) {
            count = cursor.getCount();
            if (count > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // All five column reads come before any add, so a row whose read throws
                        // adds to none of the lists and the five stay aligned.
                        try {
                            // Written once per row read, so the flag ends true whenever the table
                            // has any row; an empty table leaves it untouched.
                            SharedpreferenceUtility.getInstance(UpdateSubCategory.this).putString("firststep", "true");
                            String catid = cursor.getString(cursor.getColumnIndex("cate_id"));
                            String catname = cursor.getString(cursor.getColumnIndex("cate_name"));
                            String subcatid = cursor.getString(cursor.getColumnIndex("catesub_id"));
                            String subcatname = cursor.getString(cursor.getColumnIndex("catesub_name"));
                            String level = cursor.getString(cursor.getColumnIndex("sub_level"));
                            category_id_DBarr.add(catid);
                            category_name_DBarr.add(catname);
                            subcategory_id_DBarr.add(subcatid);
                            subcategory_name_DBarr.add(subcatname);
                            proficiency_level_DBarr.add(level);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());

                }
            }
            // Closed once all rows have been copied, whether or not any were read.
            cursor.close();
        }
    }

    /**
     * Only refreshes count2 with the current number of local rows, for the save click's check; no
     * columns are read.
     */
    private void getAllMyCategoryData2() {
        Cursor cursor = db.getAllMycarteDetails();
        if (cursor != null) {
            count2 = cursor.getCount();
            if (count2 > 0) {
            }
            // The cursor is closed right after its count is taken.
            cursor.close();
        }
    }
}
