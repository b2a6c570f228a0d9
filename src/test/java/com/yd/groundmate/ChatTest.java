/*
 * Exercises chats, invitations and notifications by logging test accounts into the app through its
 * screens. Relations and activities between them are made directly on the backend with Backend.
 * The helpers chain the real navigation: logIn runs from the launcher to DrawerHome, inbox and
 * notifications open drawer entries, and rows, messages and text read lists back as their adapters
 * build them. clock shifts the backend's time to date items in the past or to move past an
 * activity, and tests put it back to NOW in finally. push feeds a built push payload to the app's
 * notification service, and shown reads and clears whatever that service posted.
 */
package com.yd.groundmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Chat and notifications: two accounts, each logged in from the app's start, against the stand-in. */
public class ChatTest extends AppTestBase {
    /**
     * Minute offsets for clock: 2880 minutes is 48 hours. TWO_DAYS_AGO dates what is created next
     * two days back, and TWO_DAYS_ON moves the backend past tomorrow's activities.
     */
    static final String TWO_DAYS_AGO = "-2880", NOW = "0", TWO_DAYS_ON = "2880";

    // ------------------------------------------------------------ helpers

    static String user(String name) throws Exception {
        // Each user gets a complete profile with subcategory 1 alone, so logging in lands on
        // DrawerHome.
        return Backend.completeUser(uniqueEmail(name), name, "1");
    }

    static String email(String id) throws Exception {
        // Tests hold user ids, so the email that the login screen needs is fetched from the
        // profile service.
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
        // A non-empty drawer name is taken as the sign that the home screen's data request has
        // come back.
        waitUntil(() -> DrawerHome.txt_drawer_username.getText().length() > 0);
        return home;
    }

    static void befriend(String from, String to) throws Exception {
        // An invite followed at once by its acceptance, which gives both users a single chat.
        Backend.call("send_invite", "by_user_id", from, "to_user_id", to);
        Backend.call("accept_reject_request", "by_user_id", from, "to_user_id", to, "flag", "accept");
    }

    /** An activity tomorrow from 'start' to one hour later; returns its id. */
    static String activity(String creator, String start, String end) throws Exception {
        // Always uses category and subcategory 1. The tests expect that activity to appear as
        // Badminton in inbox and rate-notification texts.
        return Backend.call("create_activity", "user_id", creator, "category_id", "1", "subcategory_id", "1",
                "date", LocalDate.now().plusDays(1).toString(), "start_time", start, "end_time", end,
                "location", "City park", "no_of_participants", "5", "description", "",
                "latitude", String.valueOf(LATITUDE), "longitude", String.valueOf(LONGITUDE)).getString("activity_id");
    }

    /** Sets the stand-in's clock this many minutes off real time. */
    static void clock(String offsetMinutes) throws Exception {
        try (InputStream in = new URL("https://appserver.example/standin/clock?offset_minutes=" + offsetMinutes).openStream()) {
            // Reading one byte lets the request complete; the reply itself is ignored.
            in.read();
        }
    }

    /** The rows of a list once loaded, as the adapter builds them. */
    static List<View> rows(ListView list, int count) {
        // Waits for the exact count, so a list that stays shorter or longer fails on waitUntil's
        // 20-second timeout instead of returning partial rows.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each row is built fresh from the adapter with no view to reuse, so rows exist even
            // if the list was never laid out.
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

    /** The conversation as shown: "me: …" on the right (to_singlechat), "them: …" on the left (from_singlechat). */
    static List<String> messages(Chat_Activity chat) {
        ListView list = (ListView) chat.findViewById(R.id.listView1);
        List<String> shown = new ArrayList<>();
        // With no adapter yet the result is an empty list, which lets waitUntil keep polling
        // before the first load.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            LinearLayout row = (LinearLayout) list.getAdapter().getView(i, null, list);
            // A row whose gravity includes END is counted as the current user's own message.
            shown.add(((row.getGravity() & Gravity.END) == Gravity.END ? "me: " : "them: ") + text(row, R.id.message));
        }
        return shown;
    }

    static void send(Chat_Activity chat, String message) {
        EditText edit = (EditText) chat.findViewById(R.id.textmessage);
        edit.requestFocus();
        shadowOf(chat).setCurrentFocus(edit);   // Robolectric's activity reports focus only when told
        edit.setText(message);
        click(chat, R.id.send);
    }

    static void answer(int button) {
        // Presses a button on the most recently shown dialog; button is one of DialogInterface's
        // BUTTON constants.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    /** The device's date this many days from today, as the lists show it. */
    static String date(int days) {
        // Adds days times 86400000 milliseconds to the current time, and the L suffix keeps the
        // product in long arithmetic. So date(-2) matches items created while the clock was
        // TWO_DAYS_AGO.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    // ------------------------------------------------------------ jobs

    @Test
    public void notificationsShowTimeTodayDateBeforeAndClearTheBadge() throws Exception {
        String me = user("nila"), old = user("omar"), recent = user("pia");
        // The older invite is sent with the clock two days back. finally restores the clock even
        // if that call fails.
        clock(TWO_DAYS_AGO);
        try {
            Backend.call("send_invite", "by_user_id", old, "to_user_id", me);
        } finally {
            clock(NOW);
        }
        Backend.call("send_invite", "by_user_id", recent, "to_user_id", me);
        DrawerHome home = logIn(me);
        // Two unseen invites make the badge read 2.
        assertEquals(View.VISIBLE, DrawerHome.txt_count_notification.getVisibility());
        assertEquals("2", DrawerHome.txt_count_notification.getText().toString());

        Notification_Activity screen = notifications(home);
        // Opening the notifications hides the badge at once, before the list has loaded.
        assertEquals(View.GONE, DrawerHome.txt_count_notification.getVisibility());
        List<View> rows = rows((ListView) screen.findViewById(R.id.list_notification), 2);
        // Newest first: the recent invite shows a time of day, while the two-day-old one shows its
        // date.
        assertEquals("New Chat request from pia", text(rows.get(0), R.id.txt_notification));
        assertTrue(text(rows.get(0), R.id.txt_notification_datentym).matches("\\d\\d:\\d\\d [AP]M"));
        assertEquals("New Chat request from omar", text(rows.get(1), R.id.txt_notification));
        assertEquals(date(-2), text(rows.get(1), R.id.txt_notification_datentym));
    }

    /** Another user's profile, reached as the app reaches it: the drawer's people → their row. */
    static DrawerUserProfile profile(DrawerHome home, String other) {
        click(home, R.id.drawer_people);
        Home people = next(home, Home.class);
        ListView list = (ListView) people.findViewById(R.id.list_shareinterst);
        // Waits until the other user's id is among the loaded people, then takes the row at the
        // same index in user_id_list.
        waitUntil(() -> list.getAdapter() != null && Home.user_id_list.contains(other));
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
        // The clickable span in the notification text opened the sender's profile, carrying the
        // sender's id.
        assertEquals(bela, next(screen, DrawerUserProfile.class).getIntent().getStringExtra("user_list_user_id"));

        // Tapping the row itself, rather than the name, asks to accept or reject, and the positive
        // button accepts.
        row.findViewById(R.id.row1).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Chat request accepted");
        // After acceptance each side's inbox holds one chat, titled with the other user's
        // capitalised name.
        assertEquals("Bela", text(rows((ListView) inbox(home).findViewById(R.id.list_chat), 1).get(0), R.id.txt_msg_chat));
        assertEquals("Asha", text(rows((ListView) inbox(logIn(bela)).findViewById(R.id.list_chat), 1).get(0), R.id.txt_msg_chat));
    }

    @Test
    public void rateNotificationOpensRateActivitiesForThePastActivity() throws Exception {
        String owner = user("ravi"), me = user("sita");
        String act = activity(owner, "10:00 AM", "11:00 AM");
        Backend.call("join_activity", "user_id", me, "activity_id", act);
        // The activity is tomorrow, so moving the backend two days on puts it in the past, and a
        // rate notification then appears.
        clock(TWO_DAYS_ON);
        try {
            Notification_Activity screen = notifications(logIn(me));
            View row = rows((ListView) screen.findViewById(R.id.list_notification), 1).get(0);
            assertTrue(text(row, R.id.txt_notification).startsWith("Please rate the activity Badminton"));
            // Tapping the text opens RateActivities with both the activity id and the owner's id.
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
        // Needs the row laid out as a child view, unlike rows, because the touch events are sent
        // to it.
        waitUntil(() -> list.getChildCount() > position);
        View row = list.getChildAt(position);
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // One second of looper time lets the long-press timeout fire before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inboxListsChatsAndForgetsDeletedOnesOnTheNextLoad() throws Exception {
        String asha = user("asha"), bela = user("bela");
        clock(TWO_DAYS_AGO);
        try {
            // The friendship is dated two days back, so its row shows a date. The group chat made
            // by joining today shows a time instead.
            befriend(asha, bela);
        } finally {
            clock(NOW);
        }
        Backend.call("join_activity", "user_id", bela, "activity_id", activity(asha, "10:00 AM", "11:00 AM"));
        DrawerHome home = logIn(bela);
        Chat_Inbox_List inbox = inbox(home);
        ListView list = (ListView) inbox.findViewById(R.id.list_chat);
        List<View> rows = rows(list, 2);
        // The group row's title is the activity name, tomorrow's date and its start time, and it
        // comes before the older single chat.
        assertEquals("Badminton " + date(1) + "\n 10:00 AM", text(rows.get(0), R.id.txt_msg_chat));
        assertTrue(text(rows.get(0), R.id.txt_time_chat).matches("\\d\\d:\\d\\d [AP]M"));
        assertEquals("Asha", text(rows.get(1), R.id.txt_msg_chat));
        assertEquals(date(-2), text(rows.get(1), R.id.txt_time_chat));

        longPress(list, 1);
        // A long press may start intents only without a component. Draining the queue checks each
        // one of them.
        for (Intent started; (started = shadowOf(inbox).getNextStartedActivity()) != null; ) {
            assertNull("a long press opens no chat", started.getComponent());
        }
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Chat deleted");
        assertEquals("the deleted chat leaves the list at once", 1, list.getAdapter().getCount());
        longPress(list, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Deleting the group chat is reported as leaving the group.
        waitForToast("You have left the group");
        assertEquals(0, list.getAdapter().getCount());
        // A fresh inbox load with zero rows shows the backend dropped both chats.
        rows((ListView) inbox(home).findViewById(R.id.list_chat), 0);
    }

    /** The inbox row whose title starts so. */
    static View row(Chat_Inbox_List inbox, int count, String title) {
        for (View row : rows((ListView) inbox.findViewById(R.id.list_chat), count)) {
            // Matches by prefix, so Badminton finds the group chat whatever its date.
            if (text(row, R.id.txt_msg_chat).startsWith(title)) {
                return row;
            }
        }
        throw new AssertionError("no chat " + title);
    }

    /** The titles of my chats, sorted. */
    static List<String> chats(DrawerHome home, int count) {
        List<String> titles = new ArrayList<>();
        for (View row : rows((ListView) inbox(home).findViewById(R.id.list_chat), count)) {
            // Strips the date and line break from group titles, so "Badminton dd-MM-yyyy\n 10:00
            // AM" becomes "Badminton 10:00 AM". Single-chat titles are left as they are.
            titles.add(text(row, R.id.txt_msg_chat).replaceAll(" \\d\\d-\\d\\d-\\d{4}\\n", ""));
        }
        // Sorting makes the comparison independent of the order the inbox uses.
        Collections.sort(titles);
        return titles;
    }

    @Test
    public void conversationsSendSingleAndGroupMessagesThatTheOtherSees() throws Exception {
        String asha = user("asha"), bela = user("bela");
        befriend(asha, bela);
        // A friend chat plus a group chat from joining the owner's activity give two inbox rows.
        Backend.call("join_activity", "user_id", bela, "activity_id", activity(asha, "10:00 AM", "11:00 AM"));
        Chat_Inbox_List inbox = inbox(logIn(asha));
        Chat_Activity chat = open(inbox, row(inbox, 2, "Bela"));
        assertEquals("Bela", ((TextView) chat.findViewById(R.id.username)).getText().toString());
        send(chat, "hello");
        // The sent message appears right-aligned as the sender's own.
        waitUntil(() -> messages(chat).equals(Arrays.asList("me: hello")));
        Chat_Activity group = open(inbox, row(inbox, 2, "Badminton"));
        assertEquals("Badminton", ((TextView) group.findViewById(R.id.username)).getText().toString());
        send(group, "see you there");
        waitUntil(() -> messages(group).equals(Arrays.asList("me: see you there")));

        inbox = inbox(logIn(bela));
        View row = row(inbox, 2, "Asha");
        // The received chat's row shows a time of day, since its last message is from today.
        assertTrue(text(row, R.id.txt_time_chat).matches("\\d\\d:\\d\\d [AP]M"));
        Chat_Activity reply = open(inbox, row);
        waitUntil(() -> messages(reply).equals(Arrays.asList("them: hello")));
        send(reply, "hi asha");
        waitUntil(() -> messages(reply).equals(Arrays.asList("them: hello", "me: hi asha")));
        Chat_Activity groupReply = open(inbox, row(inbox, 2, "Badminton"));
        waitUntil(() -> messages(groupReply).equals(Arrays.asList("them: see you there")));
    }

    @Test
    public void pushesOpenTheInboxForChatsAndTheNotificationsOtherwise() throws Exception {
        String asha = user("asha"), bela = user("bela");
        logIn(asha);
        push("chat", bela);
        // A chat push opens the inbox. Any other flag, here an invite request, opens the
        // notifications.
        assertEquals(Chat_Inbox_List.class.getName(), shown());
        push("request", bela);
        assertEquals(Notification_Activity.class.getName(), shown());
    }

    // ------------------------------------------------------------ rules

    @Test
    public void onlyAnAcceptedRequestOpensAChat() throws Exception {
        String asha = user("asha"), bela = user("bela");
        Backend.call("send_invite", "by_user_id", asha, "to_user_id", bela);
        // While the invite is pending, the profile hides its chat button, so a second invite
        // cannot be sent.
        assertEquals("pending: no second invitation", View.GONE,
                profile(logIn(asha), bela).findViewById(R.id.btn_chat_userprofile).getVisibility());

        DrawerHome home = logIn(bela);
        Notification_Activity screen = notifications(home);
        rows((ListView) screen.findViewById(R.id.list_notification), 1).get(0).findViewById(R.id.row1).performClick();
        // The negative button rejects. No chat appears, and the sender gets the chat button back
        // on the profile.
        answer(DialogInterface.BUTTON_NEGATIVE);
        waitForToast("Chat request rejected");
        chats(home, 0);
        assertEquals(View.VISIBLE, profile(logIn(asha), bela).findViewById(R.id.btn_chat_userprofile).getVisibility());
    }

    @Test
    public void groupChatsFollowJoiningLeavingAndCancelling() throws Exception {
        String asha = user("asha"), bela = user("bela"), chen = user("chen");
        String left = activity(asha, "10:00 AM", "11:00 AM"), cancelled = activity(asha, "12:00 PM", "01:00 PM");
        // This activity is never joined, so it must not show up in the participant's inbox.
        activity(chen, "02:00 PM", "03:00 PM");
        Backend.call("join_activity", "user_id", bela, "activity_id", left);
        Backend.call("join_activity", "user_id", bela, "activity_id", cancelled);
        DrawerHome home = logIn(bela);
        assertEquals(Arrays.asList("Badminton 10:00 AM", "Badminton 12:00 PM"), chats(home, 2));

        // The participant leaves one activity and the owner cancels the other. The participant
        // loses both group chats, and the owner keeps only the one not cancelled.
        Backend.call("cancel_activity", "user_id", bela, "activity_id", left, "reason", "busy");
        Backend.call("cancel_activity", "user_id", asha, "activity_id", cancelled, "reason", "rain");
        chats(home, 0);
        assertEquals(Arrays.asList("Badminton 10:00 AM"), chats(logIn(asha), 1));
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        String asha = user("asha"), bela = user("bela");
        befriend(asha, bela);
        Chat_Inbox_List inbox = inbox(logIn(asha));
        Chat_Activity chat = open(inbox, row(inbox, 1, "Bela"));
        // Waits for the first load to end, so the visibility checks below are about sending, not
        // loading.
        waitUntil(() -> chat.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        send(chat, "");
        // An empty box sends nothing, and the send button stays shown.
        assertEquals("nothing was sent", View.VISIBLE, chat.findViewById(R.id.send).getVisibility());
        send(chat, "   ");
        // Text made only of spaces brings an alert titled Please write message instead of a
        // request.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Please write message", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.send).getVisibility());
        send(chat, "ok");
        waitUntil(() -> messages(chat).equals(Arrays.asList("me: ok")));
    }

    @Test
    public void sendComesBackWhenTheServerFails() throws Exception {
        String asha = user("asha"), bela = user("bela");
        befriend(asha, bela);
        Backend.call("join_activity", "user_id", bela, "activity_id", activity(asha, "10:00 AM", "11:00 AM"));
        Chat_Inbox_List inbox = inbox(logIn(asha));
        for (String title : Arrays.asList("Bela", "Badminton")) {
            Chat_Activity chat = open(inbox, row(inbox, 2, title));
            waitUntil(() -> chat.findViewById(R.id.progressBar).getVisibility() == View.GONE);
            // Toasts are cleared so the wait below sees only this send's failure. The next
            // create_chat request then fails as a broken server would.
            ShadowToast.reset();
            outage("create_chat", 1);
            send(chat, "hello");
            waitForToast("Please try again in some time");
            // The send button is back after a failed send, for the single chat and the group chat
            // alike.
            assertEquals(title, View.VISIBLE, chat.findViewById(R.id.send).getVisibility());
        }
    }

    /** Idles the main looper for this long in real time, as replies come in. */
    static void idleReal(long millis) throws Exception {
        // Polls on real time because network replies come from other threads, and idling the
        // looper alone does not wait for them.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aChatThatFailsToLoadTriesAgainLaterAndNotOnceClosed() throws Exception {
        String asha = user("asha"), bela = user("bela");
        befriend(asha, bela);
        Chat_Inbox_List inbox = inbox(logIn(asha));
        row(inbox, 1, "Bela").findViewById(R.id.row_click).performClick();
        // The intent is taken without launching the screen, so the failures can be armed before
        // the chat loads.
        Intent intent = shadowOf(inbox).getNextStartedActivity();
        players.clear();
        ShadowToast.reset();
        // Arms enough failures that each load attempt during this test fails.
        outage("single_chat", 100);
        try {
            ActivityController<Chat_Activity> chat = Robolectric.buildActivity(Chat_Activity.class, intent).setup();
            waitForToast("Please try in some time");
            idleReal(1000);
            // A second of real time after the failure brings no new fetch and no second toast.
            assertEquals("no fetch at once after a failure", 1, ShadowToast.shownToastCount());
            // Five seconds of looper time trigger the retry, which fails again and shows the
            // second toast.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            waitUntil(() -> ShadowToast.shownToastCount() == 2);
            chat.pause().stop().destroy();
            // After destroy, a minute of looper time must bring no further fetch, and the screen's
            // click-sound player must have been released.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            idleReal(1000);
            assertEquals("no fetch once closed", 2, ShadowToast.shownToastCount());
            assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        } finally {
            // Clears the remaining failures so later tests get normal replies.
            outage("single_chat", 0);
        }
    }

    @Test
    public void inboxRowsUseTheScreensClickSoundReleasedWhenItCloses() throws Exception {
        String asha = user("asha"), bela = user("bela");
        befriend(asha, bela);
        logIn(asha);
        players.clear();
        // Built directly rather than through the drawer, so players records only this screen's
        // media players.
        ActivityController<Chat_Inbox_List> inbox = Robolectric.buildActivity(Chat_Inbox_List.class).setup();
        ListView list = (ListView) inbox.get().findViewById(R.id.list_chat);
        rows(list, 1);
        // Building the rows twice still makes just one player, because rows share the screen's
        // click sound.
        rows(list, 1);
        assertEquals("one player for the screen", 1, players.size());
        inbox.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void noPushWithoutALoggedInUserNorForMyOwnChat() throws Exception {
        String asha = user("asha"), bela = user("bela");
        // With nobody logged in, the push posts nothing.
        push("request", bela);
        assertNull(shown());
        logIn(asha);
        // A chat push whose sender is the logged-in user posts nothing.
        push("chat", asha);
        assertNull(shown());
    }

    @Test
    public void aPushWithoutAFlagGoesToTheNotifications() throws Exception {
        logIn(user("asha"));
        push(null, "1");   // its additional data lacks the flag key
        assertEquals(Notification_Activity.class.getName(), shown());
    }

    /** Hands the service a push as OneSignal does: its payload built by OneSignal from the received JSON. */
    static void push(String flag, String sender) throws Exception {
        // Mirrors the received JSON that the push library parses: custom.i is a unique
        // notification id, and custom.a is the additional data with flag and sender. Putting a
        // null flag leaves that key out.
        JSONObject received = new JSONObject().put("title", "GroundMate news").put("alert", "hello")
                .put("custom", new JSONObject().put("i", "push-" + System.nanoTime())
                        .put("a", new JSONObject().put("flag", flag).put("sender", sender)));
        // The library's payload builder is not public, so reflection calls it to get the same
        // payload a real push would produce.
        Method payload = Class.forName("com.onesignal.NotificationBundleProcessor")
                .getDeclaredMethod("OSNotificationPayloadFrom", JSONObject.class);
        payload.setAccessible(true);
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = (OSNotificationPayload) payload.invoke(null, received);
        Method processing = NotificationExtenderService.class
                .getDeclaredMethod("onNotificationProcessing", OSNotificationReceivedResult.class);
        processing.setAccessible(true);
        // The service's processing hook must return true for each push here, whether or not it
        // posts a notification.
        assertEquals(true, processing.invoke(Robolectric.buildService(NotificationExtenderExample.class).create().get(), result));
    }

    /** The screen the posted notification opens (null when none is shown), then clears it. */
    static String shown() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Cancelling everything means the next call to shown sees only notifications posted after
        // this one.
        manager.cancelAll();
        if (all.isEmpty()) {
            return null;
        }
        // The posted notification carries the app's own title rather than the push title, together
        // with the push's alert text.
        assertEquals("GroundMate", shadowOf(all.get(0)).getContentTitle());
        assertEquals("hello", shadowOf(all.get(0)).getContentText());
        // The screen's class name comes from the intent saved in the notification's content
        // PendingIntent.
        return shadowOf(all.get(0).contentIntent).getSavedIntent().getComponent().getClassName();
    }
}
