// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk), which no registry serves.
// Only the members the app reads.
package com.loginradius.androidsdk.response.userprofile;

public class LoginRadiusEmail {
    public String Type;
    public String Value;
}
