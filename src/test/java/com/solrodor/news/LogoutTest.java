/*
 * Builds a signed-in reader's account tab through SignIn, then clicks the logout button in the
 * toolbar. It waits until the tab's texts include the login-or-register string, and checks the
 * button's visibility before and after the click.
 */
package com.solrodor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.jaltevio.leedslive.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log out from the main screen's toolbar: the account tab shows "Log in or register" again. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @ClassRule
    public static final NewsServerRule NEWS = new NewsServerRule();
    @ClassRule
    public static final SignInServerRule SIGN_IN = new SignInServerRule();

    @Test
    public void logoutShowsLogInOrRegister() throws Exception {
        Fragment tab = SignIn.registeredReader();
        // The logout button belongs to the hosting activity's toolbar rather than to the tab's own
        // view, so it is looked up from the activity.
        View logout = tab.requireActivity().findViewById(R.id.btnToolbarLogout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        // The tab changes after the click rather than at once, so the test waits through
        // SignIn.await instead of asserting straight away.
        SignIn.await(() -> Screens.texts(tab.requireView()).contains(tab.getString(R.string.my_account_sso_login_or_register)));
        assertTrue(tab.requireView().findViewById(R.id.btnLoginOrRegister).isShown());
        assertEquals(View.GONE, logout.getVisibility());
    }
}
