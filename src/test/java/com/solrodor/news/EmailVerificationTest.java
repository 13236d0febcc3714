package com.solrodor.news;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.jaltevio.leedslive.R;
import com.jaltevio.sso.data.email.verification.JaltevioEmailVerificationActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The verification link the sign-in service issued on registration, opened as a link to the app's
 * domain, verifies the account and signs the reader in: the success screen says the email is verified
 * and the account tab shows the signed-in view.
 * The link works once; opened again it shows the already-used message.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailVerificationTest {
    /**
     * Both servers are needed: the news server for content, and the sign-in server for
     * registration and the verification link.
     */
    @ClassRule
    public static final NewsServerRule NEWS = new NewsServerRule();
    @ClassRule
    public static final SignInServerRule SIGN_IN = new SignInServerRule();

    @Test
    public void verificationLinkSignsTheReaderIn() throws Exception {
        Fragment tab = Screens.openAccountTab();
        SignIn.register(tab, "Ada", "Lovelace", "ada@example.com", "engine1843");

        // The link issued for the address registered just above; registration must come first or
        // there is no link to open.
        Activity verification = SignIn.openLink("ada@example.com", JaltevioEmailVerificationActivity.class);
        assertTrue(SignIn.shows(verification, verification.getString(R.string.trinity_mirror_verification_verified_title)));
        SignIn.await(() -> SignIn.showsSignedIn(tab, "Ada Lovelace", "ada@example.com"));

        // The same link a second time. It works only once, so the already-used title shows instead
        // of the verified one.
        Activity again = SignIn.openLink("ada@example.com", JaltevioEmailVerificationActivity.class);
        assertTrue(SignIn.shows(again, again.getString(R.string.trinity_mirror_verification_already_used_link_title)));
    }
}
