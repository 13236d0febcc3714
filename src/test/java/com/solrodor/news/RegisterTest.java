package com.solrodor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaltevio.leedslive.R;
import com.jaltevio.sso.data.email.AccountCreatedActivity;
import com.jaltevio.sso.data.email.LoginOrRegisterActivity;
import com.jaltevio.sso.data.email.RegisterEmailActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Register from the account tab (login prompt, login or register, register with email): an empty or
 * invalid field shows the form's own error; a filled form registers with the sign-in service and
 * the account-created screen shows the address.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @ClassRule
    public static final NewsServerRule NEWS = new NewsServerRule();
    @ClassRule
    public static final SignInServerRule SIGN_IN = new SignInServerRule();

    @Test
    public void registerShowsTheAccountCreatedScreen() throws Exception {
        Fragment tab = Screens.openAccountTab();
        LoginOrRegisterActivity hub = SignIn.openLoginOrRegister(tab);
        RegisterEmailActivity form = SignIn.openRegisterForm(hub);

        // Empty first name, a valid last name and an email without "@": each field should show its
        // own error.
        SignIn.submitForm(form, "", "Lovelace", "ada.example.com", "engine1843");
        // Fields are read by position: 0 first name, 1 last name, 2 email.
        assertEquals(form.getString(R.string.trinity_mirror_error_not_empty), SignIn.field(form, 0).getError());
        assertNull(SignIn.field(form, 1).getError());
        assertEquals(form.getString(R.string.trinity_mirror_error_invalid_email_address), SignIn.field(form, 2).getError());
        // A form with errors stays open.
        assertFalse(form.isFinishing());

        SignIn.submitForm(form, "Ada", "Lovelace", "ada@example.com", "engine1843");
        // Reached only after the sign-in server accepts the registration.
        AccountCreatedActivity created = SignIn.accountCreated(hub, form);
        assertEquals("ada@example.com",
                ((TextView) created.findViewById(R.id.trinity_mirror_account_created_email)).getText().toString());
    }
}
