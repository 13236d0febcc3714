package com.solrodor.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.jaltevio.leedslive.R;
import com.jaltevio.sso.data.email.verification.JaltevioEmailVerificationActivity;
import com.loginradius.androidsdk.api.AuthenticationAPI;
import com.loginradius.androidsdk.handler.AsyncHandler;
import com.loginradius.androidsdk.resource.QueryParams;
import com.loginradius.androidsdk.response.VerifyEmailResponse;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.net.UnknownHostException;

/**
 * The verification link the sign-in service issued on registration, opened as a link to the app's
 * domain, verifies the account and signs the reader in: the success screen says the email is verified
 * and the account tab shows the signed-in view.
 * The link works once; opened again it shows the already-used message.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailVerificationTest {
    @ClassRule
    public static final NewsServerRule NEWS = new NewsServerRule();
    @ClassRule
    public static final SignInServerRule SIGN_IN = new SignInServerRule();

    @Test
    public void verificationLinkSignsTheReaderIn() throws Exception {
        Fragment tab = Screens.openAccountTab();
        SignIn.register(tab, "Ada", "Lovelace", "ada@example.com", "engine1843");

        Activity verification = SignIn.openLink("ada@example.com", JaltevioEmailVerificationActivity.class);
        assertTrue(SignIn.shows(verification, verification.getString(R.string.trinity_mirror_verification_verified_title)));
        SignIn.await(() -> SignIn.showsSignedIn(tab, "Ada Lovelace", "ada@example.com"));

        Activity again = SignIn.openLink("ada@example.com", JaltevioEmailVerificationActivity.class);
        assertTrue(SignIn.shows(again, again.getString(R.string.trinity_mirror_verification_already_used_link_title)));
    }

    /**
     * Opened while the sign-in service can't be reached, the link shows the no-connection message;
     * once the service is back, its verify button verifies the email after all.
     */
    @Test
    @Config(shadows = EmailVerificationTest.SignInOutOfReach.class)
    public void verifyButtonAfterNoConnectionVerifiesTheEmail() throws Exception {
        Fragment tab = Screens.openAccountTab();
        SignIn.register(tab, "Ada", "Lovelace", "ada@example.com", "engine1843");

        SignInOutOfReach.reachable = false;
        Activity verification = SignIn.openLink("ada@example.com", JaltevioEmailVerificationActivity.class);
        assertTrue(SignIn.shows(verification, verification.getString(R.string.trinity_mirror_verification_no_connection_title)));

        SignInOutOfReach.reachable = true;
        Screens.findText(verification.getWindow().getDecorView(),
                verification.getString(R.string.trinity_mirror_verification_button_verify)).performClick();
        assertTrue(SignIn.shows(verification, verification.getString(R.string.trinity_mirror_verification_verified_title)));
    }

    /**
     * The sign-in SDK's email verification, which fails as the SDK does for a host that doesn't
     * resolve while the service is out of reach.
     */
    @Implements(AuthenticationAPI.class)
    public static class SignInOutOfReach {
        static boolean reachable = true;
        @RealObject
        private AuthenticationAPI api;

        @Implementation
        protected void verifyEmail(QueryParams params, AsyncHandler<VerifyEmailResponse> handler) {
            if (reachable) {
                reflector(Sdk.class, api).verifyEmail(params, handler);
            } else {
                String message = "Unable to resolve host \"api.loginradius.com\"";
                handler.onFailure(new Throwable(message, new UnknownHostException(message)), "");
            }
        }

        @ForType(AuthenticationAPI.class)
        interface Sdk {
            @Direct
            void verifyEmail(QueryParams params, AsyncHandler<VerifyEmailResponse> handler);
        }
    }
}
