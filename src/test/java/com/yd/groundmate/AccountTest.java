/*
 * Drives the sign-up, verification, login and forgot-password screens end to end against the
 * backend. Mailed codes and passwords are read back from the backend's log through mail. The
 * signUp and logIn helpers return the screen they reach, so each test can wait for the outcome: a
 * toast, or the screen finishing and starting the next one. Each test makes a fresh address with
 * uniqueEmail, so accounts from earlier runs don't clash with it.
 */
package com.yd.groundmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.yd.groundmate.Category.SelectCategory;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountTest extends AppTestBase {

    /** Signs up through the screens and returns the verification screen. */
    static Activity_Verification signUp(String email, String password) {
        // Every sign-up field is filled, because leaving any one empty keeps the screen open with
        // an error, as signUpNeedsEveryField checks.
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.img_email);
        SignUpActivity signUp = next(main, SignUpActivity.class);
        type(signUp, R.id.edt_signup_name, "asha rao");
        type(signUp, R.id.edt_signup_email, email);
        type(signUp, R.id.edt_signup_password, password);
        type(signUp, R.id.edt_signup_dob, "15-06-1995");
        click(signUp, R.id.radio_female);
        type(signUp, R.id.edt_signup_occupation, "engineer");
        click(signUp, R.id.txt_signup);
        // Waiting for the sign-up screen to finish ensures the server's reply was handled before
        // next looks for the screen it started.
        waitUntil(signUp::isFinishing);
        return next(signUp, Activity_Verification.class);
    }

    /**
     * Only presses login and returns at once. Callers then wait for either a toast or the screen
     * finishing, depending on the outcome they expect.
     */
    static LoginActivity logIn(String email, String password) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edt_login_email, email);
        type(login, R.id.edt_login_password, password);
        click(login, R.id.txt_login);
        return login;
    }

    @Test
    public void signUpVerifyAndLogIn() throws Exception {
        String email = uniqueEmail("asha");
        Activity_Verification verify = signUp(email, "secret1");

        // Types a code that must differ from the mailed one. If the mail says 0000 it types 1111,
        // and otherwise it types 0000, so the invalid-code toast is certain.
        type(verify, R.id.ed_verify_code, "0000".equals(mail(email, "verification code")) ? "1111" : "0000");
        click(verify, R.id.txt_send_verify);
        waitForToast("Invalid verification code");

        click(verify, R.id.txt_resend_verify);
        waitForToast("A new verification code has been sent to " + email);
        // Read after the resend toast, so mail returns the newer code, since it keeps the last
        // matching log line.
        String code = mail(email, "verification code");
        type(verify, R.id.ed_verify_code, code);
        click(verify, R.id.txt_send_verify);
        waitUntil(verify::isFinishing);
        next(verify, LoginActivity.class);

        LoginActivity wrong = logIn(email, "secret2");
        waitForToast("Invalid email or password");
        // A refused login leaves the login screen open.
        assertFalse(wrong.isFinishing());

        LoginActivity login = logIn(email, "secret1");
        waitUntil(login::isFinishing);
        // A fresh account with no interests is sent to category selection instead of the drawer
        // home.
        next(login, SelectCategory.class);
        // A successful login stores user_id in the preferences. The empty default would mean
        // nothing was saved.
        assertFalse(SharedpreferenceUtility.getInstance(RuntimeEnvironment.getApplication())
                .getString("user_id", "").isEmpty());
    }

    @Test
    public void completeProfileLogsInToDrawerHome() throws Exception {
        String email = uniqueEmail("kiran");
        // completeUser makes a verified account with interests, so this login goes straight to
        // DrawerHome.
        Backend.completeUser(email, "kiran das", "1");
        LoginActivity login = logIn(email, Backend.PASSWORD);
        waitUntil(login::isFinishing);
        DrawerHome home = next(login, DrawerHome.class);
        // The drawer shows each word of the name capitalised: kiran das becomes Kiran Das.
        waitUntil(() -> "Kiran Das".equals(DrawerHome.txt_drawer_username.getText().toString()));
    }

    @Test
    public void signUpNeedsEveryField() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.img_email);
        SignUpActivity signUp = next(main, SignUpActivity.class);
        type(signUp, R.id.edt_signup_name, "ravi");
        // Only the name is filled, and the error lands on the email field.
        click(signUp, R.id.txt_signup);
        assertEquals("Please fill in this field",
                String.valueOf(((EditText) signUp.findViewById(R.id.edt_signup_email)).getError()));
        assertFalse(signUp.isFinishing());
    }

    @Test
    public void forgotPasswordMailsANewOne() throws Exception {
        String email = uniqueEmail("meena");
        Activity_Verification verify = signUp(email, "oldpass");
        type(verify, R.id.ed_verify_code, mail(email, "verification code"));
        click(verify, R.id.txt_send_verify);
        waitUntil(verify::isFinishing);

        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.txt_forgot_password);
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        // Submitting with no email puts the err_emptyemail text on the layout, and no toast or
        // next screen follows.
        click(forgot, R.id.txt_forgot);
        assertEquals(forgot.getString(R.string.err_emptyemail),
                String.valueOf(((TextInputLayout) forgot.findViewById(R.id.input_layout_email)).getError()));

        // Prefixing nobody gives an address with no account behind it.
        type(forgot, R.id.edt_email, "nobody" + email);
        click(forgot, R.id.txt_forgot);
        waitForToast("No account found with this email");

        type(forgot, R.id.edt_email, email);
        click(forgot, R.id.txt_forgot);
        waitUntil(forgot::isFinishing);
        next(forgot, LoginActivity.class);

        // After the reset the old password is refused, and the newly mailed one logs in.
        logIn(email, "oldpass");
        waitForToast("Invalid email or password");
        LoginActivity again = logIn(email, mail(email, "new password"));
        waitUntil(again::isFinishing);
    }
}
