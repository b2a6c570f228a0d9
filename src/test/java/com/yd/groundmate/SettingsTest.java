/*
 * Robolectric tests for the drawer's rate-the-app screen, the settings screen's password change
 * and notification toggle, the separate change-password screen, and the terms and privacy pages.
 * Each test creates a fresh user through Backend.completeUser with a unique email, logs in with
 * Backend.PASSWORD through YourActivitiesTest.home, and opens the screen from the drawer with
 * YourActivitiesTest.open. The helpers settings, change, error and page fill a form or read back a
 * field error or a WebView's HTML, so each test states only its inputs and expected messages. The
 * password tests end by logging in again, to show that the old password is refused and the new one
 * is accepted.
 */
package com.yd.groundmate;

import static com.yd.groundmate.YourActivitiesTest.alert;
import static com.yd.groundmate.YourActivitiesTest.home;
import static com.yd.groundmate.YourActivitiesTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ToggleButton;

import com.yd.groundmate.Utils.SharedpreferenceUtility;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rating the app, settings, change password, terms and privacy. */
public class SettingsTest extends AppTestBase {

    /**
     * Completes a user with this email, the name "lata kumar" and "1", then logs in with the
     * shared test password and returns the main screen.
     */
    static DrawerHome newUserHome(String email) throws Exception {
        Backend.completeUser(email, "lata kumar", "1");
        return home(email, Backend.PASSWORD);
    }

    @Test
    public void ratesTheAppWithStars() throws Exception {
        DrawerHome home = newUserHome(uniqueEmail("lata"));
        Activity_RatethisAppp rate = open(home, R.id.drawer_rate, Activity_RatethisAppp.class);
        // Submitting before any stars are set must be refused with the "Please rate us" alert, and
        // the screen must stay open.
        click(rate, R.id.btn_rate_submit);
        assertEquals("Please rate us", alert());
        assertFalse(rate.isFinishing());
        ((RatingBar) rate.findViewById(R.id.ratingbar)).setRating(5);
        type(rate, R.id.ed_review, "easy to find mates");
        click(rate, R.id.btn_rate_submit);
        // With five stars and a review the submit goes through, and the screen finishes; next then
        // expects DrawerHome to be the activity it started.
        waitUntil(rate::isFinishing);
        next(rate, DrawerHome.class);
    }

    /**
     * Fills old, new and confirm in that order, then presses save; each call overwrites all three
     * fields, so one screen can take several attempts in a row.
     */
    static void settings(Activity_Settings screen, String old, String password, String confirm) {
        type(screen, R.id.ed_oldpass_settings, old);
        type(screen, R.id.ed_new_pass_settings, password);
        type(screen, R.id.ed_confirm_settings, confirm);
        click(screen, R.id.btn_save_settings);
    }

    /**
     * String.valueOf turns a missing error into the text "null", so asserting on a field with no
     * error fails with a readable message instead of a NullPointerException.
     */
    static String error(Activity screen, int id) {
        return String.valueOf(((EditText) screen.findViewById(id)).getError());
    }

    @Test
    public void settingsChangeThePasswordAfterItsChecks() throws Exception {
        String email = uniqueEmail("lata");
        Activity_Settings screen = open(newUserHome(email), R.id.drawer_settings, Activity_Settings.class);
        // The confirm value differs from the new one only in letter case, so the match must be
        // case-sensitive; the error is reported on the confirm field.
        settings(screen, Backend.PASSWORD, "newpass1", "Newpass1");
        assertEquals("Passwords are not same", error(screen, R.id.ed_confirm_settings));
        // The three-character value goes into the old-password field, yet the error is read from
        // the new-password field.
        settings(screen, "abc", "newpass1", "newpass1");
        assertEquals("Invalid Password", error(screen, R.id.ed_new_pass_settings));
        settings(screen, "wrongpass", "newpass1", "newpass1");
        // Keeps the progress dialog shown for this request, so the wait below can end when the
        // server's answer closes it.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());       // the server refuses; the screen shows nothing
        assertFalse(screen.isFinishing());
        // With the right old password the change succeeds, and the screen hands over to
        // LoginActivity instead of just closing.
        settings(screen, Backend.PASSWORD, "newpass1", "newpass1");
        waitForToast("Your password has been changed");
        next(screen, LoginActivity.class);
        // The old password must now be refused at login.
        AccountTest.logIn(email, Backend.PASSWORD);
        waitForToast("Invalid email or password");
        // home only returns once a login with the new password reaches DrawerHome.
        home(email, "newpass1");
    }

    @Test
    public void settingsKeepTheNotificationChoiceAndNoPassword() throws Exception {
        Activity_Settings screen = open(newUserHome(uniqueEmail("lata")), R.id.drawer_settings, Activity_Settings.class);
        // One click must leave the toggle unchecked, as asserted below, so the test relies on it
        // starting checked for a new user.
        click(screen, R.id.toggleButton2);
        settings(screen, Backend.PASSWORD, "newpass1", "newpass1");
        waitForToast("Your password has been changed");
        // Reads the whole "groundmate_prefs" file directly rather than through
        // SharedpreferenceUtility, so every stored value is checked, not just known keys.
        Map<String, ?> kept = RuntimeEnvironment.getApplication()
                .getSharedPreferences("groundmate_prefs", Context.MODE_PRIVATE).getAll();
        // Neither the old nor the new password may be stored under any key.
        assertFalse(kept.containsValue(Backend.PASSWORD) || kept.containsValue("newpass1"));
        // The choice is stored as the string "false", not as a boolean.
        assertEquals("false", kept.get("notification_status"));
        // A fresh launch must restore the toggle from the stored choice.
        Activity_Settings again = launch(Activity_Settings.class);
        assertFalse(((ToggleButton) again.findViewById(R.id.toggleButton2)).isChecked());
        assertEquals("false", SharedpreferenceUtility.getInstance(again).getString("notification_status", ""));
    }

    /**
     * Fills this screen's three fields in the order old, new, confirm and presses submit.
     */
    static void change(ChangePasswordActivity screen, String old, String password, String confirm) {
        type(screen, R.id.edt_old_password, old);
        type(screen, R.id.edt_new_password, password);
        type(screen, R.id.edt_confrm_password, confirm);
        click(screen, R.id.txt_submit);
    }

    @Test
    public void changePasswordToOneDifferingOnlyInCase() throws Exception {
        String email = uniqueEmail("lata");
        ChangePasswordActivity screen = open(newUserHome(email), R.id.drawer_change_password, ChangePasswordActivity.class);
        // The change is accepted and the screen only finishes; unlike the settings screen, it does
        // not go on to LoginActivity.
        change(screen, Backend.PASSWORD, "Secret1", "Secret1");
        waitForToast("Your password has been changed");
        waitUntil(screen::isFinishing);
        AccountTest.logIn(email, Backend.PASSWORD);
        waitForToast("Invalid email or password");
        home(email, "Secret1");
    }

    @Test
    public void changePasswordChecksAndTheServersCheckOfTheOld() throws Exception {
        ChangePasswordActivity screen = open(newUserHome(uniqueEmail("lata")), R.id.drawer_change_password,
                ChangePasswordActivity.class);
        // Each row holds the new password, its confirmation and the expected toast. Lengths 3 and
        // 17 fall just outside the 4 to 16 range, one on each side, and the last pair differs only
        // in case.
        String[][] refused = {
                {"abc", "abc", "Password must be 4 to 16 characters long"},
                {"abcdefghijklmnopq", "abcdefghijklmnopq", "Password must be 4 to 16 characters long"},
                {Backend.PASSWORD, Backend.PASSWORD, "New password should not be same as old password"},
                {"newpass1", "NEWPASS1", "Passwords do not match"}};
        for (String[] attempt : refused) {
            // Every attempt gives the correct old password, so only the screen's own checks can
            // refuse it. The toast is read at once, without waitForToast, so these refusals must
            // appear synchronously.
            change(screen, Backend.PASSWORD, attempt[0], attempt[1]);
            assertEquals(attempt[2], ShadowToast.getTextOfLatestToast());
        }
        // Only the server can tell that the old password is wrong, so this toast is awaited, and
        // the screen must stay open afterwards.
        change(screen, "wrongpass", "newpass1", "newpass1");
        waitForToast("Old password is incorrect");
        assertFalse(screen.isFinishing());
    }

    /**
     * Returns the HTML last given to loadDataWithBaseURL on webView1, so both pages are expected
     * to load their text that way.
     */
    static String page(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void termsAndPrivacyPagesOpenFromTheDrawerAndClose() throws Exception {
        DrawerHome home = newUserHome(uniqueEmail("lata"));
        // drawer_terms opens PrivacyPolicyActivity and shows the license text, while
        // drawer_privacy opens Terms_ANd_Condition; both share webView1 and img_tnc_back.
        Activity terms = open(home, R.id.drawer_terms, PrivacyPolicyActivity.class);
        assertTrue(page(terms).contains("END USER LICENSE AGREEMENT"));
        // The back image must finish the page at once, with no wait.
        click(terms, R.id.img_tnc_back);
        assertTrue(terms.isFinishing());
        Activity privacy = open(home, R.id.drawer_privacy, Terms_ANd_Condition.class);
        assertTrue(page(privacy).contains("<b>Privacy Policy</b>"));
        click(privacy, R.id.img_tnc_back);
        assertTrue(privacy.isFinishing());
    }
}
