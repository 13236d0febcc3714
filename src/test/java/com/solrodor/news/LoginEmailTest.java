package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.jaltevio.leedslive.R;
import com.jaltevio.sso.data.email.LoginEmailActivity;
import com.jaltevio.sso.data.email.LoginOrRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Email sign-in: the account tab's sign-in button leads through the login dialog and the login-or-register
 * screen to the email login; submitting an email and password there shows the sign-in service's failure.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginEmailTest {

    @Test
    public void emailLoginShowsTheFailure() throws Exception {
        LoginEmailActivity login = openEmailLogin();
        ((TextInputLayout) login.findViewById(R.id.ev_trinity_mirror_login_email)).getEditText().setText("reader@example.com");
        ((TextInputLayout) login.findViewById(R.id.ev_trinity_mirror_login_password)).getEditText().setText("secret123");
        login.findViewById(R.id.bt_trinity_mirror_login_email_login).performClick();
        assertTrue(shows(login, login.getString(R.string.trinity_mirror_error_generic_error)));
        assertFalse(login.isFinishing());
    }

    /** The email login, reached from the account tab's sign-in button, the login dialog and the login-or-register screen. */
    static LoginEmailActivity openEmailLogin() throws Exception {
        Fragment tab = Screens.openAccountTab();
        tab.requireView().findViewById(R.id.btnLoginOrRegister).performClick();
        idle(300);
        DialogFragment dialog = (DialogFragment) tab.getParentFragmentManager().findFragmentByTag("LoginDialogFragment");
        dialog.requireView().findViewById(R.id.login_dialog_signin_button).performClick();
        Intent hub = awaitStartedActivity(tab.requireActivity());
        assertEquals(LoginOrRegisterActivity.class.getName(), hub.getComponent().getClassName());

        LoginOrRegisterActivity loginOrRegister = Robolectric.buildActivity(LoginOrRegisterActivity.class, hub).setup().get();
        loginOrRegister.findViewById(R.id.trinity_mirror_login_or_register_login_button).performClick();
        Intent email = awaitStartedActivity(loginOrRegister);
        assertEquals(LoginEmailActivity.class.getName(), email.getComponent().getClassName());
        return Robolectric.buildActivity(LoginEmailActivity.class, email).setup().visible().get();
    }

    /** Whether a visible text on the activity's window comes to read the given message within five seconds. */
    static boolean shows(Activity activity, String message) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (Screens.texts(activity.getWindow().getDecorView()).contains(message)) return true;
            idle(50);
        }
        return false;
    }
}
