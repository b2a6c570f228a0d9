/*
 * Robolectric tests that drive the app from sign-in through the seven-step interests profile, then
 * through showing my profile, editing it and reading my reviews. Each step depends on the one
 * before: newAccount registers a user on the test backend, logs in and lands on step 1. interest
 * ticks one subcategory with a level and saves. answer walks steps 2 to 6. Results are checked on
 * screen and in two stores: saved reads the local interest table through DatabaseAdapter, and
 * served reads the backend's get_user_profile reply, both as ordered "subcategory id:level"
 * strings. outage makes a named backend call fail once, so the error paths can be tested.
 */
package com.yd.groundmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.yd.groundmate.YourActivitiesTest.open;
import static com.yd.groundmate.YourActivitiesTest.row;
import static com.yd.groundmate.YourActivitiesTest.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RatingBar;

import com.yd.groundmate.Category.FifthActivity;
import com.yd.groundmate.Category.FourthActivity;
import com.yd.groundmate.Category.SecondActivity;
import com.yd.groundmate.Category.SelectCategory;
import com.yd.groundmate.Category.SeventhActivity;
import com.yd.groundmate.Category.SixthActivity;
import com.yd.groundmate.Category.ThirdActivity;
import com.yd.groundmate.Subcategory.GameandSportActivity;
import com.yd.groundmate.Utils.DatabaseAdapter;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The seven-step interests profile, my profile, editing it and my reviews, from the app's start. */
public class InterestsProfileTest extends AppTestBase {

    // ------------------------------------------------------------ helpers

    /** A new verified account logged in from MainActivity, which leads to step 1. */
    static SelectCategory newAccount(String name) throws Exception {
        String email = uniqueEmail(name);
        // The user is registered on the backend before any screen opens, so the login typed below
        // can succeed with the shared password.
        Backend.user(email, name);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.txt_already_account);
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.edt_login_email, email);
        type(login, R.id.edt_login_password, Backend.PASSWORD);
        click(login, R.id.txt_login);
        // Login replies asynchronously, so the next screen is only looked up once LoginActivity
        // has finished.
        waitUntil(login::isFinishing);
        return next(login, SelectCategory.class);
    }

    /** The subcategory list of a category screen once loaded and its first rows laid out. */
    static RecyclerView subcategories(Activity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview);
        // Rows arrive from a backend call; waiting for more than three laid-out children lets
        // callers index rows 0 to 3 without racing the load.
        waitUntil(() -> list.getChildCount() > 3);
        return list;
    }

    static CheckBox box(RecyclerView list, int row) {
        // The tick box also carries the subcategory name as its text, which is how the first test
        // reads "Badminton".
        return (CheckBox) list.getChildAt(row).findViewById(R.id.category_name);
    }

    /** Chooses a level from a row's level popup (R.menu.menu). */
    static void level(RecyclerView list, int row, String level) {
        list.getChildAt(row).findViewById(R.id.select_level).performClick();
        // The popup's listener is called directly with the item whose title matches, which has the
        // same effect as choosing that entry. An unknown title throws, so a misspelt level fails
        // the test instead of choosing nothing.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (level.equals(String.valueOf(popup.getMenu().getItem(i).getTitle()))) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
                return;
            }
        }
        throw new IllegalArgumentException(level);
    }

    /** Step 1 through a category tile: chooses a level for one row, saves, and returns the new step 1. */
    static SelectCategory interest(Activity step1, int tile, int row, String level) {
        click(step1, tile);
        // Only a SelectCategory step 1 leads to GameandSportActivity; any other screen, such as
        // UpdateSelectedCategory in the edit flow, leads to UpdateSubCategory, so one helper
        // covers both flows.
        Activity screen = step1 instanceof SelectCategory ? next(step1, GameandSportActivity.class)
                : next(step1, UpdateSubCategory.class);
        level(subcategories(screen), row, level);
        click(screen, R.id.txt_save);
        // Saving starts a fresh step 1, and callers must keep using the returned screen rather
        // than the one passed in.
        return next(screen, SelectCategory.class);
    }

    static void toast(String text) {
        // String.valueOf turns "no toast yet" into "null", so the assertion fails with a readable
        // message instead of a NullPointerException.
        assertEquals(text, String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** Steps 2 to 6 with these answers; returns step 7. */
    static SeventhActivity answer(SecondActivity step2, String social, String party, int place, int day, int time, int stay) {
        // place, day, time and stay are view ids of the choice to tap; steps 3 to 6 each advance
        // on a single tap, and only step 2 needs typed text and a Next.
        type(step2, R.id.et_social, social);
        type(step2, R.id.et_party, party);
        click(step2, R.id.txt_next);
        ThirdActivity step3 = next(step2, ThirdActivity.class);
        click(step3, place);
        FourthActivity step4 = next(step3, FourthActivity.class);
        click(step4, day);
        FifthActivity step5 = next(step4, FifthActivity.class);
        click(step5, time);
        SixthActivity step6 = next(step5, SixthActivity.class);
        click(step6, stay);
        return next(step6, SeventhActivity.class);
    }

    static boolean checked(Activity screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    /** The own profile through the drawer, once loaded. */
    static UserProfile myProfile(DrawerHome home) {
        UserProfile profile = open(home, R.id.drawer_profile, UserProfile.class);
        waitUntil(() -> shown(profile, R.id.txt_userprofile_username).length() > 0);
        return profile;
    }

    static String shown(Activity screen, int id) {
        // Reading from the content root lets any view id in the screen's layout be looked up by
        // the shared text helper.
        return text(screen.findViewById(android.R.id.content), id);
    }

    /** The interest matches on a profile as "subcategory: name of the picture shown". */
    static List<String> matches(Activity profile) {
        LinearLayout list = (LinearLayout) profile.findViewById(R.id.ll_user_include);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView image = (ImageView) list.getChildAt(i).findViewById(R.id.img_gameimg);
            // The bitmap's source resource id is turned back into its resource entry name. "none"
            // marks a row whose picture has not arrived yet, so callers can wait until no row
            // contains it.
            String picture = image.getDrawable() == null ? "none" : profile.getResources().getResourceEntryName(
                    shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId());
            shown.add(text(list.getChildAt(i), R.id.txt_gamename1) + ": " + picture);
        }
        return shown;
    }

    /** The interests get_user_profile returns, as "subcategory id:level". */
    static List<String> served(String id) throws Exception {
        JSONArray interest = Backend.call("get_user_profile", "user_id", id).getJSONObject("data").getJSONArray("interest");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < interest.length(); i++) {
            // The keys are read exactly as the backend reply spells them.
            rows.add(interest.getJSONObject(i).getString("subcategory_id") + ":" + interest.getJSONObject(i).getString("lavel"));
        }
        return rows;
    }

    /** The saved interests as "subcategory id:level". */
    static List<String> saved() {
        List<String> rows = new ArrayList<>();
        // try-with-resources closes the cursor; rows keep the table's order, and tests compare
        // them as ordered lists.
        try (Cursor c = new DatabaseAdapter(RuntimeEnvironment.getApplication()).getAllMycarteDetails()) {
            while (c.moveToNext()) {
                rows.add(c.getString(c.getColumnIndex("catesub_id")) + ":" + c.getString(c.getColumnIndex("sub_level")));
            }
        }
        return rows;
    }

    // ------------------------------------------------------------ jobs

    @Test
    public void stepOneSavesTickedInterestsWithTheirLevelsAndUntickingRemovesOne() throws Exception {
        SelectCategory step1 = newAccount("tara");
        // Before any interest is saved, both Next and the step-2 dot are refused with the same
        // message.
        click(step1, R.id.txt_next);
        toast("Please complete first step");
        click(step1, R.id.second_dot);
        toast("Please complete first step");

        click(step1, R.id.txt_games);
        GameandSportActivity games = next(step1, GameandSportActivity.class);
        RecyclerView list = subcategories(games);
        assertEquals("Badminton", box(list, 0).getText().toString());
        // A tap on the box of a row that has no level does not tick it; choosing a level is what
        // ticks a row, as the checks further on confirm.
        box(list, 0).performClick();
        assertFalse(box(list, 0).isChecked());
        toast("Please Select Level");
        // Saving with no level chosen is refused.
        click(games, R.id.txt_save);
        toast("Please select level");
        level(list, 0, "Beginner");
        level(list, 2, "Expert");
        assertTrue(box(list, 2).isChecked());
        click(games, R.id.txt_save);
        // Rows 0 and 2 are stored as subcategory ids 1 and 3, in the order their levels were
        // chosen.
        assertEquals(List.of("1:Beginner", "3:Expert"), saved());
        step1 = next(games, SelectCategory.class);

        click(step1, R.id.txt_games);
        games = next(step1, GameandSportActivity.class);
        list = subcategories(games);
        // Reopening the category restores the saved level and tick from the local table.
        assertEquals("Beginner", text(list.getChildAt(0), R.id.select_level));
        assertTrue(box(list, 0).isChecked());
        box(list, 0).performClick();
        // Unticking deletes the row from the database at once, before Save is pressed.
        assertEquals(List.of("3:Expert"), saved());
        click(games, R.id.txt_save);
        step1 = next(games, SelectCategory.class);
        click(step1, R.id.txt_next);
        // With one interest still saved, Next now opens step 2.
        next(step1, SecondActivity.class);
    }

    @Test
    public void eachSavedLevelStaysWithItsSubcategoryAfterUntickingAndChangingLevels() throws Exception {
        SelectCategory step1 = newAccount("asif");
        click(step1, R.id.txt_games);
        GameandSportActivity games = next(step1, GameandSportActivity.class);
        RecyclerView list = subcategories(games);
        // Three levels are staged, row 2 is then unticked, and only afterwards does row 1 change
        // level. The expected result shows that the change lands on row 1 (id 2) and that unticked
        // row 2 (id 3) stays gone.
        level(list, 0, "Beginner");
        level(list, 1, "Expert");
        level(list, 2, "Beginner");
        box(list, 2).performClick();
        level(list, 1, "Intermediate");
        click(games, R.id.txt_save);
        assertEquals(List.of("1:Beginner", "2:Intermediate"), saved());
    }

    @Test
    public void stepsTwoToSixStoreAnswersOpenOnlyAfterTheStepBeforeAndShowThemAgain() throws Exception {
        SelectCategory step1 = newAccount("uma");
        // The dot for step n must name step n-1 in its refusal, so the two arrays are paired by
        // index.
        int[] dots = {R.id.third_dot, R.id.fourth_dot, R.id.fifth_dot, R.id.sixth_dot, R.id.seventh_dot};
        String[] before = {"second", "third", "fourth", "fifth", "sixth"};
        for (int i = 0; i < dots.length; i++) {
            click(step1, dots[i]);
            toast("Please complete " + before[i] + " step");
        }
        step1 = interest(step1, R.id.txt_card_games, 1, "Intermediate");
        click(step1, R.id.txt_next);
        SecondActivity step2 = next(step1, SecondActivity.class);
        // Step 2 checks its fields in order: empty social text is refused first, then empty party
        // text.
        click(step2, R.id.txt_next);
        toast("Please tell us about your social work, get together & casual hangouts.");
        type(step2, R.id.et_social, "food drives");
        click(step2, R.id.txt_next);
        toast("Please tell us about your Party love, get together & casual hangouts.");
        // Step 2 is still incomplete here, so the step-4 dot asks for step three and step 1's
        // step-3 dot asks for step two.
        click(step2, R.id.fourth_dot);
        toast("Please complete third step");
        click(step1, R.id.third_dot);
        toast("Please complete second step");

        answer(step2, "food drives", "board game nights", R.id.txt_no, R.id.radio_more_week, R.id.radio_latenight, R.id.radio_family);
        // Once steps 2 to 6 are answered, every dot opens its screen; the last tap leaves step 7
        // as the newest screen.
        for (int dot : dots) {
            click(step1, dot);
        }
        next(step1, SeventhActivity.class);
        click(step1, R.id.second_dot);
        SecondActivity again = next(step1, SecondActivity.class);
        // Reopened steps show the stored answers: typed text in step 2 and the chosen radio
        // buttons in steps 4 to 6.
        assertEquals("food drives", shown(again, R.id.et_social));
        assertEquals("board game nights", shown(again, R.id.et_party));
        click(step1, R.id.fourth_dot);
        assertTrue(checked(next(step1, FourthActivity.class), R.id.radio_more_week));
        click(step1, R.id.fifth_dot);
        assertTrue(checked(next(step1, FifthActivity.class), R.id.radio_latenight));
        click(step1, R.id.sixth_dot);
        assertTrue(checked(next(step1, SixthActivity.class), R.id.radio_family));
    }

    @Test
    public void stepSevenCompletesTheProfileAndLoginThenGoesToDrawerHome() throws Exception {
        // Interests from two categories: row 0 of music and dance and row 1 of games, which the
        // server later reports as ids 27 and 2 in save order.
        SelectCategory step1 = interest(newAccount("vani"), R.id.txt_music_dance, 0, "Expert");
        step1 = interest(step1, R.id.txt_games, 1, "Beginner");
        click(step1, R.id.txt_next);
        SeventhActivity step7 = answer(next(step1, SecondActivity.class), "tutoring", "karaoke",
                R.id.txt_yes, R.id.radio_everyday, R.id.radio_morning, R.id.radio_alone);
        click(step7, R.id.txt_done);
        // Done without a status is refused; with one it completes the profile and opens
        // DrawerHome.
        toast("Please write your status");
        type(step7, R.id.et_status, "looking for a tennis partner");
        click(step7, R.id.txt_done);
        waitForToast("Your profile is complete");
        next(step7, DrawerHome.class);

        // Login stored the user id in shared preferences; it is used to read back what step 7 sent
        // to the server.
        String id = SharedpreferenceUtility.getInstance(RuntimeEnvironment.getApplication()).getString("user_id", "");
        JSONObject data = Backend.call("get_user_profile", "user_id", id).getJSONObject("data");
        // Joining seven fields with "|" checks every answer and the status in one assertion.
        assertEquals("tutoring|karaoke|yes|everyday|morning|alone|looking for a tennis partner",
                String.join("|", data.getString("about1"), data.getString("about2"), data.getString("place_or_equipment"),
                        data.getString("activity_day"), data.getString("activity_time"), data.getString("stay"),
                        data.getString("status")));
        assertEquals(List.of("27:Expert", "2:Beginner"), served(id));
        ChatTest.logIn(id);
    }

    @Test
    public void myProfileShowsMyAnswersInterestsAndEnlargesThePicture() throws Exception {
        // The trailing arguments are subcategory ids; 1 and 33 show as Badminton and Painting in
        // the matches checked below.
        String id = Backend.completeUser(uniqueEmail("wasim"), "wasim khan", "1", "33");
        UserProfile profile = myProfile(ChatTest.logIn(id));
        assertEquals("Wasim Khan", shown(profile, R.id.txt_userprofile_username));
        // The expected age is derived from a 1 January 1990 birth date against today, so the
        // assertion keeps holding as years pass.
        String age = String.valueOf(java.time.Period.between(LocalDate.of(1990, 1, 1), LocalDate.now()).getYears());
        assertEquals(age + ", Male, Teacher", shown(profile, R.id.txt_userprofile_age));
        assertEquals("Ready To Play", shown(profile, R.id.txt_userprofile_status));
        assertEquals("I help at shelters", shown(profile, R.id.txt_userprofile_activesociallover));
        assertEquals("I love parties", shown(profile, R.id.txt_userprofile_activepartylover));
        // The description is built from the step 3 to 6 answers; a "no" to place drops its first
        // sentence (see the edit test).
        assertEquals("Has place & equipments to practice activities.\nDoes the activities Weekends. "
                + "\nUsual time for activities evening. \nStays with Friends.", shown(profile, R.id.txt_description));
        assertEquals("Wasim's Interest", shown(profile, R.id.txt_name_interest));
        waitUntil(() -> {
            // Picasso delivers results in timed batches, so the main looper is advanced 250 ms per
            // poll until both rows have their pictures.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));   // Picasso hands over in batches
            return matches(profile).size() == 2 && !String.valueOf(matches(profile)).contains("none");
        });
        assertEquals(List.of("Badminton: game_sport_a", "Painting: creative_art"), matches(profile));

        click(profile, R.id.img_userprofileimg);
        // Tapping the profile picture must open a showing dialog that contains an ImageView for
        // the enlarged picture.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.img_custom) instanceof ImageView);
    }

    @Test
    public void aProfileSaysWhenItCannotLoadAndShowsOneWithoutAnswers() throws Exception {
        DrawerHome home = ChatTest.logIn(Backend.completeUser(uniqueEmail("yusuf"), "yusuf ali", "1"));
        // One failed get_user_profile call must end in a "Profile not found" alert rather than an
        // empty screen.
        outage("get_user_profile", 1);
        open(home, R.id.drawer_profile, UserProfile.class);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Profile not found".equals(YourActivitiesTest.alert()));

        String fresh = Backend.user(uniqueEmail("yara"), "yara das");   // signed up, about and status still empty
        // Building the screen directly with the user_list_user_id extra shows another user's
        // profile; the name is title-cased and the heading uses the first name.
        UserProfile profile = Robolectric.buildActivity(UserProfile.class,
                new Intent(home, UserProfile.class).putExtra("user_list_user_id", fresh)).setup().get();
        waitUntil(() -> shown(profile, R.id.txt_userprofile_username).equals("Yara Das"));
        assertEquals("Yara's Interest", shown(profile, R.id.txt_name_interest));
    }

    @Test
    public void editProfileSendsChangedAnswersAndInterestsThatMyProfileThenShows() throws Exception {
        String id = Backend.completeUser(uniqueEmail("zoya"), "zoya ali", "1");
        UserProfile profile = myProfile(ChatTest.logIn(id));
        click(profile, R.id.txt_ediotprofile);
        // The edit flow enters step 1 through UpdateSelectedCategory; team games row 0 adds
        // subcategory 7 next to the existing 1.
        SelectCategory step1 = interest(next(profile, UpdateSelectedCategory.class), R.id.txt_team_games, 0, "Intermediate");
        assertEquals(List.of("1:Beginner", "7:Intermediate"), saved());
        click(step1, R.id.txt_next);
        SecondActivity step2 = next(step1, SecondActivity.class);
        // Step 2 is pre-filled with the stored answer, in lower case as stored; the profile shows
        // it capitalised.
        assertEquals("i help at shelters", shown(step2, R.id.et_social));
        SeventhActivity step7 = answer(step2, "i teach chess", "i love parties", R.id.txt_no,
                R.id.radio_everyday, R.id.radio_morning, R.id.radio_alone);
        assertEquals("ready to play", shown(step7, R.id.et_status));
        type(step7, R.id.et_status, "new in town");
        click(step7, R.id.txt_done);
        waitForToast("Your profile has been updated");
        // The server now holds the same two interests as the local table.
        assertEquals(List.of("1:Beginner", "7:Intermediate"), served(id));

        profile = myProfile(next(step7, DrawerHome.class));
        assertEquals("I teach chess", shown(profile, R.id.txt_userprofile_activesociallover));
        assertEquals("New In Town", shown(profile, R.id.txt_userprofile_status));
        // Answering "no" for place removes the "Has place" sentence, so the description starts
        // with the day.
        assertEquals("Does the activities Everyday. \nUsual time for activities morning. \nStays with Alone.",
                shown(profile, R.id.txt_description));
        // A final copy is needed because profile is reassigned, and the lambda can only capture an
        // effectively final variable.
        UserProfile shownProfile = profile;
        waitUntil(() -> matches(shownProfile).size() == 2);
        // The second match is the added subcategory 7.
        assertEquals("Football", matches(profile).get(1).split(":")[0]);
    }

    @Test
    public void myReviewsListWhatOthersWroteAndOpenTheReviewer() throws Exception {
        String me = Backend.completeUser(uniqueEmail("xena"), "xena roy", "1");
        String rater = Backend.completeUser(uniqueEmail("yusuf"), "yusuf ali", "1");
        UserProfile profile = myProfile(ChatTest.logIn(rater));
        // This control opens my reviews; a user who has none gets a "No review found" toast.
        click(profile, R.id.txt_back_userprofile);
        next(profile, ShowMyActivityReviews.class);
        waitForToast("No review found");

        LocalDate day = LocalDate.now().plusDays(1);
        String act = YourActivitiesTest.activity(me, day, "10:00 AM", "11:00 AM", 4);
        YourActivitiesTest.join(rater, act);
        // The clock is moved to 11:10 on the activity's day, after it ends at 11:00, so the
        // backend accepts a rating. The finally block restores the shared clock even if the call
        // fails, so later tests are not affected.
        YourActivitiesTest.clock(day.atTime(11, 10));
        try {
            assertEquals("true", Backend.call("user_rating", "user_id", rater, "rating", "4", "review", "great host",
                    "activity_id", act, "to_user_id", me).getString("success"));
        } finally {
            ChatTest.clock(ChatTest.NOW);
        }
        profile = myProfile(ChatTest.logIn(me));
        click(profile, R.id.txt_back_userprofile);
        ShowMyActivityReviews reviews = next(profile, ShowMyActivityReviews.class);
        View review = row(reviews, R.id.listviewreview, 1, 0);
        assertEquals("Badminton", text(review, R.id.activity_name));
        // The reviewer's name appears in the subcategory_name view of the row.
        assertEquals("yusuf ali", text(review, R.id.subcategory_name));
        assertEquals("great host", text(review, R.id.reviews));
        assertEquals(4f, ((RatingBar) review.findViewById(R.id.ratingBar)).getRating(), 0f);
        // The chat icon opens the reviewer's profile, identified by the same intent extra used
        // elsewhere.
        review.findViewById(R.id.img_chat_inbox).performClick();
        assertEquals(rater, next(reviews, DrawerUserProfile.class).getIntent().getStringExtra("user_list_user_id"));
    }

    @Test
    public void stepScreensReleaseTheirClickSoundWhenClosed() {
        for (Class<? extends Activity> step : List.of(SelectCategory.class, SecondActivity.class, FourthActivity.class,
                FifthActivity.class)) {
            // players is cleared for each screen, so get(0) is the click-sound player that screen
            // created; destroying the screen must leave it in the END state.
            players.clear();
            Robolectric.buildActivity(step).setup().destroy();
            assertEquals(step.getSimpleName(), ShadowMediaPlayer.State.END, players.get(0).getState());
        }
    }

    @Test
    public void aFailedSubcategoryLoadClosesTheLoadingDialogAndSaysSo() throws Exception {
        // Each path gets one failed subcategory call. The loading dialog must be dismissed and a
        // retry toast shown.
        outage("get_all_subcat_by_catid", 1);
        SelectCategory step1 = launch(SelectCategory.class);
        click(step1, R.id.txt_games);
        next(step1, GameandSportActivity.class);
        waitForToast("Please try again");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Resetting the toasts keeps the second wait from matching the first "Please try again".
        ShadowToast.reset();
        outage("get_all_subcat_by_catid", 1);
        UpdateSelectedCategory edit = launch(UpdateSelectedCategory.class);
        click(edit, R.id.txt_games);
        next(edit, UpdateSubCategory.class);
        waitForToast("Please try again");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRecycledRowShowsItsOwnTickAndStagesNothingForTheRowItShowedBefore() {
        SelectCategory step1 = interest(launch(SelectCategory.class), R.id.txt_games, 0, "Beginner");
        click(step1, R.id.txt_games);
        GameandSportActivity games = next(step1, GameandSportActivity.class);
        RecyclerView list = subcategories(games);
        // scrolling hands the holder of row 1 to the saved row 0, and the holder of row 0 to row 2
        games.gamesSportsAdapter.onBindViewHolder(list.getChildViewHolder(list.getChildAt(1)), 0);
        games.gamesSportsAdapter.onBindViewHolder(list.getChildViewHolder(list.getChildAt(0)), 2);
        assertFalse(box(list, 0).isChecked());
        assertEquals("Select Level", text(list.getChildAt(0), R.id.select_level));
        click(games, R.id.txt_save);
        assertEquals(List.of("1:Beginner"), saved());
    }

    @Test
    public void editingANewLevelReplacesASavedOneAndRecycledRowsStageNothingForTheirOldRow() {
        // A preloaded Beginner row for subcategory 1 makes the edit screen start with row 0
        // already saved.
        new DatabaseAdapter(RuntimeEnvironment.getApplication()).insertMyCart("1", "Games&Sports", "1", "Badminton", "Beginner");
        UpdateSelectedCategory edit = launch(UpdateSelectedCategory.class);
        click(edit, R.id.txt_games);
        UpdateSubCategory games = next(edit, UpdateSubCategory.class);
        RecyclerView list = subcategories(games);
        level(list, 0, "Expert");
        games.gamesSportsAdapter.onBindViewHolder(list.getChildViewHolder(list.getChildAt(1)), 0);
        games.gamesSportsAdapter.onBindViewHolder(list.getChildViewHolder(list.getChildAt(0)), 2);
        assertEquals("Expert", text(list.getChildAt(1), R.id.select_level));
        assertFalse(box(list, 0).isChecked());
        click(games, R.id.txt_save);
        // The new Expert level replaces the saved Beginner row instead of adding a second row for
        // id 1, and the recycled holder stages nothing for position 2.
        assertEquals(List.of("1:Expert"), saved());
    }

    @Test
    public void anUpgradeGivesAnOlderDatabaseThisVersionsTables() {
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase(DatabaseAdapter.DB_NAME, 0, null);
        // An older database is simulated with a table that lacks the level column, stamped one
        // version below the current one. Opening it through DatabaseAdapter must upgrade it so
        // that sub_level can be written and read.
        old.execSQL("CREATE TABLE mycategories (id INTEGER PRIMARY KEY AUTOINCREMENT, catesub_id VARCHAR)");
        old.setVersion(DatabaseAdapter.DB_VERSION - 1);
        old.close();
        new DatabaseAdapter(RuntimeEnvironment.getApplication()).insertMyCart("1", "Games&Sports", "1", "Badminton", "Beginner");
        assertEquals(List.of("1:Beginner"), saved());
    }

    @Test
    public void updatingASavedInterestChangesItsRowInPlace() {
        DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        db.insertMyCart("1", "Games&Sports", "1", "Badminton", "Beginner");
        db.insertMyCart("1", "Games&Sports", "3", "Table Tennis", "Expert");
        // updateMyCart returns the number of rows changed: one here. Row order is unchanged
        // afterwards.
        assertEquals(1, db.updateMyCart("1", "Games&Sports", "1", "Badminton", "Intermediate"));
        assertEquals(List.of("1:Intermediate", "3:Expert"), saved());
    }
}
