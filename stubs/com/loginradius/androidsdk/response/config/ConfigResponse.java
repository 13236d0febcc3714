// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk), which no registry serves.
// Only the members the app reads; filled by Moshi from the app-info endpoint (server/SignInServer).
package com.loginradius.androidsdk.response.config;

import com.loginradius.androidsdk.response.socialinterface.Provider;
import java.util.List;

public class ConfigResponse {
    private SocialSchema socialSchema;

    public SocialSchema getSocialSchema() { return socialSchema; }

    public static class SocialSchema {
        private List<Provider> providers;

        public List<Provider> getProviders() { return providers; }
    }
}
