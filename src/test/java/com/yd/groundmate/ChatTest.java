package com.yd.groundmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;
import com.yd.groundmate.Utils.NotificationExtenderExample;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Chat and notifications: two accounts, each logged in from the app's start, against the stand-in. */
public class ChatTest extends AppTestBase {
    static final String TWO_DAYS_AGO = "-2880", NOW = "0", TWO_DAYS_ON = "2880";

    // ------------------------------------------------------------ helpers

    static String user(String name) throws Exception {
        return Backend.completeUser(uniqueEmail(name), name, "1");
    }

    static String email(String id) throws Exception {
        return Backend.call("get_user_profile", "user_id", id).getJSONObject("data").getString("email");
    }

    /** MainActivity → LoginActivity → DrawerHome, its feed (and badge) loaded. */
    static DrawerHome logIn(String id) throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.txt_already_account);
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.edt_login_email, email(id));
        type(login, R.id.edt_login_password, Backend.PASSWORD);
        click(login, R.id.txt_login);
        waitUntil(login::isFinishing);
        DrawerHome home = next(login, DrawerHome.class);
        waitUntil(() -> DrawerHome.txt_drawer_username.getText().length() > 0);
        return home;
    }

    static void befriend(String from, String to) throws Exception {
        Backend.call("send_invite", "by_user_id", from, "to_user_id", to);
        Backend.call("accept_reject_request", "by_user_id", from, "to_user_id", to, "flag", "accept");
    }

    /** An activity tomorrow from 'start' to one hour later; returns its id. */
    static String activity(String creator, String start, String end) throws Exception {
        return Backend.call("create_activity", "user_id", creator, "category_id", "1", "subcategory_id", "1",
                "date", LocalDate.now().plusDays(1).toString(), "start_time", start, "end_time", end,
                "location", "City park", "no_of_participants", "5", "description", "",
                "latitude", String.valueOf(LATITUDE), "longitude", String.valueOf(LONGITUDE)).getString("activity_id");
    }

    /** Sets the stand-in's clock this many minutes off real time. */
    static void clock(String offsetMinutes) throws Exception {
        try (InputStream in = new URL("http://appserver.example/standin/clock?offset_minutes=" + offsetMinutes).openStream()) {
            in.read();
        }
    }

    /** The rows of a list once loaded, as the adapter builds them. */
    static List<View> rows(ListView list, int count) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static Chat_Inbox_List inbox(DrawerHome home) {
        click(home, R.id.drawer_chats);
        return next(home, Chat_Inbox_List.class);
    }

    static Notification_Activity notifications(DrawerHome home) {
        click(home, R.id.drawer_notifications);
        return next(home, Notification_Activity.class);
    }

    static Chat_Activity open(Chat_Inbox_List inbox, View row) {
        row.findViewById(R.id.row_click).performClick();
        return next(inbox, Chat_Activity.class);
    }

    /** The conversation as shown: "me: …" in the to_singlechat layout, "them: …" in from_singlechat. */
    static List<String> messages(Chat_Activity chat) {
        ListView list = (ListView) chat.findViewById(R.id.listView1);
        List<String> shown = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            LinearLayout row = (LinearLayout) list.getAdapter().getView(i, null, list);
            shown.add(((row.getGravity() & Gravity.END) == Gravity.END ? "them: " : "me: ") + text(row, R.id.message));
        }
        return shown;
    }

    static void send(Chat_Activity chat, String message) {
        EditText edit = (EditText) chat.findViewById(R.id.textmessage);
        edit.requestFocus();
        edit.setText(message);
        click(chat, R.id.send);
    }

    static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
    }

    static String today() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }

    // ------------------------------------------------------------ jobs

    @Test
    public void notificationsShowTimeTodayDateBeforeAndClearTheBadge() throws Exception {
        String me = user("nila"), old = user("omar"), recent = user("pia");
        clock(TWO_DAYS_AGO);
        try {
            Backend.call("send_invite", "by_user_id", old, "to_user_id", me);
        } finally {
            clock(NOW);
        }
        Backend.call("send_invite", "by_user_id", recent, "to_user_id", me);
        DrawerHome home = logIn(me);
        assertEquals(View.VISIBLE, DrawerHome.txt_count_notification.getVisibility());
        assertEquals("2", DrawerHome.txt_count_notification.getText().toString());

        Notification_Activity screen = notifications(home);
        assertEquals(View.GONE, DrawerHome.txt_count_notification.getVisibility());
        List<View> rows = rows((ListView) screen.findViewById(R.id.list_notification), 2);
        assertEquals("New Chat request from pia", text(rows.get(0), R.id.txt_notification));
        assertTrue(text(rows.get(0), R.id.txt_notification_datentym).matches("\\d\\d:\\d\\d [AP]M"));
        assertEquals("New Chat request from omar", text(rows.get(1), R.id.txt_notification));
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(System.currentTimeMillis() - 172800000L)),
                text(rows.get(1), R.id.txt_notification_datentym));
    }

    /** B's profile, reached as the app reaches it: the drawer's people → the row of B. */
    static DrawerUserProfile profile(DrawerHome home, String other) {
        click(home, R.id.drawer_people);
        Home people = next(home, Home.class);
        waitUntil(() -> Home.user_id_list != null && Home.user_id_list.contains(other));
        ListView list = (ListView) people.findViewById(R.id.list_shareinterst);
        list.getAdapter().getView(Home.user_id_list.indexOf(other), null, list)
                .findViewById(R.id.ll_userprofile_shareinterstlist).performClick();
        DrawerUserProfile profile = next(people, DrawerUserProfile.class);
        waitUntil(() -> ((TextView) profile.findViewById(R.id.txt_userprofile_username)).getText().length() > 0);
        return profile;
    }

    @Test
    public void acceptedInvitationOpensASingleChatInBothInboxes() throws Exception {
        String asha = user("asha"), bela = user("bela");
        DrawerUserProfile profile = profile(logIn(bela), asha);
        click(profile, R.id.btn_chat_userprofile);
        waitForToast("Invitation Sent Successfully");

        DrawerHome home = logIn(asha);
        Notification_Activity screen = notifications(home);
        View row = rows((ListView) screen.findViewById(R.id.list_notification), 1).get(0);
        TextView line = (TextView) row.findViewById(R.id.txt_notification);
        assertEquals("New Chat request from bela", line.getText().toString());
        ((Spanned) line.getText()).getSpans(0, line.length(), ClickableSpan.class)[0].onClick(line);
        assertEquals(bela, next(screen, DrawerUserProfile.class).getIntent().getStringExtra("user_list_user_id"));

        row.findViewById(R.id.row1).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Chat request accepted");
        assertEquals("Bela", text(rows((ListView) inbox(home).findViewById(R.id.list_chat), 1).get(0), R.id.txt_msg_chat));
        assertEquals("Asha", text(rows((ListView) inbox(logIn(bela)).findViewById(R.id.list_chat), 1).get(0), R.id.txt_msg_chat));
    }

    @Test
    public void rateNotificationOpensRateActivitiesForThePastActivity() throws Exception {
        String owner = user("ravi"), me = user("sita");
        String act = activity(owner, "10:00 AM", "11:00 AM");
        Backend.call("join_activity", "user_id", me, "activity_id", act);
        clock(TWO_DAYS_ON);
        try {
            Notification_Activity screen = notifications(logIn(me));
            View row = rows((ListView) screen.findViewById(R.id.list_notification), 1).get(0);
            assertTrue(text(row, R.id.txt_notification).startsWith("Please rate the activity Badminton"));
            row.findViewById(R.id.txt_notification).performClick();
            RateActivities rate = next(screen, RateActivities.class);
            assertEquals(act, rate.getIntent().getStringExtra("activity_id"));
            assertEquals(owner, rate.getIntent().getStringExtra("owner_id"));
        } finally {
            clock(NOW);
        }
    }

    /** Presses and holds a row on screen, then lets go, as a finger would. */
    static void longPress(ListView list, int position) {
        waitUntil(() -> list.getChildCount() > position);
        View row = list.getChildAt(position);
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inboxListsChatsAndForgetsDeletedOnesOnTheNextLoad() throws Exception {
        String asha = user("asha"), bela = user("bela");
        clock(TWO_DAYS_AGO);
        try {
            befriend(asha, bela);
        } finally {
            clock(NOW);
        }
        Backend.call("join_activity", "user_id", bela, "activity_id", activity(asha, "10:00 AM", "11:00 AM"));
        DrawerHome home = logIn(bela);
        Chat_Inbox_List inbox = inbox(home);
        ListView list = (ListView) inbox.findViewById(R.id.list_chat);
        List<View> rows = rows(list, 2);
        String tomorrow = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L));
        assertEquals("Badminton " + tomorrow + "\n 10:00 AM", text(rows.get(0), R.id.txt_msg_chat));
        assertTrue(text(rows.get(0), R.id.txt_time_chat).matches("\\d\\d:\\d\\d [AP]M"));
        assertEquals("Asha", text(rows.get(1), R.id.txt_msg_chat));
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(System.currentTimeMillis() - 172800000L)),
                text(rows.get(1), R.id.txt_time_chat));

        longPress(list, 0);
        for (android.content.Intent started; (started = shadowOf(inbox).getNextStartedActivity()) != null; ) {
            assertNull("a long press opens no chat", started.getComponent());
        }
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForToast("You have left the group");
        longPress(list, 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Chat deleted");
        rows((ListView) inbox(home).findViewById(R.id.list_chat), 0);
    }
}
