// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk), which no registry serves.
// Only the members the app reads.
package com.loginradius.androidsdk.response.login;

public class Email {
    private String type;
    private String value;

    public String getType() { return type; }
    public String getValue() { return value; }
}
