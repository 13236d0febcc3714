/*
 * Takes a registered reader through a password reset. The reader signs out, types an unknown
 * address and follows the forgot-password link, then tries the reset screen first with that
 * address and then with the registered one. The reset link for the registered address is opened
 * and a new password set there. Finally the old and then the new password are tried on the same
 * login screen. The login activity built early is kept and reused at the end, so both login
 * attempts run against it rather than a fresh screen.
 */
package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.jaltevio.leedslive.R;
import com.jaltevio.sso.data.email.LoginEmailActivity;
import com.jaltevio.sso.data.email.forgotpassword.JaltevioForgotPasswordActivity;
import com.jaltevio.sso.data.email.forgotpassword.JaltevioForgotPasswordErrorActivity;
import com.jaltevio.sso.data.email.forgotpassword.JaltevioForgotPasswordSuccessActivity;
import com.jaltevio.sso.data.email.update_password.JaltevioUpdatePasswordActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Forgot password: the email login's forgot-password link opens the reset screen with the typed
 * email. An unknown email opens the not-found screen, a registered one the success screen; the reset
 * link the sign-in service issued sets a new password, which the next login takes.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    @ClassRule
    public static final NewsServerRule NEWS = new NewsServerRule();
    @ClassRule
    public static final SignInServerRule SIGN_IN = new SignInServerRule();

    @Test
    public void resetLinkSetsANewPassword() throws Exception {
        Fragment tab = SignIn.registeredReader();
        SignIn.signOut(tab);
        LoginEmailActivity login = SignIn.openEmailLogin(SignIn.openLoginOrRegister(tab));
        ((TextInputLayout) login.findViewById(R.id.ev_trinity_mirror_login_email)).getEditText().setText("nobody@example.com");
        login.findViewById(R.id.bt_trinity_mirror_login_email_forgot).performClick();
        Intent forgot = awaitStartedActivity(login);
        assertEquals(JaltevioForgotPasswordActivity.class.getName(), forgot.getComponent().getClassName());

        JaltevioForgotPasswordActivity reset = Robolectric.buildActivity(JaltevioForgotPasswordActivity.class, forgot)
                .setup().visible().get();
        TextInputLayout input = reset.findViewById(R.id.ev_trinity_mirror_forgot_email);
        assertEquals("nobody@example.com", input.getEditText().getText().toString());
        reset.findViewById(R.id.bt_trinity_mirror_forget_reset).performClick();
        // After the not-found screen starts, reset must stay open so the same field can be
        // retyped; after the success screen it is expected to finish instead.
        assertEquals(JaltevioForgotPasswordErrorActivity.class.getName(), awaitStartedActivity(reset).getComponent().getClassName());
        assertFalse(reset.isFinishing());

        input.getEditText().setText("ada@example.com");
        reset.findViewById(R.id.bt_trinity_mirror_forget_reset).performClick();
        assertEquals(JaltevioForgotPasswordSuccessActivity.class.getName(), awaitStartedActivity(reset).getComponent().getClassName());
        assertTrue(reset.isFinishing());

        // Both password fields get the same value, analytical1842, which the final login then
        // uses.
        Activity update = SignIn.openLink("ada@example.com", JaltevioUpdatePasswordActivity.class);
        ((TextInputLayout) update.findViewById(R.id.trinity_mirror_update_password_password)).getEditText().setText("analytical1842");
        ((TextInputLayout) update.findViewById(R.id.trinity_mirror_update_password_confirm)).getEditText().setText("analytical1842");
        update.findViewById(R.id.trinity_mirror_update_password_reset_button).performClick();
        assertTrue(SignIn.shows(update, update.getString(R.string.trinity_mirror_update_password_success_title)));

        // The old password, engine1843, must now be refused with the invalid-login message, and
        // only analytical1842 lets the login activity finish; trying the old one first shows it no
        // longer works.
        SignIn.submitLogin(login, "ada@example.com", "engine1843");
        assertTrue(SignIn.shows(login, login.getString(R.string.trinity_mirror_error_invalid_login_or_pass)));
        SignIn.submitLogin(login, "ada@example.com", "analytical1842");
        SignIn.await(login::isFinishing);
    }
}
