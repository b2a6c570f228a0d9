/*
 * Lets the user pick subcategories of one category, each with a level, and keeps those picks in a
 * local database. onCreate reads the category id and name from the starting Intent and loads the
 * saved picks from the database. It then fetches the category's subcategories from the server with
 * Volley and shows them as checkbox rows in a RecyclerView. Ticking a row that shows a level
 * stages a pick in five parallel lists. Unticking a row with a level drops its pick and deletes
 * any saved row for that subcategory at once. Save writes every staged pick to the database and
 * opens SelectCategory, and rows already saved are shown ticked with their saved level.
 */
package com.yd.groundmate.Subcategory;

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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.yd.groundmate.Category.SelectCategory;
import com.yd.groundmate.R;
import com.yd.groundmate.Utils.AppStatus;
import com.yd.groundmate.Utils.Constants;
import com.yd.groundmate.Utils.DatabaseAdapter;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Three groups of parallel lists hold the state: the five add_ lists hold staged picks, the three
 * server lists hold the fetched subcategories, and the five DBarr lists hold the saved rows.
 * Within each group the lists are filled and emptied together, so one index names one entry across
 * the whole group.
 */
public class GameandSportActivity extends Activity {

    /**
     * Scratch values for the subcategory being parsed in getAllSubcategory; each loop pass
     * overwrites them before they are appended.
     */
    String category_id,subcategory_id,subcategory_name;
    /**
     * Ids and name of the row most recently ticked with a level, copied into the staged lists on
     * each such tick.
     */
    String catid,catsubid,catsubname;
    /**
     * categoryID comes from the "cat_id" extra and is sent as the category_id query parameter;
     * categotyName comes from "categoryname" and sets the header text and the background.
     */
    public  String categoryID = "",categotyName;

    public GameandSportActivity.GamesSportsAdapter gamesSportsAdapter;
    public RecyclerView recyclerView;
    TextView headerName;
    ImageView backbtn_gns;
    RelativeLayout rv_gamesprtrow;
    public ArrayList<String> subcategory_id_arr = new ArrayList<>();
    public ArrayList<String> category_id_arr = new ArrayList<>();
    public ArrayList<String> subcategory_name_arr = new ArrayList<>();
    public ArrayList<String> category_id_DBarr = new ArrayList<>();
    public ArrayList<String> category_name_DBarr = new ArrayList<>();
    public ArrayList<String> subcategory_id_DBarr = new ArrayList<>();
    public ArrayList<String> subcategory_name_DBarr = new ArrayList<>();
    public ArrayList<String> proficiency_level_DBarr = new ArrayList<>();
    /**
     * count is the number of saved rows when the screen opened, and decides in onBindViewHolder
     * whether saved levels are looked up; count2 is recounted on each Save tap, so Save can go on
     * when nothing is staged but saved rows exist.
     */
    int count,count2;
    int check = 0;
    TextView textSave;
    DatabaseAdapter db;
    String leveltext;
    ArrayList<String> add_leveltext = new ArrayList<>();
    ArrayList<String> add_catid = new ArrayList<>();
    ArrayList<String> add_catname = new ArrayList<>();
    ArrayList<String> add_catsubid = new ArrayList<>();
    ArrayList<String> add_catsubname = new ArrayList<>();
    /**
     * One click sound, loaded once in onCreate and started on taps of Save, Back, a level label or
     * a checkbox.
     */
    MediaPlayer mp;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamessports);
        mp=MediaPlayer.create(this,R.raw.blackberry);
        // set the transition Animation
        overridePendingTransition(R.anim.slide_in_left, 0);
        recyclerView =(RecyclerView)findViewById(R.id.recyclerview);

        headerName = (TextView)findViewById(R.id.header_name);
        textSave = (TextView)findViewById(R.id.txt_save);
        backbtn_gns = (ImageView)findViewById(R.id.backbtn_gns);

        Intent intent = getIntent();
        // Both extras are read without a default; categotyName is dereferenced right below, so the
        // starting Intent must carry "categoryname", and "cat_id" is needed whenever the device is
        // online.
        categoryID = intent.getStringExtra("cat_id");
        categotyName = intent.getStringExtra("categoryname");
        rv_gamesprtrow = (RelativeLayout) findViewById(R.id.rv_background);
        // The name is matched, ignoring case, against seven category names to choose a background
        // drawable; any other name keeps the layout's own background.
        if(categotyName.equalsIgnoreCase("Games & Sports")) {
                rv_gamesprtrow.setBackgroundResource(R.drawable.games_sports);
        }
        else if(categotyName.equalsIgnoreCase("Team Games")) {
                rv_gamesprtrow.setBackgroundResource(R.drawable.team_games);
        }
        else if(categotyName.equalsIgnoreCase("Board Games")) {
            rv_gamesprtrow.setBackgroundResource(R.drawable.bg_boardgame);
        }
        else if (categotyName.equalsIgnoreCase("Card Games")){
            rv_gamesprtrow.setBackgroundResource(R.drawable.bg_cardgames);
        }
        else if(categotyName.equalsIgnoreCase("Fitness")){
            rv_gamesprtrow.setBackgroundResource(R.drawable.bg_fitness);
        }
        else if(categotyName.equalsIgnoreCase("Music and Dance")){
            rv_gamesprtrow.setBackgroundResource(R.drawable.bg_music);
        }
        else if (categotyName.equalsIgnoreCase("Creative Art")){
            rv_gamesprtrow.setBackgroundResource(R.drawable.creative_art);
        }

        // The adapter is built here but attached to the RecyclerView only after a successful
        // fetch, so the list stays empty until then.
        gamesSportsAdapter = new GamesSportsAdapter();
        // The database adapter must exist before getAllMyCategoryData below, which reads through
        // it.
        db=new DatabaseAdapter(this);

        if (!categotyName.equalsIgnoreCase(""))
        {
            headerName.setText(categotyName);
        }
       // Saved rows and count are loaded before the fetch starts, so they are ready when rows are
       // first bound after the response.
       getAllMyCategoryData();

        // The fetch runs only when the device is online and a category id was passed; otherwise a
        // toast says why the list stays empty.
        if (AppStatus.getInstance(this).isOnline()){

            if (!categoryID.equalsIgnoreCase(""))
            {
                getAllSubcategory();
            }
            else
                {
                Toast.makeText(GameandSportActivity.this, R.string.err_select_category, Toast.LENGTH_SHORT).show();
            }

        }
        else {

            Toast.makeText(GameandSportActivity.this, R.string.err_internet_connect, Toast.LENGTH_SHORT).show();

        }

        // Save recounts the saved rows and then takes one of three paths: write the staged picks,
        // leave when nothing is staged but saved rows exist, or ask for a level when both are
        // empty.
        textSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp.start();
                getAllMyCategoryData2();
                if(add_leveltext.size()>0){
                    // Index i reads the same pick from all five staged lists; for example, two
                    // staged picks write two rows.
                    for(int i=0;i<add_leveltext.size();i++){
                        String s_leveltext=add_leveltext.get(i);
                        String s_catid=add_catid.get(i);
                        String s_categotyName=add_catname.get(i);
                        String s_catsubid=add_catsubid.get(i);
                        String s_catsubname=add_catsubname.get(i);
                        // insertMyCart takes the values in this order: category id, category name,
                        // subcategory id, subcategory name, level.
                        db.insertMyCart(s_catid,s_categotyName,s_catsubid,s_catsubname,s_leveltext);

                    }
                    // The lists are emptied once every pick is written; the activity then opens
                    // SelectCategory and finishes.
                    add_leveltext.clear();
                    add_catid.clear();
                    add_catname.clear();
                    add_catsubname.clear();
                    add_catsubid.clear();
                    Intent intent = new Intent(GameandSportActivity.this, SelectCategory.class);
                    startActivity(intent);
                    finish();
                }
                else if(count2>0)
                {
                    Intent intent = new Intent(GameandSportActivity.this, SelectCategory.class);
                    startActivity(intent);
                    finish();
                }
                else {

                    // Reached only when there are no staged picks and no saved rows.
                    Toast.makeText(GameandSportActivity.this, "Please select level", Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Back leaves without saving: staged picks live only in this activity's lists and are
        // dropped, while deletions made by unticking have already happened.
        backbtn_gns.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mp.start();
              finish();
            }
        });


    }



    /**
     * Empties the three server lists, shows a progress dialog and sends a GET for this category's
     * subcategories. The listeners either fill the lists and attach the adapter or show a toast,
     * and every path closes the dialog.
     */
    private void getAllSubcategory()
    {
        category_id_arr.clear();
        subcategory_id_arr.clear();
        subcategory_name_arr.clear();
        final ACProgressFlower dialog = new ACProgressFlower.Builder(this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .text("Loading....")
                .fadeColor( Color.DKGRAY ).build();
        dialog.show();

        StringRequest jsonObjReq = new StringRequest(Request.Method.GET,
                Constants.URL_SUBCATEGORY+"?category_id="+categoryID, new Response.Listener<String>()
        {
            @Override
            public void onResponse (String response)
            {

                try
                {
                    // A body that is not a JSON object throws JSONException, which the catch below
                    // turns into "Please try again".
                    JSONObject jsonObject = new JSONObject(response);

                    if (response != null)
                    {

                        // Both "success" and "msg" are required; a missing key also lands in the
                        // catch.
                        String success = jsonObject.getString("success");
                        String msg = jsonObject.getString("msg");

                        // Only the string "true", in any case, counts as success; on any other
                        // value, msg is shown as the toast text.
                        if (success.equalsIgnoreCase("true"))
                        {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            for (int i=0;i<jsonArray.length();i++)
                            {
                                // Each element of "data" must carry category_id, subcategory_id
                                // and subcategory_name. A missing key throws JSONException, ends
                                // the loop, and the user is asked to try again.
                                JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);

                                category_id = jsonObject1.getString("category_id");
                                subcategory_id = jsonObject1.getString("subcategory_id");
                                subcategory_name = jsonObject1.getString("subcategory_name");

                                // Appended together, so index i, which is also the adapter
                                // position, gives the category id, subcategory id and name of one
                                // subcategory.
                                category_id_arr.add(category_id);
                                subcategory_id_arr.add(subcategory_id);
                                subcategory_name_arr.add(subcategory_name);
                            }

                            // The adapter is attached only on success, with a new
                            // LinearLayoutManager each time the list loads.
                            LinearLayoutManager linearLayout = new LinearLayoutManager(GameandSportActivity.this);
                            recyclerView.setLayoutManager(linearLayout);

                            recyclerView.setAdapter(gamesSportsAdapter);
                            dialog.dismiss();
                        }
                        else
                        {
                            dialog.dismiss();
                            Toast.makeText(GameandSportActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        dialog.dismiss();
                        Toast.makeText(GameandSportActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    Toast.makeText(GameandSportActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // Network errors and timeouts, once the retries are used up, end here; the server
                // lists cleared at the start stay empty.
                Toast.makeText(GameandSportActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                        return super.getParams();
            }
        };

        // 30000 ms, that is 30 seconds per attempt, with Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);

        // Adding request to request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // A new request queue is made on each call, and this one request is added to it.
        requestQueue.add(jsonObjReq);
    }

    /**
     * Binds one row per fetched subcategory: a checkbox labelled with its name, and a level label
     * that opens a level menu. All the row state it reads and writes lives in the activity's
     * lists.
     */
    public class GamesSportsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Each row is inflated from gamessports_row without a parent and wrapped in a
            // CustomViewHolder.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gamessports_row,null);
            CustomViewHolder customViewHolder = new CustomViewHolder(view);
            return customViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {
             final CustomViewHolder customViewHolder = (CustomViewHolder)holder;
            customViewHolder.selectSubcategory.setText(subcategory_name_arr.get(position));
            // A recycled holder still has the listener, tick and level of the row it showed
            // before. The listener goes first, so the ticks set here stage nothing; then the row
            // shows its own pending pick, else no tick until a saved level is found below.
            customViewHolder.selectSubcategory.setOnCheckedChangeListener(null);
            // indexOf gives the index into all five staged lists, or -1 when there is no pending
            // pick; for example, staged ids [s7, s3] and this row's id s3 give 1, so the label
            // shows add_leveltext.get(1).
            int staged = add_catsubid.indexOf(subcategory_id_arr.get(position));
            customViewHolder.selectSubcategory.setChecked(staged >= 0);
            customViewHolder.textLevel.setText(staged >= 0 ? add_leveltext.get(staged) : "Select Level");
            // When saved rows exist, any row with no pending pick whose id matches a saved
            // subcategory (case-insensitive) is shown checked with its saved level.
            if (count!=0)
            {

                // Every saved row is compared; if a subcategory id is saved more than once, the
                // last matching row sets the level shown.
                for (int j = 0; j < subcategory_id_DBarr.size(); j++)
                {
                    String Catsubid = subcategory_id_DBarr.get(j);
                    String level = proficiency_level_DBarr.get(j);

                    if (staged < 0 && Catsubid.equalsIgnoreCase(subcategory_id_arr.get(position))) {
                        customViewHolder.textLevel.setText(level);
                        customViewHolder.selectSubcategory.setChecked(true);
                        customViewHolder.textLevel.setTag(position);
                        customViewHolder.selectSubcategory.setTag(position);

                        customViewHolder.textLevel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mp.start();
                                PopupMenu popup = new PopupMenu(GameandSportActivity.this, customViewHolder.textLevel);
                                //Inflating the Popup using xml file
                                popup.getMenuInflater().inflate(R.menu.menu, popup.getMenu());

                                //registering popup with OnMenuItemClickListener
                                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    public boolean onMenuItemClick(MenuItem item) {

                                        try {

                                            customViewHolder.getItemId();
                                            String text = String.valueOf(item.getTitle());
                                            customViewHolder.textLevel.setText(text);

                                            if (!(text.equalsIgnoreCase("select level"))) {
                                                check = 1;
                                                customViewHolder.selectSubcategory.getTag();
                                                customViewHolder.selectSubcategory.setChecked(true);
                                                add_leveltext.add(text);
                                                add_catid.add(catid);
                                                add_catsubid.add(catsubid);
                                                add_catsubname.add(catsubname);
                                                add_catname.add(categotyName);
                                            } else {
                                                Toast.makeText(GameandSportActivity.this, "Please select level", Toast.LENGTH_SHORT).show();
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }
                                        return true;
                                    }
                                });

                                popup.show();//showing popup menu
                            }
                        });



                    }
                }

                customViewHolder.selectSubcategory.setTag(position);
                customViewHolder.selectSubcategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                        mp.start();
                        leveltext = customViewHolder.textLevel.getText().toString();
                        if (leveltext.equalsIgnoreCase("Select Level")) {
                            customViewHolder.selectSubcategory.getTag();
                            customViewHolder.selectSubcategory.setChecked(false);
                            Toast.makeText(GameandSportActivity.this, "Please Select Level", Toast.LENGTH_SHORT).show();
                        }  else if (isChecked) {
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

                });


            }

            else {
                customViewHolder.selectSubcategory.setText(subcategory_name_arr.get(position));
                customViewHolder.textLevel.setTag(position);
                customViewHolder.textLevel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mp.start();
                        PopupMenu popup = new PopupMenu(GameandSportActivity.this, customViewHolder.textLevel);
                                //Inflating the Popup using xml file
                                popup.getMenuInflater().inflate(R.menu.menu, popup.getMenu());

                                //registering popup with OnMenuItemClickListener
                                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    public boolean onMenuItemClick(MenuItem item) {

                                        try {

                                            String text = String.valueOf(item.getTitle());
                                            customViewHolder.textLevel.setText(text);

                                            if (!(text.equalsIgnoreCase("select level"))) {
                                                customViewHolder.selectSubcategory.getTag();
                                                customViewHolder.selectSubcategory.setChecked(true);
                                            } else {
                                                Toast.makeText(GameandSportActivity.this, "Please select level", Toast.LENGTH_SHORT).show();
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }
                                        return true;
                                    }
                                });

                                popup.show();//showing popup menu
                            }
                        });
            }

            customViewHolder.selectSubcategory.setTag(position);
            // A CompoundButton holds a single checked-change listener, so this one, set last, is
            // the one the box keeps after binding. Each change is decided by the level label shown
            // at that moment.
            customViewHolder.selectSubcategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                    mp.start();
                    leveltext=customViewHolder.textLevel.getText().toString();
                    // While the label shows the placeholder, a tick is undone and a toast asks for
                    // a level; for example, ticking a fresh row that shows "Select Level" leaves
                    // it unticked and stages nothing.
                    if (leveltext.equalsIgnoreCase("Select Level")){
                        customViewHolder.selectSubcategory.getTag();
                        customViewHolder.selectSubcategory.setChecked(false);
                        Toast.makeText(GameandSportActivity.this,"Please Select Level",Toast.LENGTH_SHORT).show();
                    }

                    else if(isChecked){
                        catid = category_id_arr.get(position);
                        catsubid = subcategory_id_arr.get(position);
                        catsubname = subcategory_name_arr.get(position);
                        customViewHolder.selectSubcategory.getTag();
                        customViewHolder.selectSubcategory.setChecked(true);
                        System.out.println("Insert.........count2"+count2);
                        add_leveltext.add(leveltext);
                        add_catid.add(catid);
                        add_catsubid.add(catsubid);
                        add_catsubname.add(catsubname);
                        add_catname.add(categotyName);
                    }else {

                        // On an untick while a level is shown, the subcategory id at this position
                        // is used both to drop the staged pick and to delete its saved row.
                        String catsubid = subcategory_id_arr.get(position);

                        // The pick staged for this subcategory is taken out of all five lists at
                        // the same index, so the other picks keep their own levels.
                        int staged = add_catsubid.indexOf(catsubid);
                        if (staged >= 0) {
                            add_catid.remove(staged);
                            add_catsubid.remove(staged);
                            add_catsubname.remove(staged);
                            add_catname.remove(staged);
                            add_leveltext.remove(staged);
                        }
                        // The saved row is deleted right away, not on Save, so unticking a saved
                        // subcategory and then pressing Back still removes it.
                        db.deleteMyCategory(catsubid);
                    }
                }
            });

            customViewHolder.textLevel.setTag(position);
            customViewHolder.selectSubcategory.setTag(position);
            // Tapping the level label opens the menu from R.menu.menu, anchored on the label; the
            // chosen title becomes the label, and the box is ticked again so the listener above
            // stages it.
            customViewHolder.textLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mp.start();
                    PopupMenu popup = new PopupMenu(GameandSportActivity.this, customViewHolder.textLevel);
                    //Inflating the Popup using xml file
                    popup.getMenuInflater().inflate(R.menu.menu, popup.getMenu());

                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {

                            try{

                                String text = String.valueOf(item.getTitle());
                                // A ticked box is unticked first, under its old level, so a new
                                // level replaces the old pick. Then any chosen title, the
                                // placeholder included, ticks the box; the checked-change listener
                                // reads this new label and unticks the box again if it is the
                                // placeholder.
                                customViewHolder.selectSubcategory.setChecked(false);
                                customViewHolder.textLevel.setText(text);
                                customViewHolder.selectSubcategory.getTag();
                                // For example, a row ticked with one level and then given another
                                // is first unticked, which drops its staged pick and deletes its
                                // saved row, then ticked again, which stages the new level for the
                                // next Save.
                                customViewHolder.selectSubcategory.setChecked(true);
                            } catch(Exception e){
                                e.printStackTrace();

                            }
                            return true;
                        }
                    });

                    popup.show();//showing popup menu
                }
            });
        }
        @Override
        public int getItemCount() {
            // The count follows the subcategory id list, which is empty until a fetch succeeds.
            return subcategory_id_arr.size();
        }
    }

    /**
     * Holds the two views of a row: the checkbox, which also shows the subcategory name, and the
     * level label.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder
    {
        public CheckBox selectSubcategory;
        public TextView textLevel;

        /**
         * Finds the checkbox by R.id.category_name and the label by R.id.select_level inside the
         * inflated row.
         */
        public CustomViewHolder(View itemView) {
            super(itemView);
            selectSubcategory = (CheckBox)itemView.findViewById(R.id.category_name);
            textLevel = (TextView)itemView.findViewById(R.id.select_level);
        }
    }

    /**
     * Reloads the saved rows into the five DBarr lists and sets count to the number of rows; a
     * null cursor leaves the lists empty and count unchanged.
     */
    private void getAllMyCategoryData() {
        category_id_DBarr.clear();
        category_name_DBarr.clear();
        subcategory_id_DBarr.clear();
        subcategory_name_DBarr.clear();
        proficiency_level_DBarr.clear();

        Cursor cursor = db.getAllMycarteDetails();
        if (cursor != null) {
            count = cursor.getCount();
            if (count > 0)
            {
                if (cursor.moveToFirst())
                {
                    do {
                        try
                        {
                            // Written for each saved row read, so "firststep" is "true" whenever
                            // at least one saved row exists.
                            SharedpreferenceUtility.getInstance(this).putString("firststep", "true");
                            // All five columns are read before any list is appended, so a failed
                            // read skips the whole row and the five lists stay the same length.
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
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                }
            }
            // The cursor is closed after reading, whether or not any rows were found.
            cursor.close();
        }
    }
    /**
     * Only recounts the saved rows into count2; the rows themselves are not read, so the DBarr
     * lists and count stay as loaded in onCreate.
     */
    private void getAllMyCategoryData2() {

        Cursor cursor = db.getAllMycarteDetails();
        if (cursor != null) {
            count2 = cursor.getCount();
            if (count2 > 0) {
            }
            cursor.close();
        }
    }
}
