// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk), which no registry serves.
// Only the fields the app sets.
package com.loginradius.androidsdk.resource;

public class QueryParams {
    private String email;
    private String username;
    private String password;
    private String confirmPassword;
    private String access_token;
    private String vtoken;
    private String resetToken;

    public String getEmail() { return email; }
    public void setEmail(String v) { email = v; }
    public String getUsername() { return username; }
    public void setUsername(String v) { username = v; }
    public String getPassword() { return password; }
    public void setPassword(String v) { password = v; }
    public String getConfirmPassword() { return confirmPassword; }
    public void setConfirmPassword(String v) { confirmPassword = v; }
    public String getAccess_token() { return access_token; }
    public void setAccess_token(String v) { access_token = v; }
    public String getVtoken() { return vtoken; }
    public void setVtoken(String v) { vtoken = v; }
    public String getResetToken() { return resetToken; }
    public void setResetToken(String v) { resetToken = v; }
}
