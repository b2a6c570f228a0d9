/*
 * Robolectric tests for the Your Activities screen: the current and past tabs, cancelling and
 * leaving through CancelLeaveActivity, rating a past activity, and how reloads share a request
 * queue and a media player. The class also holds static helpers that SettingsTest imports: home
 * logs in, open goes through the drawer, alert reads the custom alert, and row waits for a list to
 * reach a given size. Tests seed users, activities and joins with Backend.call, then move the
 * backend's clock by a minute offset sent in a URL query. The @After method sets that offset back
 * to zero, so one test's time shift cannot reach the next.
 */
package com.yd.groundmate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.yd.groundmate.Utils.SharedpreferenceUtility;

/** Your activities, cancel and leave, rating an activity. */
public class YourActivitiesTest extends AppTestBase {

    /** Logs in through LoginActivity and returns the main screen. */
    static DrawerHome home(String email, String password) {
        // Logs in through AccountTest.logIn, waits for the login screen to finish, then expects
        // DrawerHome to be the activity it started.
        LoginActivity login = AccountTest.logIn(email, password);
        waitUntil(login::isFinishing);
        return next(login, DrawerHome.class);
    }

    /** Opens a drawer entry. */
    static <T extends Activity> T open(DrawerHome home, int entry, Class<T> screen) {
        // The menu button must be clicked first to open the drawer; then the entry is clicked, and
        // next checks that home started the screen class asked for.
        click(home, R.id.txt_menu);
        click(home, entry);
        return next(home, screen);
    }

    /** Text of the latest Alert_show dialog (it puts the message on its button label). */
    static String alert() {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yes)).getText().toString();
    }

    /** Waits until the list holds n rows (none: the screen hides the list) and returns row i. */
    static View row(Activity screen, int listId, int n, int i) {
        ListView list = screen.findViewById(listId);
        // With n of 0 it waits for the list to be hidden instead of for a count, because an empty
        // screen hides the list; in that case it returns null, so callers must not use the row.
        waitUntil(() -> n == 0 ? list.getVisibility() == View.GONE
                : list.getAdapter() != null && list.getAdapter().getCount() == n);
        // Builds a new row view through the adapter with no recycled view, so it is not the one on
        // screen, but listeners set in getView still run on performClick.
        return n == 0 ? null : list.getAdapter().getView(i, null, list);
    }

    static YourActivities yourActivities(String email) {
        // Logs in again on every call, so each call gives a newly loaded screen.
        return open(home(email, Backend.PASSWORD), R.id.drawer_activities, YourActivities.class);
    }

    /** Puts the stand-in's clock at this time (the app's screens here do not read the JVM's clock). */
    static void clock(LocalDateTime at) throws Exception {
        // Sends the offset in whole minutes from the JVM's clock to the target time; toMinutes
        // truncates. For example, from 09:00:30 today to 10:50 tomorrow is 25 h 49 min 30 s, sent
        // as 1549. Opening and closing the stream is what sends the request; the reply body is
        // ignored.
        new URL("https://appserver.example/standin/clock?offset_minutes="
                + Duration.between(LocalDateTime.now(), at).toMinutes()).openStream().close();
    }

    @After
    public void resetClock() throws Exception {
        // Runs after every test, so a time shift cannot carry over into the next test.
        new URL("https://appserver.example/standin/clock?offset_minutes=0").openStream().close();
    }

    static String activity(String creator, LocalDate day, String start, String end, int places) throws Exception {
        // Creates an activity with category and subcategory "1", a fixed location and description,
        // and the base class's LATITUDE and LONGITUDE. Times use the "hh:mm AM" form the screens
        // display.
        JSONObject reply = Backend.call("create_activity", "user_id", creator, "category_id", "1",
                "subcategory_id", "1", "date", day.toString(), "start_time", start, "end_time", end,
                "location", "cubbon park", "no_of_participants", String.valueOf(places), "description", "doubles",
                "latitude", String.valueOf(LATITUDE), "longitude", String.valueOf(LONGITUDE));
        // Uses the whole reply as the failure message, so a refused creation shows the server's
        // answer.
        assertEquals(reply.toString(), "true", reply.getString("success"));
        return reply.getString("activity_id");
    }

    static void join(String user, String activity) throws Exception {
        // Fails unless the join reply's success field is "true".
        assertEquals("true", Backend.call("join_activity", "user_id", user, "activity_id", activity).getString("success"));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void listsCurrentAndPastActivitiesByDateAndEndTime() throws Exception {
        String creator = Backend.completeUser(uniqueEmail("chitra"), "chitra rao", "1");
        String email = uniqueEmail("manu");
        String me = Backend.completeUser(email, "manu iyer", "1");
        // Tomorrow, so the activities are still in the future by the real clock when they are
        // created.
        LocalDate day = LocalDate.now().plusDays(1);
        join(me, activity(creator, day, "10:00 AM", "11:00 AM", 4));
        activity(me, day, "10:30 AM", "01:00 PM", 4);
        activity(me, day.plusDays(1), "09:00 AM", "09:30 AM", 4);
        clock(day.atTime(10, 50));                  // all three but the last have started; none has ended

        YourActivities screen = yourActivities(email);
        // The first tab lists all three rows, and the joined 10:00 activity comes first, ahead of
        // the 10:30 one. Subcategory "1" is shown as "Badminton", and names and location appear
        // with each word capitalised.
        View joined = row(screen, R.id.listview, 3, 0);
        assertEquals("Badminton", text(joined, R.id.txt_subcat));
        assertEquals("Chitra Rao", text(joined, R.id.txt_creatorname));
        assertEquals("Cubbon Park", text(joined, R.id.txt_location));
        // The row shows the date as dd-MM-yyyy.
        assertEquals(day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(joined, R.id.txt_date));
        assertEquals("10:00 AM-11:00 AM", text(joined, R.id.txt_time));

        clock(day.atTime(11, 10));                  // past the first one's end, before the others'
        // The txt_createdact tab turns the heading to "Past". Only the activity that ended at
        // 11:00 is listed, with its rating button shown and its cancel button hidden.
        click(screen, R.id.txt_createdact);
        View past = row(screen, R.id.listview, 1, 0);
        assertEquals("Past", ((TextView) screen.findViewById(R.id.heading_txt)).getText().toString());
        assertEquals("10:00 AM-11:00 AM", text(past, R.id.txt_time));
        assertEquals(View.VISIBLE, shown(past, R.id.rating_btn));
        assertEquals(View.GONE, shown(past, R.id.cancel_btn));

        // Switching back lists the two activities that have not ended, ordered by date: today's
        // 10:30 row first, then tomorrow's 09:00 row.
        click(screen, R.id.txt_participatyedact);
        assertEquals("10:30 AM-01:00 PM", text(row(screen, R.id.listview, 2, 0), R.id.txt_time));
        assertEquals("09:00 AM-09:30 AM", text(row(screen, R.id.listview, 2, 1), R.id.txt_time));
    }

    /** Done with the reason picked from the popup, or the alert when none is picked yet. */
    static void done(CancelLeaveActivity screen, String heading, String refusal) {
        // The screen's heading tells leave from cancel. Pressing done before a reason is chosen
        // gives an alert whose text starts with a space. textView3 in the popup is the "Bad
        // weather" entry, and once it is chosen, done finishes the screen.
        assertEquals(heading, ((TextView) screen.findViewById(R.id.headertitle)).getText().toString());
        click(screen, R.id.txt_done);
        assertEquals(refusal, alert());
        click(screen, R.id.txt_choosereason);
        // The popup is found through the application's shadow, as the latest PopupWindow, not
        // through the screen's own views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.textView3).performClick();
        assertEquals("Bad weather", ((TextView) screen.findViewById(R.id.txt_choosereason)).getText().toString());
        click(screen, R.id.txt_done);
        waitUntil(screen::isFinishing);
    }

    /** The feed row (DrawerHome's first tab) of the activity made by this creator. */
    static View feedRow(DrawerHome home, String creatorName) {
        ListView feed = (ListView) home.findViewById(R.id.list_nh);
        // Waits for at least one row, then builds each row in turn and matches it on the shown
        // creator name. It throws AssertionError when no row matches, so a missing activity fails
        // with a clear message.
        waitUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0);
        Adapter adapter = feed.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, feed);
            if (text(row, R.id.txt_creatorname).equals(creatorName)) {
                return row;
            }
        }
        throw new AssertionError("no activity of " + creatorName + " in the feed");
    }

    @Test
    public void creatorCancelsForEveryoneParticipantLeavesAlone() throws Exception {
        // The nanoTime suffix keeps the name unique, so feedRow cannot match another test's
        // activity on the shared backend.
        String name = "chitra r" + System.nanoTime();
        String creator = Backend.completeUser(uniqueEmail("chitra"), name, "1");
        String email = uniqueEmail("manu"), otherEmail = uniqueEmail("paro");
        String me = Backend.completeUser(email, "manu iyer", "1");
        String other = Backend.completeUser(otherEmail, "paro sen", "1");
        LocalDate day = LocalDate.now().plusDays(1);
        // Two places, and both are taken by me and by other, so the feed must show "Full".
        String theirs = activity(creator, day, "10:00 AM", "11:00 AM", 2);
        join(me, theirs);
        join(other, theirs);
        join(other, activity(me, day, "04:00 PM", "05:00 PM", 4));

        DrawerHome home = home(email, Backend.PASSWORD);
        // upperCaseAllFirst gives the name as the feed displays it.
        assertEquals("Full", text(feedRow(home, UserProfile.upperCaseAllFirst(name)), R.id.txt_slotremain));
        YourActivities screen = open(home, R.id.drawer_activities, YourActivities.class);
        // Both rows are built before any action; the 10:00 joined activity comes before my 04:00
        // PM one.
        View joined = row(screen, R.id.listview, 2, 0), mine = row(screen, R.id.listview, 2, 1);
        // The same button reads "Leave" on a joined row and "Cancel" on my own; cancel_btn is
        // clicked in both cases.
        assertEquals("Leave", text(joined, R.id.leave));
        assertEquals("Cancel", text(mine, R.id.leave));
        joined.findViewById(R.id.cancel_btn).performClick();
        done(next(screen, CancelLeaveActivity.class), "Leave Activity", " Kindly choose a reason to leave");
        waitForToast("You have left the activity");
        mine.findViewById(R.id.cancel_btn).performClick();
        done(next(screen, CancelLeaveActivity.class), "Cancel Activity", " Kindly choose a reason to cancel");
        waitForToast("The activity has been cancelled");
        // After leaving and cancelling, a fresh login must find the list hidden.
        row(yourActivities(email), R.id.listview, 0, 0);

        DrawerHome otherHome = home(otherEmail, Backend.PASSWORD);
        assertEquals("1", text(feedRow(otherHome, UserProfile.upperCaseAllFirst(name)), R.id.txt_slotremain));
        // Other's list now holds only the creator's activity; my cancelled one is gone for other
        // as well.
        View left = row(open(otherHome, R.id.drawer_activities, YourActivities.class), R.id.listview, 1, 0);
        assertEquals("10:00 AM-11:00 AM", text(left, R.id.txt_time));
    }

    @Test
    public void ratesAPastActivityOnceAndTheCreatorSeesTheReview() throws Exception {
        String creatorEmail = uniqueEmail("chitra"), email = uniqueEmail("manu"), name = "manu i" + System.nanoTime();
        String creator = Backend.completeUser(creatorEmail, "chitra rao", "1");
        String me = Backend.completeUser(email, name, "1");
        LocalDate day = LocalDate.now().plusDays(1);
        join(me, activity(creator, day, "10:00 AM", "11:00 AM", 4));
        // The creator joins my next-day activity, so that later the creator can open it from the
        // feed and see a participant rating.
        join(creator, activity(me, day.plusDays(1), "10:00 AM", "11:00 AM", 4));
        // At 11:10 on the first day, the creator's activity has ended and mine has not.
        clock(day.atTime(11, 10));

        YourActivities screen = yourActivities(email);
        // Waits for the first tab's single row (my next-day activity) before switching tabs.
        row(screen, R.id.listview, 1, 0);
        click(screen, R.id.txt_createdact);
        View past = row(screen, R.id.listview, 1, 0);
        past.findViewById(R.id.rating_btn).performClick();
        RateActivities rate = next(screen, RateActivities.class);
        click(rate, R.id.btn_rate_submit);
        assertEquals("Please rate us", alert());
        ((RatingBar) rate.findViewById(R.id.ratingbar)).setRating(4);
        type(rate, R.id.ed_review, "well organised");
        click(rate, R.id.btn_rate_submit);
        // The toast uses the creator's name as stored, in lower case.
        waitForToast("Thank you for rating chitra rao");
        // Submitting returns to DrawerHome, and opening the list again loads it fresh from the
        // server.
        YourActivities again = open(next(rate, DrawerHome.class), R.id.drawer_activities, YourActivities.class);
        row(again, R.id.listview, 1, 0);
        click(again, R.id.txt_createdact);
        View rated = row(again, R.id.listview, 1, 0);
        // The fresh row marks the activity as rated: the already-rated button is shown and the
        // rating button is hidden.
        assertEquals(View.VISIBLE, shown(rated, R.id.already_rating_btn));
        assertEquals(View.GONE, shown(rated, R.id.rating_btn));

        past.findViewById(R.id.rating_btn).performClick();   // the old row, from before the rating
        // The second attempt is refused with a toast.
        RateActivities twice = next(screen, RateActivities.class);
        ((RatingBar) twice.findViewById(R.id.ratingbar)).setRating(1);
        click(twice, R.id.btn_rate_submit);
        waitForToast("You have already rated this activity");

        DrawerHome creatorHome = home(creatorEmail, Backend.PASSWORD);
        UserProfile profile = open(creatorHome, R.id.drawer_profile, UserProfile.class);
        // The profile's back control opens ShowMyActivityReviews, as next asserts, where the
        // creator sees my text and four stars.
        click(profile, R.id.txt_back_userprofile);
        View review = row(next(profile, ShowMyActivityReviews.class), R.id.listviewreview, 1, 0);
        assertEquals("well organised", text(review, R.id.reviews));
        assertEquals(4f, ((RatingBar) review.findViewById(R.id.ratingBar)).getRating(), 0f);

        // My unique name finds my next-day activity in the creator's feed.
        feedRow(creatorHome, UserProfile.upperCaseAllFirst(name)).findViewById(R.id.txt_viewdetail).performClick();
        ViewDetail detail = next(creatorHome, ViewDetail.class);     // my next activity, which the creator joined
        click(detail, R.id.txt_viewparticipants);
        View participant = row(next(detail, ViewParticipantDetail.class), R.id.list_shareinterst, 1, 0);
        // The participant listed is the creator, shown with the four stars the creator received
        // from me.
        assertEquals(4f, ((RatingBar) participant.findViewById(R.id.ratingBar)).getRating(), 0f);
    }

    /** Stores this user as logged in, as LoginActivity does. */
    static void loggedIn(String id) {
        SharedpreferenceUtility.getInstance(RuntimeEnvironment.getApplication()).putString("user_id", id);
    }

    @Test
    public void reloadsShareOneQueueAndRowsUseTheScreensPlayerUntilItCloses() throws Exception {
        String me = Backend.completeUser(uniqueEmail("manu"), "manu iyer", "1");
        activity(me, LocalDate.now().plusDays(1), "10:00 AM", "11:00 AM", 4);
        loggedIn(me);
        long threads = volleyThreads();
        // Launches the screen directly, without the login screens, relying on the user id stored
        // by loggedIn.
        ActivityController<YourActivities> controller = Robolectric.buildActivity(YourActivities.class).setup();
        // Each tab click reloads the list, and each reload waits for its single row before the
        // next one starts.
        for (int reload = 0; reload < 3; reload++) {
            click(controller.get(), R.id.txt_participatyedact);
            row(controller.get(), R.id.listview, 1, 0);
        }
        // Three reloads must still use the one MediaPlayer that the screen created.
        assertEquals(1, players.size());
        controller.pause().stop().destroy();
        // Destroying the screen must release the player; END is the state a MediaPlayer enters
        // after release.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // The request threads must go back to the count taken before launch.
        waitUntil(() -> volleyThreads() == threads);
    }

    @Test
    public void aFailedReloadLeavesNoRowOnShowThatTheListNoLongerHas() throws Exception {
        String me = Backend.completeUser(uniqueEmail("manu"), "manu iyer", "1");
        activity(me, LocalDate.now().plusDays(1), "10:00 AM", "11:00 AM", 4);
        loggedIn(me);
        YourActivities screen = launch(YourActivities.class);
        row(screen, R.id.listview, 1, 0);
        // The outage for get_all_created_activity is expected to make the reload started by the
        // next click fail.
        outage("get_all_created_activity", 1);
        click(screen, R.id.txt_participatyedact);
        // The progress dialog closes when the failed reply arrives.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Runs main-thread work posted within 100 ms, so any late list update has had a chance to
        // happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // No child views means the failed reload left no row drawn from the earlier list.
        assertEquals(0, ((ListView) screen.findViewById(R.id.listview)).getChildCount());
    }
}
