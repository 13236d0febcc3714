// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk), which no registry serves.
// This stand-in reaches no server. Every call answers as a sign-in service that holds no account
// would: through the handler's failure path, with an IOException cause (no service reachable).
package com.loginradius.androidsdk.api;

import android.app.Activity;
import com.google.gson.JsonObject;
import com.loginradius.androidsdk.handler.AsyncHandler;
import com.loginradius.androidsdk.resource.QueryParams;
import com.loginradius.androidsdk.response.CheckAvailability;
import com.loginradius.androidsdk.response.UpdateResponse;
import com.loginradius.androidsdk.response.VerifyEmailResponse;
import com.loginradius.androidsdk.response.login.LoginData;
import com.loginradius.androidsdk.response.password.ForgotPasswordResponse;
import com.loginradius.androidsdk.response.register.RegisterResponse;
import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile;
import java.io.IOException;

public class AuthenticationAPI {
    private static final String NO_SERVICE = "no sign-in service";

    private static <T> void fail(String call, AsyncHandler<T> handler) {
        handler.onFailure(new Throwable(call + ": " + NO_SERVICE, new IOException(NO_SERVICE)), NO_SERVICE);
    }

    public void login(Activity activity, QueryParams params, AsyncHandler<LoginData> handler) {
        fail("login", handler);
    }

    public void register(QueryParams params, String sott, JsonObject body, AsyncHandler<RegisterResponse> handler) {
        fail("register", handler);
    }

    public void readAllUserProfile(QueryParams params, AsyncHandler<LoginRadiusUltimateUserProfile> handler) {
        fail("readAllUserProfile", handler);
    }

    public void updateUsername(QueryParams params, AsyncHandler<UpdateResponse> handler) {
        fail("updateUsername", handler);
    }

    public void resendEmailVerification(QueryParams params, JsonObject body, AsyncHandler<RegisterResponse> handler) {
        fail("resendEmailVerification", handler);
    }

    public void resetPasswordByResetToken(QueryParams params, AsyncHandler<UpdateResponse> handler) {
        fail("resetPasswordByResetToken", handler);
    }

    public void verifyEmail(QueryParams params, AsyncHandler<VerifyEmailResponse> handler) {
        fail("verifyEmail", handler);
    }

    public void forgotPasswordByEmail(QueryParams params, AsyncHandler<ForgotPasswordResponse> handler) {
        fail("forgotPasswordByEmail", handler);
    }

    public void checkUsernameAvailability(QueryParams params, AsyncHandler<CheckAvailability> handler) {
        fail("checkUsernameAvailability", handler);
    }
}
