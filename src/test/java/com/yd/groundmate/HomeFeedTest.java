/*
 * Robolectric tests that drive the home feed (DrawerHome), the post-activity form (CreativeEvent)
 * and the location screen (SetAddressOnMap) against the server reached through Backend.call. Each
 * test seeds users and activities on the server and logs in. It then polls with waitUntil until
 * asynchronous replies reach the views, and only then asserts. The static helpers wrap one form
 * step each: choose picks a popup entry, date and time answer the pickers, map and pick walk
 * through the location screen and the place picker, and submit returns the alert shown.
 * refuseConnections replaces the JVM-wide security manager, so every test that sets it resets it
 * with null in a finally block.
 */
package com.yd.groundmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.yd.groundmate.Utils.CustomTimePickerDialog;

import java.security.Permission;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The drawer and the activity feed, posting an activity and choosing its place. */
public class HomeFeedTest extends AppTestBase {
    /**
     * Parses and formats the 12-hour text the time fields show, such as "09:00 AM"; Locale.US
     * fixes the AM/PM markers whatever the default locale is.
     */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);

    @Before
    public void grantLocation() {
        // what the user answers to MainActivity's permission request
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Lets the replies still on their way arrive in this test, not in the next one. */
    @After
    public void settle() {
        // A progress flower still showing means a request of this test has no answer yet, so
        // teardown polls until none is left showing.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog instanceof ACProgressFlower && dialog.isShowing()));
    }

    // ------------------------------------------------------------ helpers

    /** An activity of this sub-category tomorrow 10-11 AM at the given place; returns its id. */
    static String activity(String creator, String subcategory, int places, double latitude) throws Exception {
        // Only the latitude varies and the longitude stays LONGITUDE, so the distance from the
        // device depends on latitude alone. The server's reply carries the new id under
        // activity_id.
        return Backend.call("create_activity", "user_id", creator, "category_id", Backend.categoryOf(subcategory),
                "subcategory_id", subcategory, "date", LocalDate.now().plusDays(1).toString(),
                "start_time", "10:00 AM", "end_time", "11:00 AM", "location", "lake side",
                "no_of_participants", String.valueOf(places), "description", "",
                "latitude", String.valueOf(latitude), "longitude", String.valueOf(LONGITUDE)).getString("activity_id");
    }

    /** The feed rows of this creator once the current tab shows them, each as "name|creator|date|time|distance|places". */
    static List<String> feed(DrawerHome home, String creator, int count) {
        // Each row view is built afresh through the adapter's getView with no view to recycle, so
        // the text read is what the adapter binds now.
        ListView list = (ListView) home.findViewById(R.id.list_nh);
        List<String> rows = new ArrayList<>();
        waitUntil(() -> {
            // Each poll starts empty, so a retried pass does not add rows already collected by an
            // earlier one.
            rows.clear();
            // The adapter is checked on every pass because the list has none until the first reply
            // is applied; until then no rows are collected and polling continues.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (ChatTest.text(row, R.id.txt_creatorname).equals(creator)) {
                    rows.add(String.join("|", ChatTest.text(row, R.id.txt_activityname), creator,
                            ChatTest.text(row, R.id.txt_date), ChatTest.text(row, R.id.txt_time),
                            ChatTest.text(row, R.id.txt_distance), ChatTest.text(row, R.id.txt_slotremain)));
                }
            }
            // The count must match exactly: fewer or more rows by this creator keep the poll
            // waiting, so waitUntil fails if the feed never settles at count.
            return rows.size() == count;
        });
        return rows;
    }

    /** Opens a category tab once the tab shown before has loaded. */
    static void tab(DrawerHome home, int id) {
        ListView list = (ListView) home.findViewById(R.id.list_nh);
        View none = home.findViewById(R.id.no_data_found);
        // The click waits until the previous tab's reply has been applied, either as an adapter on
        // the list or as the visible empty message, so it is not made while that request is still
        // pending.
        waitUntil(() -> list.getAdapter() != null || none.getVisibility() == View.VISIBLE);
        click(home, id);
    }

    /**
     * Clicks the view that opens a popup, then calls the latest popup's item listener for the
     * first entry whose title equals the given text exactly. No menu row is tapped, and the method
     * throws if no entry matches.
     */
    static void choose(int popupOf, Activity screen, String title) {
        click(screen, popupOf);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
                return;
            }
        }
        throw new AssertionError("no " + title + " in the popup");
    }

    /** Picks the category, then (once the server's list is in) the sub-category. */
    static void category(CreativeEvent post, String category, String subcategory) {
        choose(R.id.txt_category, post, category);
        // Sub-categories arrive from the server after a category is picked; opening their popup
        // earlier would miss the entry and make choose throw.
        waitUntil(() -> post.subcat_lis.contains(subcategory));
        choose(R.id.txt_subcat, post, subcategory);
    }

    /** Opens the date picker and sets the day this many days from today (as its calendar offers it). */
    static DatePicker date(CreativeEvent post, int days) {
        click(post, R.id.txt_date);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.now().plusDays(days);
        // DatePicker months count from zero, hence the minus one; March, month 3, is passed as 2.
        dialog.getDatePicker().updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        answer(dialog);
        // The picker is returned so callers can check the earliest and latest days the screen
        // allows.
        return dialog.getDatePicker();
    }

    /** Opens the start (txt_time) or end (txt_end_time) picker, asks for hour:minute and returns what it shows. */
    static String time(CreativeEvent post, int field, int hour, int minute) {
        click(post, field);
        CustomTimePickerDialog dialog = (CustomTimePickerDialog) ShadowDialog.getLatestDialog();
        // The text returned is read back from the form after the screen has handled the answer, so
        // it can differ from the asked hour and minute.
        dialog.updateTime(hour, minute);
        answer(dialog);
        return ((TextView) post.findViewById(field)).getText().toString();
    }

    /**
     * Presses the positive button, then runs the main looper so the dialog's callback and the
     * field update finish before the caller reads anything; the dialog must be an AlertDialog or
     * the cast fails.
     */
    static void answer(Dialog dialog) {
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The location screen, its map ready and the device's place named. */
    static SetAddressOnMap map(CreativeEvent post) {
        click(post, R.id.txt_location);
        SetAddressOnMap map = next(post, SetAddressOnMap.class);
        // A non-empty addressname means the device's place has been named, so the screen is fully
        // ready.
        waitUntil(() -> map.googleMap != null && !map.addressname.isEmpty());
        return map;
    }

    /** Picks a place in the place picker; the map asks for a note a second later. */
    static Dialog pick(SetAddressOnMap map, String name, String address, double latitude, double longitude) {
        click(map, R.id.editsearch);
        Intent picker = shadowOf(map).getNextStartedActivityForResult().intent;
        // Tapping the search field must start the place picker; its result is then handed back as
        // if the user had chosen a place with this name, address and coordinates.
        assertEquals(PlaceAutocomplete.ACTION_PICK_PLACE, picker.getAction());
        shadowOf(map).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra(PlaceAutocomplete.EXTRA_NAME, name).putExtra(PlaceAutocomplete.EXTRA_ADDRESS, address)
                .putExtra(PlaceAutocomplete.EXTRA_LATITUDE, latitude).putExtra(PlaceAutocomplete.EXTRA_LONGITUDE, longitude));
        // Advances the main looper's clock by one second so the delayed note dialog opens; the
        // latest dialog returned is that note.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return ShadowDialog.getLatestDialog();
    }

    static String location(CreativeEvent post) {
        return ((TextView) post.findViewById(R.id.txt_location)).getText().toString();
    }

    static String submit(CreativeEvent post) {
        click(post, R.id.txt_submit);
        // Returns the text of the alert the form raises on submit.
        return YourActivitiesTest.alert();
    }

    /** Refuses the connections of the threads that match, as a device does (no network; Android on its UI thread); null lets all through. */
    static void refuseConnections(Predicate<Thread> refused) {
        // Replaces the security manager for the whole JVM. The empty checkPermission lets every
        // other check pass, including a later setSecurityManager(null).
        System.setSecurityManager(refused == null ? null : new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            // Socket connections and host lookups go through checkConnect; only threads accepted
            // by the predicate are refused.
            @Override
            public void checkConnect(String host, int port) {
                if (refused.test(Thread.currentThread())) {
                    throw new SecurityException("no network for " + Thread.currentThread());
                }
            }
        });
    }

    // ------------------------------------------------------------ jobs

    @Test
    public void feedListsEachCategoryAndTheDrawerHeaderAndEntries() throws Exception {
        String me = ChatTest.user("mira"), quinn = ChatTest.user("quentina");
        // The activity lies 0.1 degree of latitude north, about 111 km per degree times 0.1, which
        // the feed shows as 11.1 km.
        activity(quinn, "1", 3, LATITUDE + 0.1);
        // The second activity has one place, so after this join it is listed as Full.
        YourActivitiesTest.join(me, activity(quinn, "2", 1, LATITUDE));
        Backend.call("send_invite", "by_user_id", quinn, "to_user_id", me);
        DrawerHome home = ChatTest.logIn(me);

        String tomorrow = ChatTest.date(1);
        // Sub-category 1 lists as Badminton and 2 as Tennis; the row at the device's own latitude
        // shows 0.0 km.
        assertEquals(Arrays.asList("Badminton|Quentina|" + tomorrow + "|10:00 AM|11.1 km away|3",
                "Tennis|Quentina|" + tomorrow + "|10:00 AM|0.0 km away|Full"), feed(home, "Quentina", 2));
        assertEquals("Mira", DrawerHome.txt_drawer_username.getText().toString());
        assertEquals("1 Interest", DrawerHome.txt_drawer_interset.getText().toString());
        // One notification, matching the single invite sent above.
        assertEquals("1", DrawerHome.txt_count_notification.getText().toString());
        waitUntil(() -> {   // my picture from the server in place of the placeholder (Picasso hands on every 200 ms)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Drawable picture = DrawerHome.img_slid_head.getDrawable();
            // A bitmap that was not created from a resource id is the downloaded picture rather
            // than the placeholder.
            return picture instanceof BitmapDrawable && shadowOf(((BitmapDrawable) picture).getBitmap()).getCreatedFromResId() <= 0;
        });

        tab(home, R.id.txt_catdgames);
        TextView none = (TextView) home.findViewById(R.id.no_data_found);
        // Card Games has no activity, so the empty message names the category and the list is
        // hidden.
        waitUntil(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No activity found in Card Games", none.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.list_nh).getVisibility());

        HorizontalScrollView tabs = (HorizontalScrollView) home.findViewById(R.id.hsv);
        click(home, R.id.img_forword);
        // The forward arrow scrolls the tab strip right; the back arrow must return it to the
        // start.
        assertTrue(tabs.getScrollX() > 0);
        click(home, R.id.img_backword);
        assertEquals(0, tabs.getScrollX());

        int[] entries = {R.id.drawer_profile, R.id.drawer_people, R.id.drawer_activities, R.id.drawer_chats,
                R.id.drawer_notifications, R.id.drawer_settings, R.id.drawer_change_password, R.id.drawer_rate,
                R.id.drawer_terms, R.id.drawer_privacy};
        // Parallel to entries: index i of one array matches index i of the other.
        Class<?>[] screens = {UserProfile.class, Home.class, YourActivities.class, Chat_Inbox_List.class,
                Notification_Activity.class, Activity_Settings.class, ChangePasswordActivity.class,
                Activity_RatethisAppp.class, PrivacyPolicyActivity.class, Terms_ANd_Condition.class};
        for (int i = 0; i < entries.length; i++) {
            // The drawer is reopened before each entry, and each assertion takes the next started
            // activity, so it sees only the intent of that click.
            click(home, R.id.txt_menu);
            click(home, entries[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void postedActivityIsListedUnderItsCategory() throws Exception {
        String me = ChatTest.user("pablito");
        // The listing below is still expected at 0.0 km, not the 11.1 km this stored point would
        // give.
        Backend.call("update_lat_long", "user_id", me, "latitude", String.valueOf(LATITUDE + 0.1),
                "longitude", String.valueOf(LONGITUDE));   // where the server last saw me
        DrawerHome home = ChatTest.logIn(me);
        click(home, R.id.txt_postact);
        CreativeEvent post = next(home, CreativeEvent.class);
        assertEquals("Pablito", ((TextView) post.findViewById(R.id.txt_creatorname)).getText().toString());
        category(post, "Team Games", "Cricket");
        date(post, 2);
        time(post, R.id.txt_time, 9, 0);
        time(post, R.id.txt_end_time, 23, 59);
        SetAddressOnMap map = map(post);
        // Confirming without a tap or a pick keeps the device's place, named "Area 12.97,77.59".
        click(map, R.id.set_address);
        assertEquals("Area 12.97,77.59", location(post));
        choose(R.id.txt_no_ofpart, post, "4");
        type(post, R.id.txt_discrip, "bring a bat");
        click(post, R.id.txt_submit);
        waitForToast("Activity created successfully");

        // After a successful post the form opens the home feed.
        DrawerHome back = next(post, DrawerHome.class);
        tab(back, R.id.txt_teamgames);
        // The start time is read back from the form rather than rebuilt from 9:00, so the row is
        // compared with the exact text the form showed.
        String start = ((TextView) post.findViewById(R.id.txt_time)).getText().toString();
        assertEquals(Arrays.asList("Cricket|Pablito|" + ChatTest.date(2) + "|" + start + "|0.0 km away|4"),
                feed(back, "Pablito", 1));
    }

    @Test
    public void postingRefusesEachMissingChoiceAPlaceBeyond100KmAndTimesBeforeNow() throws Exception {
        DrawerHome home = ChatTest.logIn(ChatTest.user("ritarules"));
        click(home, R.id.txt_postact);
        CreativeEvent post = next(home, CreativeEvent.class);
        assertEquals("Please Select Category", submit(post));
        category(post, "Games & Sports", "Squash");
        choose(R.id.txt_category, post, "Fitness");   // a new category drops the old sub-category
        assertEquals("Please Select Sub-Category", submit(post));
        category(post, "Fitness", "Yoga");
        assertEquals("Please Select Date", submit(post));

        DatePicker day = date(post, 1);
        // The picker's bounds are epoch millis, turned into days in the system zone: today at the
        // earliest, seven days ahead at the latest.
        assertEquals(LocalDate.now(), Instant.ofEpochMilli(day.getMinDate()).atZone(ZoneId.systemDefault()).toLocalDate());
        assertEquals(LocalDate.now().plusDays(7), Instant.ofEpochMilli(day.getMaxDate()).atZone(ZoneId.systemDefault()).toLocalDate());
        assertEquals("Please Select Start Time", submit(post));

        // Truncated to the minute because the field shows minutes only.
        LocalTime before = LocalTime.now().withSecond(0).withNano(0);
        LocalTime start = LocalTime.parse(time(post, R.id.txt_time, 0, 0), TIME);   // earlier than now: held at now
        // Allows one minute of slack for the clock moving on; at 14:37:20 the field must show
        // 14:36 or 14:37.
        assertFalse(start.isBefore(before.minusMinutes(1)));
        assertFalse(start.isAfter(LocalTime.now()));
        assertEquals("Please Select End Time", submit(post));
        assertEquals(start.format(TIME), time(post, R.id.txt_end_time, 0, 0));   // no end before the start
        time(post, R.id.txt_end_time, 23, 59);
        assertEquals("Please Select Location", submit(post));

        SetAddressOnMap map = map(post);
        // One degree north, about 111 km, is past the 100 km limit; sending the note with no text
        // closes it.
        pick(map, "Far hill", "Far hill, Outer district", LATITUDE + 1, LONGITUDE).findViewById(R.id.send).performClick();
        click(map, R.id.set_address);
        assertEquals("Please Select Number of Participants", submit(post));
        choose(R.id.txt_no_ofpart, post, "501");
        // With every choice made, the distance is the remaining reason to refuse the post.
        assertEquals("Please Cannot post activity beyond 100 KM from your current location", submit(post));
    }

    @Test
    public void locationComesFromTheDeviceATapOrThePlacePicker() throws Exception {
        DrawerHome home = ChatTest.logIn(ChatTest.user("lolita"));
        click(home, R.id.txt_postact);
        CreativeEvent post = next(home, CreativeEvent.class);
        SetAddressOnMap map = map(post);
        LatLng device = new LatLng(LATITUDE, LONGITUDE);
        // The camera and the first marker both start on the device's coordinates.
        assertEquals(device.toString(), map.googleMap.getCameraPosition().target.toString());
        assertEquals(device.toString(), map.googleMap.getMarkers().get(0).getPosition().toString());
        assertEquals("Area 12.97,77.59", map.addressname);

        View view = map.findViewById(R.id.mapView);
        long now = SystemClock.uptimeMillis();
        // A touch that ends 40 px right of the map's centre; the single marker is expected to move
        // east of the device.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() / 2f + 40,
                view.getHeight() / 2f, 0));
        List<Marker> markers = map.googleMap.getMarkers();
        assertEquals(1, markers.size());
        assertTrue(markers.get(0).getPosition().longitude > LONGITUDE);

        // pick returns the note dialog, and the camera has moved to the picked coordinates.
        Dialog note = pick(map, "Lalbagh", "Mavalli, Bengaluru", 12.95, 77.58);
        assertEquals(new LatLng(12.95, 77.58).toString(), map.googleMap.getCameraPosition().target.toString());
        ((TextView) note.findViewById(R.id.editTextmsg)).setText("west gate");
        note.findViewById(R.id.send).performClick();
        click(map, R.id.set_address);
        // Confirming the address finishes the map screen.
        assertTrue(map.isFinishing());
        // The form's location text joins the note, the place name and the address with spaces.
        assertEquals("west gate Lalbagh Mavalli, Bengaluru", location(post));
    }

    @Test
    public void theFeedKeepsOneQueueAndLeavingItFreesThemAndDropsALateReply() throws Exception {
        ChatTest.logIn(ChatTest.user("nadia"));
        // Baseline thread count, taken before the feed screen is built.
        long threads = volleyThreads();
        // The size of players before the screen is built lets the test find the one media player
        // this screen makes.
        int made = players.size();
        ActivityController<DrawerHome> screen = Robolectric.buildActivity(DrawerHome.class).setup();
        tab(screen.get(), R.id.txt_teamgames);
        tab(screen.get(), R.id.txt_creativeart);
        // Two tab switches add 4 threads in total, so both tabs share one request queue instead of
        // starting one per request.
        assertEquals("one request queue for the feed", 4, volleyThreads() - threads);
        // Sleeps in 10 ms steps, for at most 20 seconds, while the main looper is idle, that is
        // until a reply has been posted but not yet run. Destroying the screen then leaves that
        // reply to arrive after it is gone.
        for (int i = 0; i < 2000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {   // until a reply is in, unhandled
            Thread.sleep(10);
        }
        screen.pause().stop().destroy();
        // Waits until the queue's threads have stopped, back to the baseline.
        waitUntil(() -> volleyThreads() == threads);
        assertEquals(1, players.size() - made);
        // The screen's one media player must be released, ending in state END.
        assertEquals(ShadowMediaPlayer.State.END, players.get(made).getState());
        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);   // the system closes the windows a gone screen leaves
    }

    @Test
    public void theRoadDistanceIsAskedOffTheUiThreadSoThe100KmLimitHolds() throws Exception {
        DrawerHome home = ChatTest.logIn(ChatTest.user("farida"));
        click(home, R.id.txt_postact);
        CreativeEvent post = next(home, CreativeEvent.class);
        category(post, "Fitness", "Yoga");
        date(post, 2);
        time(post, R.id.txt_time, 9, 0);
        time(post, R.id.txt_end_time, 23, 59);
        SetAddressOnMap map = map(post);
        pick(map, "Far hill", "Far hill, Outer district", LATITUDE + 1, LONGITUDE).findViewById(R.id.send).performClick();
        click(map, R.id.set_address);
        choose(R.id.txt_no_ofpart, post, "4");
        // Only the main thread is refused, yet the 100 km alert is still expected, so the road
        // distance has to be asked for from another thread.
        refuseConnections(thread -> thread == Looper.getMainLooper().getThread());
        try {
            assertEquals("Please Cannot post activity beyond 100 KM from your current location", submit(post));
        } finally {
            // Restores the network in finally so later tests connect even when the assertion
            // fails.
            refuseConnections(null);
        }
    }

    @Test
    public void theMapSaysSoWhenTheDevicesPlaceCannotBeNamed() {
        // Every thread is refused, so naming the device's place fails and the screen reports it in
        // a toast.
        refuseConnections(thread -> true);
        try {
            launch(SetAddressOnMap.class);
            waitForToast("Please try after sometime");
        } finally {
            refuseConnections(null);
        }
    }

    @Test
    public void aPlaceWhoseAddressHasNoCommaIsTaken() {
        SetAddressOnMap map = launch(SetAddressOnMap.class);
        waitUntil(() -> map.googleMap != null && !map.addressname.isEmpty());
        pick(map, "India", "India", 20.59, 78.96);
        // The whole comma-free address becomes the place name, and the picked latitude is stored
        // as the string "20.59".
        assertEquals("India", map.addressname);
        assertEquals("20.59", CreativeEvent.sendLatitude);
    }

    @Test
    public void aPlacePickedBeforeTheMapIsReadyIsKept() {
        // Created and started but not resumed, so the map is not ready yet when the result
        // arrives.
        ActivityController<SetAddressOnMap> controller = Robolectric.buildActivity(SetAddressOnMap.class).create().start();
        SetAddressOnMap map = controller.get();
        assertNull(map.googleMap);
        click(map, R.id.editsearch);
        shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(PlaceAutocomplete.EXTRA_NAME, "Lalbagh").putExtra(PlaceAutocomplete.EXTRA_ADDRESS, "Mavalli, Bengaluru")
                .putExtra(PlaceAutocomplete.EXTRA_LATITUDE, 12.95).putExtra(PlaceAutocomplete.EXTRA_LONGITUDE, 77.58));
        controller.resume().visible();
        waitUntil(() -> map.googleMap != null);
        // The place picked before the map was ready survives its readiness: the coordinates are
        // kept and the search field shows the address.
        assertEquals("12.95,77.58", CreativeEvent.sendLatitude + "," + CreativeEvent.sendLongitude);
        assertEquals("Mavalli, Bengaluru", ((TextView) map.findViewById(R.id.editsearch)).getText().toString());
    }
}
