package com.solrodor.news;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.jaltevio.leedslive.R;
import com.jaltevio.sso.data.email.LoginEmailActivity;
import com.jaltevio.sso.data.email.LoginOrRegisterActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Email sign-in: a registered, verified and logged-out reader opens the email login from the account
 * tab (login prompt, login or register). A wrong password shows the app's message for a wrong login;
 * the right one signs in, the login screens close and the tab shows the signed-in view.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginEmailTest {
    @ClassRule
    public static final NewsServerRule NEWS = new NewsServerRule();
    @ClassRule
    public static final SignInServerRule SIGN_IN = new SignInServerRule();

    @Test
    public void emailLoginSignsIn() throws Exception {
        // Registered and then signed out, so the login below starts from the signed-out view.
        Fragment tab = SignIn.registeredReader();
        SignIn.signOut(tab);

        LoginOrRegisterActivity hub = SignIn.openLoginOrRegister(tab);
        LoginEmailActivity login = SignIn.openEmailLogin(hub);
        // One digit off the registered password, which brings up the wrong-login message.
        SignIn.submitLogin(login, "ada@example.com", "engine1844");
        assertTrue(SignIn.shows(login, login.getString(R.string.trinity_mirror_error_invalid_login_or_pass)));
        assertFalse(login.isFinishing());

        SignIn.submitLogin(login, "ada@example.com", "engine1843");
        SignIn.await(login::isFinishing);
        // Passes the finished login's result back to the login-or-register screen, which then
        // closes.
        SignIn.returnResult(hub, login);
        SignIn.await(hub::isFinishing);
        SignIn.await(() -> SignIn.showsSignedIn(tab, "Ada Lovelace", "ada@example.com"));
    }
}
