/*
 * Robolectric tests for viewing and joining activities, listing participants, the location map,
 * people who share my interests and other users' profiles. Backend seeds users, activities and
 * joins. The helpers then find screens: detail goes from a feed row to ViewDetail by the creator's
 * name, join taps Join and waits for the answering alert, person builds the Home row for a user
 * id, and picture resolves which drawable Picasso put into an image. outage makes one named
 * backend call fail, to test the error toasts and alerts. players counts the media players
 * created, which the sound tests compare before and after rebinding rows.
 */
package com.yd.groundmate;

import static com.yd.groundmate.InterestsProfileTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cc.cloudist.acplibrary.ACProgressFlower;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Viewing and joining activities, their participants, my location, people who share my interests. */
public class PeopleAndJoiningTest extends AppTestBase {
    /**
     * Computed once at class load as tomorrow, so every activity created here lies in the future.
     */
    static final LocalDate DAY = LocalDate.now().plusDays(1);

    /** Feed row of the creator's activity → ViewDetail. */
    static ViewDetail detail(DrawerHome home, String creatorName) {
        // Feed rows show the creator's name title-cased by UserProfile.upperCaseAllFirst, so the
        // lookup applies the same transform.
        YourActivitiesTest.feedRow(home, UserProfile.upperCaseAllFirst(creatorName))
                .findViewById(R.id.txt_viewdetail).performClick();
        return next(home, ViewDetail.class);
    }

    /** The drawable resource that Picasso put into this image (it hands results on in 200 ms batches). */
    static int picture(View row, int id) {
        ImageView image = (ImageView) row.findViewById(id);
        waitUntil(() -> {
            // Each poll advances the main looper 200 ms so a pending Picasso batch is delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return image.getDrawable() instanceof BitmapDrawable;
        });
        // The bitmap's source resource id lets tests compare against R.drawable constants.
        return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    /** Join, then wait for the alert that answers. */
    static void join(ViewDetail detail, String answer) {
        click(detail, R.id.txt_joinact);
        // Both the alert and its exact text are awaited, so an earlier alert with other text does
        // not satisfy the wait.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && answer.equals(YourActivitiesTest.alert()));
    }

    /** The row of this user in Home (the drawer's people), as the adapter builds it. */
    static View person(Home people, String id) {
        // Home publishes the ids of its loaded rows in a static list. The id's index there is the
        // adapter position, and getView with a null convertView builds a fresh row each time.
        waitUntil(() -> Home.user_id_list != null && Home.user_id_list.contains(id));
        ListView list = (ListView) people.findViewById(R.id.list_shareinterst);
        return list.getAdapter().getView(Home.user_id_list.indexOf(id), null, list);
    }

    // ------------------------------------------------------------ jobs

    @Test
    public void aFeedRowShowsTheActivityJoinsItAndListsItsParticipants() throws Exception {
        // The nanoTime suffix gives this creator a name no earlier test used, so the feed lookup
        // finds this activity only.
        String name = "chitra r" + System.nanoTime();
        String creator = Backend.completeUser(uniqueEmail("chitra"), name, "1");
        String paro = ChatTest.user("paro"), me = ChatTest.user("manu");
        YourActivitiesTest.join(paro, YourActivitiesTest.activity(creator, DAY, "10:00 AM", "11:00 AM", 3));
        ViewDetail detail = detail(ChatTest.logIn(me), name);
        // Eight detail fields are compared as one list; the date uses the dd-MM-yyyy pattern.
        assertEquals(Arrays.asList("Games & Sports", "Badminton", UserProfile.upperCaseAllFirst(name), "Doubles",
                "Cubbon park", DAY.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), "10:00 AM - 11:00 AM", "3"),
                Arrays.asList(shown(detail, R.id.txt_category), shown(detail, R.id.txt_subcat),
                        shown(detail, R.id.txt_creatorname), shown(detail, R.id.txt_discrip), shown(detail, R.id.txt_location),
                        shown(detail, R.id.txt_date), shown(detail, R.id.txt_time), shown(detail, R.id.txt_no_ofpart)));
        join(detail, "You have joined the activity");

        click(detail, R.id.txt_viewparticipants);
        ViewParticipantDetail participants = next(detail, ViewParticipantDetail.class);
        List<View> rows = ChatTest.rows((ListView) participants.findViewById(R.id.list_shareinterst), 2);
        assertEquals("Paro", ChatTest.text(rows.get(0), R.id.txt_name));
        assertEquals("Teacher", ChatTest.text(rows.get(0), R.id.txt_manualinterrest));
        assertEquals("Manu", ChatTest.text(rows.get(1), R.id.txt_name));
        rows.get(0).findViewById(R.id.profile_layout).performClick();
        DrawerUserProfile profile = next(participants, DrawerUserProfile.class);
        waitUntil(() -> shown(profile, R.id.txt_userprofile_username).equals("Paro"));

        click(participants, R.id.txt_home_loc);
        Location_Activity map = next(participants, Location_Activity.class);
        // Every marker and the camera target must sit at the test location, compared as LatLng
        // strings.
        waitUntil(() -> map.map != null && !map.map.getMarkers().isEmpty());
        String here = new LatLng(LATITUDE, LONGITUDE).toString();
        for (Marker marker : map.map.getMarkers()) {
            assertEquals(here, marker.getPosition().toString());
        }
        assertEquals(here, map.map.getCameraPosition().target.toString());
    }

    @Test
    public void peopleWhoShareMyInterestsOpenTheirProfileAndTheirInterests() throws Exception {
        String me = Backend.completeUser(uniqueEmail("manu"), "manu iyer", "33", "34", "12");
        String asha = Backend.completeUser(uniqueEmail("asha"), "asha rao", "1", "33", "34");
        // Asha is moved 0.1 degree of latitude away; at about 111 km per degree that is the "11.1
        // KM away" shown.
        Backend.call("update_lat_long", "user_id", asha, "latitude", String.valueOf(LATITUDE + 0.1),
                "longitude", String.valueOf(LONGITUDE));
        DrawerHome home = ChatTest.logIn(me);
        click(home, R.id.drawer_people);
        Home people = next(home, Home.class);
        View row = person(people, asha);
        String age = String.valueOf(Period.between(LocalDate.of(1990, 1, 1), LocalDate.now()).getYears());
        assertEquals("Asha, " + age + ", Teacher", ChatTest.text(row, R.id.txt_name));
        assertEquals("2 Interests", ChatTest.text(row, R.id.txt_manualinterrest));
        assertEquals("11.1 KM away", ChatTest.text(row, R.id.txt_ditacne));

        // The row body opens her DrawerUserProfile, and the separate profile button opens her
        // interest list.
        row.findViewById(R.id.ll_userprofile_shareinterstlist).performClick();
        assertEquals(asha, next(people, DrawerUserProfile.class).getIntent().getStringExtra("user_list_user_id"));
        row.findViewById(R.id.btn_profile).performClick();
        ManualInterest interests = next(people, ManualInterest.class);
        assertEquals("asha rao's", shown(interests, R.id.txt_user_names));
        assertEquals("2", shown(interests, R.id.txt_no_manualinterse));
        List<View> rows = ChatTest.rows((ListView) interests.findViewById(R.id.list_manualinterest), 3);
        assertEquals(Arrays.asList("Badminton", "Painting", "Sketching"), Arrays.asList(ChatTest.text(rows.get(0), R.id.txt_gamename12),
                ChatTest.text(rows.get(1), R.id.txt_gamename12), ChatTest.text(rows.get(2), R.id.txt_gamename12)));
        // Pictures are checked as resource ids: Badminton shows game_sport_a and Painting
        // bg_creative.
        assertEquals(R.drawable.game_sport_a, picture(rows.get(0), R.id.img_gameimg2));
        assertEquals(R.drawable.bg_creative, picture(rows.get(1), R.id.img_gameimg2));
        click(interests, R.id.btn_profile_manualintrst);
        UserProfile profile = next(interests, UserProfile.class);
        waitUntil(() -> shown(profile, R.id.txt_userprofile_username).equals("Asha Rao"));
    }

    @Test
    public void anotherUsersProfileShowsThemAndSendsAnInvitation() throws Exception {
        String asha = Backend.completeUser(uniqueEmail("asha"), "asha rao", "1", "33", "12");
        String me = Backend.completeUser(uniqueEmail("manu"), "manu iyer", "1", "33");
        // Asha's interests are 1, 33 and 12 and mine are 1 and 33, so two shared rows are
        // expected.
        DrawerUserProfile profile = ChatTest.profile(ChatTest.logIn(me), asha);
        String age = String.valueOf(Period.between(LocalDate.of(1990, 1, 1), LocalDate.now()).getYears());
        assertEquals(Arrays.asList("Asha Rao", age + ", Male, Teacher", "Ready To Play", "I help at shelters",
                "I love parties", "Asha's Interest"),
                Arrays.asList(shown(profile, R.id.txt_userprofile_username), shown(profile, R.id.txt_userprofile_age),
                        shown(profile, R.id.txt_userprofile_status), shown(profile, R.id.txt_userprofile_activesociallover),
                        shown(profile, R.id.txt_userprofile_activepartylover), shown(profile, R.id.txt_name_interest)));
        assertTrue(shown(profile, R.id.txt_description).startsWith("Has place & equipments"));
        ViewGroup shared = (ViewGroup) profile.findViewById(R.id.ll_user_include);
        assertEquals(2, shared.getChildCount());
        assertEquals("Badminton", ChatTest.text(shared.getChildAt(0), R.id.txt_gamename1));
        assertEquals(R.drawable.game_sport_a, picture(shared.getChildAt(0), R.id.img_gameimg));
        assertEquals("Painting", ChatTest.text(shared.getChildAt(1), R.id.txt_gamename1));
        assertEquals(R.drawable.bg_creative, picture(shared.getChildAt(1), R.id.img_gameimg));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_chat_userprofile).getVisibility());
        // For a user who is not yet a friend, the invite button sends an invitation, confirms with
        // a toast and closes the profile.
        click(profile, R.id.btn_chat_userprofile);
        waitForToast("Invitation Sent Successfully");
        assertTrue(profile.isFinishing());
    }

    @Test
    public void rowsOfThePeopleListsShareOneClickSound() throws Exception {
        String asha = ChatTest.user("asha");
        DrawerHome home = ChatTest.logIn(ChatTest.user("manu"));
        click(home, R.id.drawer_people);
        Home people = next(home, Home.class);
        person(people, asha);
        // A second adapter holding one model is exercised the same way as Home's own list, to
        // count the players it creates.
        ModelActivity_home2 model = new ModelActivity_home2();
        model.setName1("asha rao");
        Adapter_HomeList older = new Adapter_HomeList(people, new ArrayList<>(Arrays.asList(model)));
        int made = players.size();
        // Twenty rebinds of both adapters may create at most two players in all, so rows must
        // share a player rather than make one per bind.
        for (int i = 0; i < 20; i++) {   // scrolling binds the rows again and again
            person(people, asha);
            older.getView(0, null, null);
        }
        assertTrue(players.size() - made <= 2);
        person(people, asha).findViewById(R.id.ll_userprofile_shareinterstlist).performClick();
        assertEquals(asha, next(people, DrawerUserProfile.class).getIntent().getStringExtra("user_list_user_id"));
    }

    @Test
    public void peopleAndAProfileThatFailToLoadSaySo() throws Exception {
        String asha = ChatTest.user("asha");
        DrawerHome home = ChatTest.logIn(ChatTest.user("manu"));
        // One failed home call must toast "Server Error" and leave no ACProgressFlower loading
        // dialog showing.
        outage("home", 1);
        click(home, R.id.drawer_people);
        next(home, Home.class);
        waitForToast("Server Error");
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ACProgressFlower && d.isShowing()));

        // The outage covered one call, so the second visit loads normally.
        click(home, R.id.drawer_people);
        Home people = next(home, Home.class);
        outage("get_other_user_profile", 1);
        person(people, asha).findViewById(R.id.ll_userprofile_shareinterstlist).performClick();
        next(people, DrawerUserProfile.class);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Profile not found".equals(YourActivitiesTest.alert()));
    }

    // ------------------------------------------------------------ rules

    @Test
    public void joiningIsRefusedForMyOwnAFullOrAnAlreadyJoinedActivity() throws Exception {
        // Each creator name gets a nanoTime suffix so each feed lookup finds exactly one activity.
        String mine = "manu i" + System.nanoTime(), theirs = "chitra r" + System.nanoTime(), full = "paro s" + System.nanoTime();
        String me = Backend.completeUser(uniqueEmail("manu"), mine, "1");
        String chitra = Backend.completeUser(uniqueEmail("chitra"), theirs, "1");
        String paro = Backend.completeUser(uniqueEmail("paro"), full, "1");
        YourActivitiesTest.activity(me, DAY, "09:00 AM", "10:00 AM", 3);
        YourActivitiesTest.activity(chitra, DAY, "10:00 AM", "11:00 AM", 3);
        // Paro's activity takes one participant, and Chitra's join fills it.
        YourActivitiesTest.join(chitra, YourActivitiesTest.activity(paro, DAY, "11:00 AM", "12:00 PM", 1));
        DrawerHome home = ChatTest.logIn(me);
        join(detail(home, mine), "Yon can't join your own created activity");
        join(detail(home, full), "This activity is full");
        ViewDetail detail = detail(home, theirs);
        join(detail, "You have joined the activity");
        join(detail, "You have already joined this activity");
    }

    @Test
    public void theInviteButtonIsHiddenOnceAcceptedAndOnMyOwnProfile() throws Exception {
        String asha = ChatTest.user("asha"), me = ChatTest.user("manu"), name = "chitra r" + System.nanoTime();
        // Befriending Asha hides her invite button; my own profile, reached through the
        // participant list, must hide it too.
        ChatTest.befriend(me, asha);
        YourActivitiesTest.join(me, YourActivitiesTest.activity(Backend.completeUser(uniqueEmail("chitra"), name, "1"),
                DAY, "10:00 AM", "11:00 AM", 3));
        DrawerHome home = ChatTest.logIn(me);
        assertEquals(View.GONE, ChatTest.profile(home, asha).findViewById(R.id.btn_chat_userprofile).getVisibility());
        ViewDetail detail = detail(home, name);
        click(detail, R.id.txt_viewparticipants);
        ViewParticipantDetail participants = next(detail, ViewParticipantDetail.class);
        ChatTest.rows((ListView) participants.findViewById(R.id.list_shareinterst), 1).get(0)
                .findViewById(R.id.profile_layout).performClick();
        DrawerUserProfile own = next(participants, DrawerUserProfile.class);
        waitUntil(() -> shown(own, R.id.txt_userprofile_username).equals("Manu"));
        assertEquals(View.GONE, own.findViewById(R.id.btn_chat_userprofile).getVisibility());
    }

    @Test
    public void myLocationOpensWithLocationOff() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, the map must still open, with no markers.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Location_Activity map = launch(Location_Activity.class);
        waitUntil(() -> map.map != null);
        assertTrue(map.map.getMarkers().isEmpty());
    }

    @Test
    public void participantsSayServerErrorOnABrokenReplyAndTheirRowsMakeNoPlayers() throws Exception {
        String activity = YourActivitiesTest.activity(ChatTest.user("chitra"), DAY, "10:00 AM", "11:00 AM", 3);
        YourActivitiesTest.join(ChatTest.user("paro"), activity);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewParticipantDetail.class).putExtra("activityid", activity);
        outage("get_all_participant_by_activity_id", 1);
        // The first screen gets the failed participant call; it must toast "Server Error" and
        // dismiss its loading dialog.
        Robolectric.buildActivity(ViewParticipantDetail.class, intent).setup();
        waitForToast("Server Error");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ListView list = Robolectric.buildActivity(ViewParticipantDetail.class, intent).setup().get().findViewById(R.id.list_shareinterst);
        ChatTest.rows(list, 1);
        // Rows of a loaded list are rebound twice more, and the player count must not grow.
        int made = players.size();
        ChatTest.rows(list, 1);
        ChatTest.rows(list, 1);
        assertEquals(made, players.size());
    }
}
