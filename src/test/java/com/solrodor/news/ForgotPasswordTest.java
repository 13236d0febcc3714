package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.material.textfield.TextInputLayout;
import com.jaltevio.leedslive.R;
import com.jaltevio.sso.data.email.LoginEmailActivity;
import com.jaltevio.sso.data.email.forgotpassword.JaltevioForgotPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Forgot password: the email login's forgot-password link opens the reset screen with the typed email;
 * sending the reset request shows the sign-in service's failure there.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void resetRequestShowsTheFailure() throws Exception {
        LoginEmailActivity login = LoginEmailTest.openEmailLogin();
        ((TextInputLayout) login.findViewById(R.id.ev_trinity_mirror_login_email)).getEditText().setText("reader@example.com");
        login.findViewById(R.id.bt_trinity_mirror_login_email_forgot).performClick();
        Intent forgot = awaitStartedActivity(login);
        assertEquals(JaltevioForgotPasswordActivity.class.getName(), forgot.getComponent().getClassName());

        JaltevioForgotPasswordActivity reset = Robolectric.buildActivity(JaltevioForgotPasswordActivity.class, forgot)
                .setup().visible().get();
        TextInputLayout input = reset.findViewById(R.id.ev_trinity_mirror_forgot_email);
        assertEquals("reader@example.com", input.getEditText().getText().toString());
        reset.findViewById(R.id.bt_trinity_mirror_forget_reset).performClick();
        assertTrue(LoginEmailTest.shows(reset, reset.getString(R.string.trinity_mirror_error_generic_error)));
        assertFalse(reset.isFinishing());
    }
}
