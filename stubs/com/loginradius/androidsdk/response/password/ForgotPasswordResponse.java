// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk), which no registry serves.
package com.loginradius.androidsdk.response.password;

public class ForgotPasswordResponse {
}
