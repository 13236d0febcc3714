// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk), which no registry serves.
// Only the members the app reads.
package com.loginradius.androidsdk.response.login;

import com.loginradius.androidsdk.response.userprofile.identity.Identity;
import java.util.List;

public class Profile {
    private String uid;
    private String firstName;
    private String lastName;
    private List<Email> email;
    private String httpsImageUrl;
    private String userName;
    private List<Identity> identities;
    private String provider;
    private boolean emailVerified;

    public String getUid() { return uid; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public List<Email> getEmail() { return email; }
    public String getHttpsImageUrl() { return httpsImageUrl; }
    public String getUserName() { return userName; }
    public List<Identity> getIdentities() { return identities; }
    public String getProvider() { return provider; }
    public boolean getEmailVerified() { return emailVerified; }
}
