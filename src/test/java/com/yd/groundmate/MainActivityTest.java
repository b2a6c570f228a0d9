/*
 * Checks that one MainActivity opens sign-up from its email button and login from its
 * already-have-an-account link.
 */
package com.yd.groundmate;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void launcherOpensSignUpAndLogin() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.img_email).performClick();
        next(main, SignUpActivity.class);
        main.findViewById(R.id.txt_already_account).performClick();
        next(main, LoginActivity.class);
    }
}
