// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk), which no registry serves.
// Only the members the app reads.
package com.loginradius.androidsdk.response.userprofile;

import com.loginradius.androidsdk.response.userprofile.identity.Identity;
import java.util.List;

public class LoginRadiusUltimateUserProfile {
    public String ID;
    public String FirstName;
    public String LastName;
    public List<LoginRadiusEmail> Email;
    public String HttpsImageUrl;
    public String Provider;
    public String userName;
    public List<Identity> identities;
    public boolean emailVerified;
}
