// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk), which no registry serves.
// It keeps the accounts in memory for the life of the process and answers each call from them, as
// the sign-in service would: registering creates an unverified account and issues an email
// verification token, the verification link's token verifies it and signs it in, a login with the
// right password issues an access token, a reset token sets a new password. Failures carry the
// service's error JSON (ErrorCode, Description, Message) as the Throwable's message, which the
// app's LoginErrorMapper reads. Answers come back on the calling thread. No mail is sent: the link
// the service would mail (the SDK's verification or reset URL with vtype and the token) is kept
// per address, and a run reads it with linkFor.
package com.loginradius.androidsdk.api;

import android.app.Activity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.loginradius.androidsdk.handler.AsyncHandler;
import com.loginradius.androidsdk.helper.LoginRadiusSDK;
import com.loginradius.androidsdk.resource.QueryParams;
import com.loginradius.androidsdk.response.CheckAvailability;
import com.loginradius.androidsdk.response.UpdateResponse;
import com.loginradius.androidsdk.response.VerifyEmailResponse;
import com.loginradius.androidsdk.response.login.LoginData;
import com.loginradius.androidsdk.response.password.ForgotPasswordResponse;
import com.loginradius.androidsdk.response.register.RegisterResponse;
import com.loginradius.androidsdk.response.userprofile.LoginRadiusEmail;
import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class AuthenticationAPI {
    private static final Gson GSON = new Gson();
    private static final Object LOCK = new Object();
    /** Accounts by lower-cased email. */
    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    private static final Map<String, Account> ACCESS_TOKENS = new HashMap<>();
    private static final Map<String, Account> VERIFICATION_TOKENS = new HashMap<>();
    private static final Map<String, Account> RESET_TOKENS = new HashMap<>();
    /** The last link the service would have mailed, by lower-cased email. */
    private static final Map<String, String> LINKS = new HashMap<>();

    private static final class Account {
        final String id = UUID.randomUUID().toString().replace("-", "");
        String email;
        String password;
        String firstName;
        String lastName;
        String userName;
        boolean verified;
    }

    /** The verification or reset link last issued for the email (null when none): what the service would have mailed. */
    public static String linkFor(String email) {
        synchronized (LOCK) {
            return LINKS.get(key(email));
        }
    }

    public void register(QueryParams params, String sott, JsonObject body, AsyncHandler<RegisterResponse> handler) {
        synchronized (LOCK) {
            String email = primaryEmail(body);
            if (email == null || ACCOUNTS.containsKey(key(email))) {
                fail(handler, 936, "The email address is missing or already in use.");
                return;
            }
            Account account = new Account();
            account.email = email;
            account.password = string(body, "password");
            account.firstName = string(body, "firstname");
            account.lastName = string(body, "lastname");
            ACCOUNTS.put(key(email), account);
            mail(account, VERIFICATION_TOKENS, LoginRadiusSDK.getVerificationUrl(), "emailverification");
        }
        handler.onSuccess(new RegisterResponse());
    }

    public void resendEmailVerification(QueryParams params, JsonObject body, AsyncHandler<RegisterResponse> handler) {
        synchronized (LOCK) {
            Account account = ACCOUNTS.get(key(string(body, "email")));
            if (account == null || account.verified) {
                fail(handler, 938, "The email address is not registered or already verified.");
                return;
            }
            mail(account, VERIFICATION_TOKENS, LoginRadiusSDK.getVerificationUrl(), "emailverification");
        }
        handler.onSuccess(new RegisterResponse());
    }

    public void verifyEmail(QueryParams params, AsyncHandler<VerifyEmailResponse> handler) {
        JsonObject data;
        synchronized (LOCK) {
            Account account = VERIFICATION_TOKENS.remove(params.getVtoken());
            if (account == null) {
                fail(handler, 974, "The verification token is invalid or has already been used.");
                return;
            }
            account.verified = true;
            data = loginData(account);
        }
        JsonObject response = new JsonObject();
        response.add("data", data);
        handler.onSuccess(GSON.fromJson(response, VerifyEmailResponse.class));
    }

    public void login(Activity activity, QueryParams params, AsyncHandler<LoginData> handler) {
        JsonObject data;
        synchronized (LOCK) {
            Account account = ACCOUNTS.get(key(params.getEmail()));
            if (account == null || !Objects.equals(account.password, params.getPassword())) {
                fail(handler, 966, "The email and password combination is invalid.");
                return;
            }
            data = loginData(account);
        }
        handler.onSuccess(GSON.fromJson(data, LoginData.class));
    }

    public void readAllUserProfile(QueryParams params, AsyncHandler<LoginRadiusUltimateUserProfile> handler) {
        LoginRadiusUltimateUserProfile profile = new LoginRadiusUltimateUserProfile();
        synchronized (LOCK) {
            Account account = ACCESS_TOKENS.get(params.getAccess_token());
            if (account == null) {
                fail(handler, 906, "The access token is invalid.");
                return;
            }
            LoginRadiusEmail email = new LoginRadiusEmail();
            email.Type = "Primary";
            email.Value = account.email;
            profile.ID = account.id;
            profile.Provider = "Email";
            profile.Email = Collections.singletonList(email);
            profile.FirstName = account.firstName;
            profile.LastName = account.lastName;
            profile.userName = account.userName;
            profile.emailVerified = account.verified;
        }
        handler.onSuccess(profile);
    }

    public void forgotPasswordByEmail(QueryParams params, AsyncHandler<ForgotPasswordResponse> handler) {
        synchronized (LOCK) {
            Account account = ACCOUNTS.get(key(params.getEmail()));
            if (account == null) {
                fail(handler, 938, "The email address is not registered.");
                return;
            }
            mail(account, RESET_TOKENS, LoginRadiusSDK.getResetPasswordUrl(), "reset");
        }
        handler.onSuccess(new ForgotPasswordResponse());
    }

    public void resetPasswordByResetToken(QueryParams params, AsyncHandler<UpdateResponse> handler) {
        synchronized (LOCK) {
            Account account = RESET_TOKENS.remove(params.getResetToken());
            if (account == null) {
                fail(handler, 975, "The reset token is invalid or has expired.");
                return;
            }
            account.password = params.getPassword();
        }
        handler.onSuccess(new UpdateResponse());
    }

    public void checkUsernameAvailability(QueryParams params, AsyncHandler<CheckAvailability> handler) {
        JsonObject answer = new JsonObject();
        synchronized (LOCK) {
            answer.addProperty("exist", owner(params.getUsername()) != null);
        }
        handler.onSuccess(GSON.fromJson(answer, CheckAvailability.class));
    }

    public void updateUsername(QueryParams params, AsyncHandler<UpdateResponse> handler) {
        synchronized (LOCK) {
            Account account = ACCESS_TOKENS.get(params.getAccess_token());
            if (account == null) {
                fail(handler, 906, "The access token is invalid.");
                return;
            }
            Account owner = owner(params.getUsername());
            if (owner != null && owner != account) {
                fail(handler, 1134, "The username is already in use.");
                return;
            }
            account.userName = params.getUsername();
        }
        handler.onSuccess(new UpdateResponse());
    }

    private static Account owner(String userName) {
        for (Account account : ACCOUNTS.values()) {
            if (account.userName != null && account.userName.equalsIgnoreCase(userName)) return account;
        }
        return null;
    }

    /** Issues a new token of the kind and keeps the link the service would mail with it. */
    private static void mail(Account account, Map<String, Account> tokens, String url, String vtype) {
        String token = UUID.randomUUID().toString();
        tokens.values().removeIf(a -> a == account);
        tokens.put(token, account);
        LINKS.put(key(account.email), url + (url.contains("?") ? "&" : "?") + "vtype=" + vtype + "&vtoken=" + token);
    }

    /** A new access token with the account's profile, in the shape of the SDK's LoginData. */
    private static JsonObject loginData(Account account) {
        String token = UUID.randomUUID().toString();
        ACCESS_TOKENS.put(token, account);
        JsonObject email = new JsonObject();
        email.addProperty("type", "Primary");
        email.addProperty("value", account.email);
        JsonArray emails = new JsonArray();
        emails.add(email);
        JsonObject profile = new JsonObject();
        profile.addProperty("uid", account.id);
        profile.addProperty("provider", "Email");
        profile.add("email", emails);
        profile.addProperty("firstName", account.firstName);
        profile.addProperty("lastName", account.lastName);
        profile.addProperty("userName", account.userName);
        profile.addProperty("emailVerified", account.verified);
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", token);
        data.add("profile", profile);
        return data;
    }

    private static String primaryEmail(JsonObject body) {
        JsonElement emails = body.get("Email");
        if (emails == null || !emails.isJsonArray()) return null;
        for (JsonElement e : emails.getAsJsonArray()) {
            if ("Primary".equalsIgnoreCase(string(e.getAsJsonObject(), "Type"))) return string(e.getAsJsonObject(), "Value");
        }
        return null;
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    /** The service's error JSON as the failure's message, and its code as the error code. */
    private static void fail(AsyncHandler<?> handler, int code, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("ErrorCode", code);
        error.addProperty("Description", description);
        error.addProperty("Message", description);
        handler.onFailure(new Throwable(error.toString()), String.valueOf(code));
    }
}
