/*
 * Shows the activity feed fragment inside a navigation drawer and turns each drawer entry into a
 * screen launch. onCreate assigns the static header views before adding the fragment. onClick
 * either opens the drawer or closes it and starts the chosen screen.
 */
package com.yd.groundmate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.groundmate.Utils.SharedpreferenceUtility;

/**
 * The main screen: the activity feed (Fragment_NewHome) with a navigation drawer. The drawer's
 * header views are static because the feed and the notification list fill them.
 */
public class DrawerHome extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each onCreate overwrites these, so they hold the views of the DrawerHome created most
     * recently.
     */
    public static TextView txt_drawer_username, txt_drawer_interset, txt_count_notification;
    public static ImageView img_slid_head;
    /** Stays "false": nothing gives ManualInterest's chat button what Chat_Activity needs. */
    public static String chatshow = "false";
    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_home);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        txt_drawer_username = (TextView) findViewById(R.id.txt_drawer_username);
        txt_drawer_interset = (TextView) findViewById(R.id.txt_drawer_interset);
        txt_count_notification = (TextView) findViewById(R.id.txt_count_notification);
        img_slid_head = (ImageView) findViewById(R.id.img_slid_head);
        // Eleven views share one listener; onClick tells them apart by id.
        int[] entries = {R.id.txt_menu, R.id.drawer_profile, R.id.drawer_people, R.id.drawer_activities,
                R.id.drawer_chats, R.id.drawer_notifications, R.id.drawer_settings, R.id.drawer_change_password,
                R.id.drawer_rate, R.id.drawer_terms, R.id.drawer_privacy};
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }
        // On recreation the fragment manager restores the fragment itself, so adding again would
        // put a second feed into home_container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_container, new Fragment_NewHome()).commit();
        }
    }

    @Override
    public void onClick(View view) {
        // Returns before the close below, so the menu button only opens the drawer.
        if (view.getId() == R.id.txt_menu) {
            drawerLayout.openDrawer(GravityCompat.START);
            return;
        }
        // Every other entry closes the drawer first, so it is shut when the user comes back.
        drawerLayout.closeDrawer(GravityCompat.START);
        Intent intent;
        switch (view.getId()) {
            case R.id.drawer_profile:
                intent = new Intent(this, UserProfile.class);
                // The profile screen gets the logged-in user's own id, or "" when none is stored.
                intent.putExtra("user_list_user_id", SharedpreferenceUtility.getInstance(this).getString("user_id", ""));
                break;
            case R.id.drawer_people:
                intent = new Intent(this, Home.class);
                break;
            case R.id.drawer_activities:
                intent = new Intent(this, YourActivities.class);
                break;
            case R.id.drawer_chats:
                intent = new Intent(this, Chat_Inbox_List.class);
                break;
            case R.id.drawer_notifications:
                intent = new Intent(this, Notification_Activity.class);
                break;
            case R.id.drawer_settings:
                intent = new Intent(this, Activity_Settings.class);
                break;
            case R.id.drawer_change_password:
                intent = new Intent(this, ChangePasswordActivity.class);
                break;
            case R.id.drawer_rate:
                intent = new Intent(this, Activity_RatethisAppp.class);
                break;
            case R.id.drawer_terms:    // the two page classes are named crosswise: this one holds the terms
                intent = new Intent(this, PrivacyPolicyActivity.class);
                break;
            // drawer_privacy is the only registered id left for this case; an entry added to the
            // array without its own case would also open this screen.
            default:
                intent = new Intent(this, Terms_ANd_Condition.class);
                break;
        }
        startActivity(intent);
    }
}
