/*
 * Shows the signed-in user's activities for one category, fetched from a web service with Volley,
 * as a list with a "no data" message when the server reports nothing. The category tabs in a
 * horizontal strip set category_id and re-run Parse_List. Each reply also refreshes the user's
 * name, interest count, notification badge and photo, both in shared preferences and in static
 * views on DrawerHome. ListAdapter turns each row into a summary and opens ViewDetail with that
 * activity's fields. The click-sound MediaPlayer is created with the view and released in
 * onDestroyView, while the request queue is created on first fetch and stopped in onDestroy.
 */
package com.yd.groundmate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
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
import com.yd.groundmate.ModelActivity.Model_EventsList;
import com.yd.groundmate.Utils.AppStatus;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_NewHome extends Fragment implements View.OnClickListener
{


    /**
     * Shown when the server answers success "true"; otherwise it is hidden and no_data_found takes
     * its place.
     */
    ListView listView;
    TextView txt_gamesnsports, txt_teamgames, txt_boradgames, txt_catdgames, txt_fitness, txt_musicndance, txt_creativeart,
            txt_postact;
    HorizontalScrollView hsv;
    ImageView img_forword, img_backword;
    TextView no_data_found;
    /**
     * category_id starts at "1" so the first load in onCreateView matches the first tab; each tab
     * overwrites it, and it is also passed to ViewDetail. user_id is reloaded from preferences on
     * every fetch.
     */
    String category_id = "1", user_id;
    /**
     * One player per view, replayed from the start of most clicks in this screen and in list rows.
     */
    MediaPlayer mp;
    /**
     * Created on the first fetch and reused after that, so every request this fragment makes sits
     * in one queue and can be cancelled together by tag.
     */
    RequestQueue requestQueue;

    ProgressHUD progressHUD;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_fragment__new_home, null);

        // Runs before the views are found; it only needs the attached activity, which
        // getActivity() returns during onCreateView.
        hideKeyBoard();
        mp = MediaPlayer.create(getActivity(), R.raw.blackberry);
        listView = (ListView) view.findViewById(R.id.list_nh);

        txt_gamesnsports = (TextView) view.findViewById(R.id.txt_gamesnsports);
        txt_teamgames = (TextView) view.findViewById(R.id.txt_teamgames);
        txt_boradgames = (TextView) view.findViewById(R.id.txt_boradgames);
        txt_catdgames = (TextView) view.findViewById(R.id.txt_catdgames);
        txt_fitness = (TextView) view.findViewById(R.id.txt_fitness);
        txt_musicndance = (TextView) view.findViewById(R.id.txt_musicndance);
        txt_creativeart = (TextView) view.findViewById(R.id.txt_creativeart);
        txt_postact = (TextView) view.findViewById(R.id.txt_postact);

        hsv = (HorizontalScrollView) view.findViewById(R.id.hsv);
        img_forword = (ImageView) view.findViewById(R.id.img_forword);
        img_backword = (ImageView) view.findViewById(R.id.img_backword);


        no_data_found = (TextView) view.findViewById(R.id.no_data_found);
        txt_postact.setOnClickListener(this);
        txt_teamgames.setOnClickListener(this);
        txt_gamesnsports.setOnClickListener(this);
        txt_boradgames.setOnClickListener(this);
        txt_catdgames.setOnClickListener(this);
        txt_fitness.setOnClickListener(this);
        txt_musicndance.setOnClickListener(this);
        txt_creativeart.setOnClickListener(this);

        img_backword.setOnClickListener(this);
        img_forword.setOnClickListener(this);

        // The first load happens only when online; offline, an alert is shown and the list stays
        // empty until a tab is tapped while online.
        if (AppStatus.getInstance(getActivity()).isOnline())
        {
            Parse_List();
        } else
        {

            Alert_show.show_errormsg("Alert", "Please Check Your Internet", getActivity());
        }


        return view;
    }

    @Override
    public void onDestroyView()
    {
        if (mp != null)
        {
            mp.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        if (requestQueue != null)
        {
            // a reply still on its way is dropped: the screen it was for is gone
            requestQueue.cancelAll(this);
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Shows a spinner, sends a GET for the current user_id and category_id, and on reply fills
     * either the list or the empty-state text and updates the drawer. If two taps overlap, each
     * request dismisses its own spinner and whichever reply is delivered last decides what is
     * shown.
     */
    private void Parse_List()
    {


        // Local and captured by both listeners, so each request closes exactly the spinner it
        // opened.
        final ACProgressFlower dialog = new ACProgressFlower.Builder(getActivity())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .text("Loading....")
                .fadeColor(Color.DKGRAY).build();
        dialog.show();


        // Falls back to "" when no user_id was saved; both values are appended to the query
        // exactly as they are.
        user_id = SharedpreferenceUtility.getInstance(getActivity()).getString("user_id", "");
        String url = "https://appserver.example/webservice/get_all_activity_by_cat_id.php?user_id=" + user_id
                + "&category_id=" + category_id;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {

                        // Dismissed before parsing, so the spinner goes away even if the JSON
                        // below throws.
                        dialog.dismiss();

                        try
                        {
                            if (response != null)
                            {
                                JSONObject jsonObject = new JSONObject(response);

                                // getString throws JSONException for a missing key, which lands in
                                // the catch below with nothing further updated.
                                String success = jsonObject.getString("success");
                                String msg = jsonObject.getString("msg");

                                // Compared without regard to case; any value other than "true"
                                // takes the empty-state branch, which still reads and shows the
                                // profile fields.
                                if (success.equalsIgnoreCase("true"))
                                {
                                    // The list is made visible before the array is parsed, so if
                                    // one item lacks a key the list stays visible with its
                                    // previous adapter.
                                    no_data_found.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    ArrayList<Model_EventsList> list = new ArrayList<>();
                                    // Every item must carry all twelve keys; the server keys
                                    // "start_time" and "remaining_of_participants" feed setTime
                                    // and setRemaining_participants.
                                    for (int i = 0; i < jsonArray.length(); i++)
                                    {
                                        JSONObject jobj = jsonArray.getJSONObject(i);
                                        Model_EventsList model_eventsList = new Model_EventsList();
                                        model_eventsList.setLocation(jobj.getString("location"));
                                        model_eventsList.setFullname(jobj.getString("fullname"));
                                        model_eventsList.setDescription(jobj.getString("description"));
                                        model_eventsList.setActivity_id(jobj.getString("activity_id"));
                                        model_eventsList.setUser_id(jobj.getString("user_id"));
                                        model_eventsList.setDate(jobj.getString("date"));
                                        model_eventsList.setNo_of_participants(jobj.getString("no_of_participants"));
                                        model_eventsList.setSubcatgeory(jobj.getString("subcatgeory"));
                                        model_eventsList.setTime(jobj.getString("start_time"));
                                        model_eventsList.setDistance(jobj.getString("distance"));
                                        model_eventsList.setRemaining_participants(jobj.getString("remaining_of_participants"));
                                        model_eventsList.setEndtime(jobj.getString("end_time"));


                                        list.add(model_eventsList);
                                    }
                                    // The profile fields sit at the top level of the reply, beside
                                    // "data", not inside each item.
                                    String fullname = jsonObject.getString("fullname");
                                    String total_interest = jsonObject.getString("total_interest");
                                    String image = jsonObject.getString("image");
                                    String count = jsonObject.getString("count");
                                    // Stored as received here, while the other branch stores name
                                    // and interest after upperCaseAllFirst.
                                    SharedpreferenceUtility.getInstance(getActivity()).putString("image", image);
                                    SharedpreferenceUtility.getInstance(getActivity()).putString("fullname", fullname);
                                    SharedpreferenceUtility.getInstance(getActivity()).putString("total_interest", total_interest);
                                    //**************Drawer Data**************
                                    DrawerHome.txt_drawer_username.setText(UserProfile.upperCaseAllFirst(fullname));
                                    // Singular wording for exactly "0" or "1": "1" gives "1
                                    // Interest", "3" gives "3 Interests".
                                    if (total_interest.equalsIgnoreCase("0") || total_interest.equalsIgnoreCase("1"))
                                    {
                                        DrawerHome.txt_drawer_interset.setText(UserProfile.upperCaseAllFirst(total_interest) + " Interest");
                                    } else
                                    {
                                        DrawerHome.txt_drawer_interset.setText(UserProfile.upperCaseAllFirst(total_interest + " Interests"));
                                    }
                                    // The badge shows the raw count text and is hidden only when
                                    // the count is exactly "0".
                                    if (!count.equalsIgnoreCase("0"))
                                    {
                                        DrawerHome.txt_count_notification.setVisibility(View.VISIBLE);
                                        DrawerHome.txt_count_notification.setText(count);
                                    } else
                                    {
                                        DrawerHome.txt_count_notification.setVisibility(View.GONE);
                                    }
                                    // Picasso shows the placeholder while the profile image URL
                                    // loads into the drawer header.
                                    Picasso.with(getActivity()).load(image).placeholder(R.drawable.user_profile_image).into(DrawerHome.img_slid_head);

                                    //**************Drawer Data**************
                                    listView.setAdapter(new ListAdapter(getActivity(), list));

                                } else
                                {
                                    // Capitalised before storing; the second upperCaseAllFirst
                                    // applied when showing it below changes nothing, since
                                    // already-uppercase letters stay as they are.
                                    String fullname = upperCaseAllFirst(jsonObject.getString("fullname"));
                                    String total_interest = upperCaseAllFirst(jsonObject.getString("total_interest"));
                                    String image = jsonObject.getString("image");
                                    String count = jsonObject.getString("count");
                                    SharedpreferenceUtility.getInstance(getActivity()).putString("image", image);
                                    SharedpreferenceUtility.getInstance(getActivity()).putString("fullname", fullname);
                                    SharedpreferenceUtility.getInstance(getActivity()).putString("total_interest", total_interest);
                                    //**************Drawer Data**************
                                    DrawerHome.txt_drawer_username.setText(UserProfile.upperCaseAllFirst(fullname));
                                    if (total_interest.equalsIgnoreCase("0") || total_interest.equalsIgnoreCase("1"))
                                    {
                                        DrawerHome.txt_drawer_interset.setText(UserProfile.upperCaseAllFirst(total_interest) + " Interest");
                                    } else
                                    {
                                        DrawerHome.txt_drawer_interset.setText(UserProfile.upperCaseAllFirst(total_interest) + " Interests");
                                    }
                                    // Same badge rule as the other branch, with the test written
                                    // the other way round.
                                    if (count.equalsIgnoreCase("0"))
                                    {
                                        DrawerHome.txt_count_notification.setVisibility(View.GONE);
                                    } else
                                    {
                                        DrawerHome.txt_count_notification.setVisibility(View.VISIBLE);
                                        DrawerHome.txt_count_notification.setText(count);
                                    }

                                    Picasso.with(getActivity()).load(image).placeholder(R.drawable.user_profile_image).into(DrawerHome.img_slid_head);
                                    no_data_found.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    // The server's own message becomes the empty-state text.
                                    no_data_found.setText(msg);
                                }


                            } else
                            {
                                // Shown only when Volley hands over a null body; the views keep
                                // their previous state.
                                Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_LONG)
                                        .show();
                            }

                        } catch (JSONException e)
                        {
                            // On malformed JSON the spinner is already gone and whatever the
                            // screen showed before stays in place.
                            Log.e("Rateapp Exception", "e.getMessage");
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Network failures and timeouts land here; the list is left as it was, and the
                // toast shows the error's message or, when it has none, its class description.
                dialog.dismiss();

                Toast.makeText(getActivity(), error.getMessage() != null ? error.getMessage() : error.toString(), Toast.LENGTH_LONG).show();


            }
        }

        ) {
        };
        // Each attempt waits up to 30 s; with Volley's default of one retry and a backoff
        // multiplier of 1, the retry waits 30000 + 30000 × 1 = 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // The fragment itself is the tag, which is what lets onDestroy cancel all of its pending
        // requests with cancelAll(this).
        stringRequest.setTag(this);
        if (requestQueue == null)
        {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        requestQueue.add(stringRequest);
    }


    /**
     * Arrows scroll the category strip, category tabs switch category_id and reload, and the post
     * tab opens CreativeEvent.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.img_backword:
                mp.start();
                // HorizontalScrollView clamps the target, so at scrollX 100 a back step to -50
                // stops at 0, and forward steps stop at the strip's end.
                this.hsv.scrollTo(hsv.getScrollX() - 150, hsv.getScrollY());

                break;

            case R.id.img_forword:
                mp.start();
                this.hsv.scrollTo(hsv.getScrollX() + 150, hsv.getScrollY());

                break;

            case R.id.txt_gamesnsports:
            {
                mp.start();
                // The new id is kept even when offline, so the next successful fetch from any path
                // uses this category.
                category_id = "1";
                if (AppStatus.getInstance(getActivity()).isOnline())
                {
                    Parse_List();
                } else
                {
                    Alert_show.show_errormsg("Alert", "Please Check Your Internet", getActivity());
                }
            }
            break;
            case R.id.txt_teamgames:
            {
                mp.start();
                category_id = "2";
                if (AppStatus.getInstance(getActivity()).isOnline())
                {
                    Parse_List();
                } else
                {
                    Alert_show.show_errormsg("Alert", "Please Check Your Internet", getActivity());
                }
            }
            break;
            case R.id.txt_boradgames:
            {
                mp.start();
                category_id = "3";
                if (AppStatus.getInstance(getActivity()).isOnline())
                {
                    Parse_List();
                } else
                {
                    Alert_show.show_errormsg("Alert", "Please Check Your Internet", getActivity());
                }
            }
            break;
            case R.id.txt_catdgames:
            {
                mp.start();
                category_id = "4";
                if (AppStatus.getInstance(getActivity()).isOnline())
                {
                    Parse_List();
                } else
                {
                    Alert_show.show_errormsg("Alert", "Please Check Your Internet", getActivity());
                }
            }
            break;
            case R.id.txt_fitness:
            {
                // Unlike the other tabs, this case does not start the click sound before switching
                // to "5".
                category_id = "5";
                if (AppStatus.getInstance(getActivity()).isOnline())
                {
                    Parse_List();
                } else
                {
                    Alert_show.show_errormsg("Alert", "Please Check Your Internet", getActivity());
                }
            }
            break;
            case R.id.txt_musicndance:
            {
                mp.start();
                category_id = "6";
                if (AppStatus.getInstance(getActivity()).isOnline())
                {
                    Parse_List();
                } else
                {
                    Alert_show.show_errormsg("Alert", "Please Checek Your Internet", getActivity());
                }
            }
            break;
            case R.id.txt_creativeart:
            {
                mp.start();
                category_id = "7";
                if (AppStatus.getInstance(getActivity()).isOnline())
                {
                    Parse_List();
                } else
                {
                    Alert_show.show_errormsg("Alert", "Please Checek Your Internet", getActivity());
                }
            }
            break;
            case R.id.txt_postact:
            {
                // Opens the create-activity screen; the list here is not reloaded by this call.
                mp.start();
                Intent intent = new Intent(getActivity(), CreativeEvent.class);
                startActivity(intent);
            }
            break;

        }

    }


    //******************List Adapter*******************


    class ListAdapter extends BaseAdapter
    {

        ArrayList<Model_EventsList> list;
        Context context;

        public ListAdapter(Context c, ArrayList<Model_EventsList> l)
        {
            this.context = c;
            this.list = l;
        }

        @Override
        public int getCount()
        {

            // The list always comes from Parse_List, so it is never null here.
            return list.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Rows read list by position directly, so the item and id lookups return fixed values.
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        /**
         * Inflates a new row on every call instead of reusing convertView, and the ViewHolder
         * lives only for this call.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            try
            {
                final ViewHolder viewHolder = new ViewHolder();

                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_newhomefrga, null);
                viewHolder.text_activity_name = (TextView) convertView.findViewById(R.id.txt_activityname);
                viewHolder.text_date = (TextView) convertView.findViewById(R.id.txt_date);
                viewHolder.txt_createorname = (TextView) convertView.findViewById(R.id.txt_creatorname);
                viewHolder.txt_distance = (TextView) convertView.findViewById(R.id.txt_distance);
                viewHolder.txt_slots = (TextView) convertView.findViewById(R.id.txt_slotremain);
                viewHolder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
                viewHolder.txt_viewdetail = (TextView) convertView.findViewById(R.id.txt_viewdetail);

                // Names are capitalised word by word, so "table tennis" shows as "Table Tennis".
                String creatorname = upperCaseAllFirst(list.get(position).getFullname());
                String activitynamne = upperCaseAllFirst(list.get(position).getSubcatgeory());
                viewHolder.text_activity_name.setText(activitynamne);
                viewHolder.txt_createorname.setText(creatorname);
                String count = list.get(position).getRemaining_participants();

                // "0" remaining slots shows "Full"; any other value is shown as the server sent
                // it.
                if (count.equalsIgnoreCase("0"))
                {
                    viewHolder.txt_slots.setText("Full");
                } else
                {
                    viewHolder.txt_slots.setText(count);
                }
                viewHolder.txt_time.setText(list.get(position).getTime());
                // The distance text is shown as received with " km away" appended.
                viewHolder.txt_distance.setText(list.get(position).getDistance() + " km away");

                // *********Date Format***********
                // yyyy-m-d -> dd-mm-yyyy, zero-padding day and month
                String[] date_arr = list.get(position).getDate().split("-");
                String selectedYear = date_arr[0];
                String selectedMonth = date_arr[1];
                String selectedDay = date_arr[2];
                String shownDate = selectedDay + "-" + selectedMonth + "-" + selectedYear;

                try
                {
                    // Once the day is two digits the month starts at index 3, so a '-' at index 4
                    // means a single-digit month.
                    if (shownDate.charAt(1) == '-')
                    {
                        shownDate = "0" + shownDate;
                    }
                    if (shownDate.charAt(4) == '-')
                    {
                        shownDate = shownDate.substring(0, 3) + "0" + shownDate.substring(3);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // *********Date Format***********

                viewHolder.text_date.setText(shownDate);

                // The listener keeps the final position and reads the list when tapped.
                viewHolder.txt_viewdetail.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        mp.start();
                        Intent intent = new Intent(context, ViewDetail.class);
                        intent.putExtra("subcategory", list.get(position).getSubcatgeory());
                        intent.putExtra("date", list.get(position).getDate());
                        intent.putExtra("discription", list.get(position).getDescription());
                        intent.putExtra("creator", list.get(position).getFullname());
                        intent.putExtra("location", list.get(position).getLocation());
                        intent.putExtra("no_of_part", list.get(position).getNo_of_participants());
                        // Start and end times are joined as "start - end" for the detail screen.
                        intent.putExtra("time", list.get(position).getTime() + " - " + list.get(position).getEndtime());

                        // Reads the fragment's category_id at tap time, not when the row was
                        // built.
                        intent.putExtra("category_id", category_id);
                        // The participant count is sent under both "no_of_part" and
                        // "no_of_participants".
                        intent.putExtra("no_of_participants", list.get(position).getNo_of_participants());
                        intent.putExtra("remaining_of_participants", list.get(position).getRemaining_participants());
                        intent.putExtra("activity_id", list.get(position).getActivity_id());
                        intent.putExtra("other_userid", list.get(position).getUser_id());

                        startActivity(intent);

                    }
                });

            } catch (Exception e)
            {
            }
            return convertView;
        }

        class ViewHolder
        {
            TextView text_activity_name, text_date, txt_createorname, txt_distance, txt_slots,
                    txt_time, txt_viewdetail;
        }
    }//*******************ListAdapter*************

    /**
     * Uppercases the first character and every character right after a whitespace character, so
     * "board  games" becomes "Board  Games". An empty string comes back as is, and a null value
     * makes toCharArray throw.
     */
    public static String upperCaseAllFirst(String value)
    {
        // Convert String to char array.
        char[] array = value.toCharArray();
        if (array.length == 0)
            return value;
        // Modify first
        array[0] = Character.toUpperCase(array[0]);
        // Check others
        for (int i = 1; i < array.length; i++)
        {
            if (Character.isWhitespace(array[i - 1]))
            {
                array[i] = Character.toUpperCase(array[i]);
            }
        }
        // Return string.
        return new String(array);
    }


    /**
     * Uppercases only the first character and leaves the rest alone; an empty string is returned
     * unchanged.
     */
    public static String upperCaseFirst(String value)
    {
        // Convert String to char array.
        char[] array = value.toCharArray();
        if (array.length == 0)
            return value;
        // Modify first
        array[0] = Character.toUpperCase(array[0]);
        return new String(array);
    }

    /**
     * Asks the window to keep the soft keyboard hidden and, when some view has focus, closes the
     * keyboard for that view's window; it needs an attached activity.
     */
    public void hideKeyBoard()
    {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View v = getActivity().getCurrentFocus();
        if (v != null)
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

}
