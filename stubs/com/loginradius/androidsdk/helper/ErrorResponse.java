// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk), which no registry serves.
// Only the members the app uses.
package com.loginradius.androidsdk.helper;

public class ErrorResponse {
}
