package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.jaltevio.leedslive.R;
import com.jaltevio.sso.data.email.AccountCreatedActivity;
import com.jaltevio.sso.data.email.LoginEmailActivity;
import com.jaltevio.sso.data.email.LoginOrRegisterActivity;
import com.jaltevio.sso.data.email.RegisterEmailActivity;
import com.jaltevio.sso.data.email.verification.JaltevioEmailVerificationActivity;
import com.loginradius.androidsdk.api.AuthenticationAPI;
import com.solrodor.news.ui.link_dispatcher.LinkDispatcherActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * The sign-in steps the account job tests share, as a reader takes them from the account tab. The
 * links the sign-in service would mail are read from its stand-in (no mail is sent).
 */
final class SignIn {
    /**
     * Registration and the later login both use these values, so the prompt's login succeeds
     * against the account registered earlier.
     */
    static final String EMAIL = "ada@example.com";
    static final String PASSWORD = "engine1843";

    private SignIn() {
    }

    /** The login-or-register screen, reached from the account tab's sign-in button and the login prompt. */
    static LoginOrRegisterActivity openLoginOrRegister(Fragment tab) throws Exception {
        // The button shows the login prompt rather than a screen. The idle lets the prompt's
        // fragment be added before it is looked up by its tag.
        tab.requireView().findViewById(R.id.btnLoginOrRegister).performClick();
        idle(300);
        return openLoginOrRegister(tab.getParentFragmentManager(), tab.requireActivity());
    }

    /** The login-or-register screen, reached from the sign-in button of the login prompt shown in the fragment manager. */
    static LoginOrRegisterActivity openLoginOrRegister(FragmentManager prompts, Activity activity) throws Exception {
        // The cast or the next line fails when no prompt is shown under this tag.
        DialogFragment dialog = (DialogFragment) prompts.findFragmentByTag("LoginDialogFragment");
        dialog.requireView().findViewById(R.id.login_dialog_signin_button).performClick();
        // The hub is started by the activity that hosts the prompt, so the intent is awaited
        // there.
        Intent hub = awaitStartedActivity(activity);
        assertEquals(LoginOrRegisterActivity.class.getName(), hub.getComponent().getClassName());
        return Robolectric.buildActivity(LoginOrRegisterActivity.class, hub).setup().visible().get();
    }

    /**
     * Taps the view, which asks the signed-out reader to log in: the login prompt shows with the
     * title; the reader logs in through it (login or register, email login).
     */
    static void logInThroughPrompt(View tapped, FragmentActivity asking, int title) throws Exception {
        tapped.performClick();
        idle(500);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Matching the title confirms this is the prompt the tapped view asked for, not an older
        // dialog.
        assertTrue(prompt.isShowing() && Screens.texts(prompt.getWindow().getDecorView()).contains(asking.getString(title)));
        LoginOrRegisterActivity hub = openLoginOrRegister(asking.getSupportFragmentManager(), asking);
        LoginEmailActivity login = openEmailLogin(hub);
        submitLogin(login, EMAIL, PASSWORD);
        // Results are not passed between screens built apart like these. Each finished screen's
        // result is therefore handed back by hand, and only after the screen has finished, because
        // only then is its result set.
        await(login::isFinishing);
        returnResult(hub, login);
        await(hub::isFinishing);
        // Lets the asking screen react to the sign-in, for example by finishing the tapped action.
        idle(500);
    }

    /** From the app's start: a reader registers and verifies the email on the account tab, so is signed in; returns the tab. */
    static Fragment registeredReader() throws Exception {
        Fragment tab = Screens.openAccountTab();
        registerVerified(tab, "Ada", "Lovelace", EMAIL, PASSWORD);
        // The name and email appear only once the sign-in from the verification link has reached
        // the tab.
        await(() -> showsSignedIn(tab, "Ada Lovelace", EMAIL));
        return tab;
    }

    /** The email login opened from the login-or-register screen. */
    static LoginEmailActivity openEmailLogin(LoginOrRegisterActivity hub) throws Exception {
        hub.findViewById(R.id.trinity_mirror_login_or_register_login_button).performClick();
        Intent email = awaitStartedActivity(hub);
        assertEquals(LoginEmailActivity.class.getName(), email.getComponent().getClassName());
        return Robolectric.buildActivity(LoginEmailActivity.class, email).setup().visible().get();
    }

    /** The register form opened from the login-or-register screen. */
    static RegisterEmailActivity openRegisterForm(LoginOrRegisterActivity hub) throws Exception {
        hub.findViewById(R.id.trinity_mirror_login_or_register_register_button).performClick();
        Intent form = awaitStartedActivity(hub);
        assertEquals(RegisterEmailActivity.class.getName(), form.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterEmailActivity.class, form).setup().visible().get();
    }

    /** Types the values into the form's fields in their order (first name, last name, email, password) and submits. */
    static void submitForm(RegisterEmailActivity form, String... values) throws Exception {
        // Values fill fields by their index. With fewer values, the later fields stay empty. A
        // value past the last field finds no child and throws.
        for (int i = 0; i < values.length; i++) field(form, i).getEditText().setText(values[i]);
        form.findViewById(R.id.bt_trinity_mirror_register_email_create).performClick();
        idle(300);
    }

    static TextInputLayout field(RegisterEmailActivity form, int index) {
        ViewGroup fields = form.findViewById(R.id.ll_trinity_mirror_register_email_fields);
        // Each field row holds an input layout with the same id, so the row's index picks the
        // field.
        return fields.getChildAt(index).findViewById(R.id.trinity_mirror_input_layout);
    }

    /** Types the email and password into the email login and submits. */
    static void submitLogin(LoginEmailActivity login, String email, String password) {
        ((TextInputLayout) login.findViewById(R.id.ev_trinity_mirror_login_email)).getEditText().setText(email);
        ((TextInputLayout) login.findViewById(R.id.ev_trinity_mirror_login_password)).getEditText().setText(password);
        login.findViewById(R.id.bt_trinity_mirror_login_email_login).performClick();
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    static void returnResult(Activity caller, Activity finished) {
        Intent request = finished.getIntent();
        // The finished screen's own intent serves as the request, since the caller started it with
        // that intent.
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Registers from the account tab; returns the account-created screen. */
    static AccountCreatedActivity register(Fragment tab, String firstName, String lastName, String email, String password) throws Exception {
        LoginOrRegisterActivity hub = openLoginOrRegister(tab);
        RegisterEmailActivity form = openRegisterForm(hub);
        submitForm(form, firstName, lastName, email, password);
        return accountCreated(hub, form);
    }

    /** The submitted form's result closes the login-or-register screen, which opens the account-created screen. */
    static AccountCreatedActivity accountCreated(LoginOrRegisterActivity hub, RegisterEmailActivity form) throws Exception {
        // Order matters. The form must have finished, which sets its result, before the result
        // goes to the hub. The hub then starts the account-created screen and finishes.
        await(form::isFinishing);
        returnResult(hub, form);
        Intent created = awaitStartedActivity(hub);
        assertEquals(AccountCreatedActivity.class.getName(), created.getComponent().getClassName());
        assertTrue(hub.isFinishing());
        return Robolectric.buildActivity(AccountCreatedActivity.class, created).setup().visible().get();
    }

    /** Opens the link the sign-in service issued last for the email as a link to the app's domain; returns the screen it opens. */
    static Activity openLink(String email, Class<? extends Activity> expected) throws Exception {
        // The link is opened as a VIEW intent through the link dispatcher, as a tapped link would
        // be. The dispatcher chooses the screen, and the assert checks its choice.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(AuthenticationAPI.linkFor(email)));
        LinkDispatcherActivity dispatcher = Robolectric.buildActivity(LinkDispatcherActivity.class, link).setup().get();
        Intent open = awaitStartedActivity(dispatcher);
        assertEquals(expected.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(expected, open).setup().visible().get();
    }

    /** From the app's start: a registered reader who has logged out again, on the main screen's stories tab. */
    static MainMirrorActivity signedOutReader() throws Exception {
        Fragment tab = registeredReader();
        // Signing out before switching tabs leaves the reader on the stories tab as a signed-out
        // reader.
        signOut(tab);
        MainMirrorActivity main = (MainMirrorActivity) tab.requireActivity();
        Screens.select(main, R.id.navigation_stories);
        return main;
    }

    /** Registers and opens the verification link, which signs the reader in. */
    static void registerVerified(Fragment tab, String firstName, String lastName, String email, String password) throws Exception {
        register(tab, firstName, lastName, email, password);
        Activity verification = openLink(email, JaltevioEmailVerificationActivity.class);
        // The success title appears only after verification has passed. The idle lets the
        // resulting sign-in reach the account tab.
        await(() -> verification.findViewById(R.id.trinity_mirror_email_verification_success_title) != null);
        idle(300);
    }

    /** Logs out from the main screen's toolbar and waits for the tab's sign-in button. */
    static void signOut(Fragment tab) throws Exception {
        tab.requireActivity().findViewById(R.id.btnToolbarLogout).performClick();
        // The sign-in button is in the tab only when signed out, so its return marks the end of
        // the logout.
        await(() -> tab.requireView().findViewById(R.id.btnLoginOrRegister) != null);
    }

    /** Whether the tab's account area shows the signed-in reader's name and email. */
    static boolean showsSignedIn(Fragment tab, String fullName, String email) {
        View user = tab.requireView().findViewById(R.id.tvSsoUser);
        // The user view is null when the signed-out layout is shown. isShown is also false while
        // any ancestor is hidden.
        return user != null && user.isShown() && fullName.equals(((TextView) user).getText().toString())
                && email.equals(((TextView) tab.requireView().findViewById(R.id.tvSsoEmail)).getText().toString());
    }

    /** Whether a visible text on the activity's window comes to read the given message within five seconds. */
    static boolean shows(Activity activity, String message) throws InterruptedException {
        // 100 checks with 50 ms idles between them make five seconds of looper time.
        for (int i = 0; i < 100; i++) {
            if (Screens.texts(activity.getWindow().getDecorView()).contains(message)) return true;
            idle(50);
        }
        return false;
    }

    /** Waits up to ten seconds, running the main looper, for the condition. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 200 idles of 50 ms make ten seconds. The final check asserts, so a timeout fails the
        // test instead of letting it go on.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) idle(50);
        assertTrue(condition.getAsBoolean());
    }
}
