package chrometabs;

import android.app.Activity;
import android.content.ComponentName;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

/**
 * Keeps a connection to the browser's Custom Tabs service between bind and unbind, so that tabs
 * open warmed up, and opens links in a Custom Tab.
 */
public class ChromeTabsHelper {

    private CustomTabsClient client;

    private CustomTabsServiceConnection connection;

    private CustomTabsSession session;

    /**
     * Opens uri in a Custom Tab, or hands it to fallback when no browser supports Custom Tabs.
     */
    public static void open(Activity activity, CustomTabsIntent intent, Uri uri,
            DeepLinkHandler.ExternalLinkListener fallback) {
        // A null package means no installed browser supports Custom Tabs.
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            if (fallback != null) {
                fallback.openExternalLink(activity, uri);
            }
            return;
        }
        // Pinning the package opens the tab in that browser rather than whichever app the system
        // would pick for the URL.
        intent.intent.setPackage(packageName);
        intent.launchUrl(activity, uri);
    }

    /**
     * The session of the current connection, or null while the service is not connected.
     */
    public CustomTabsSession getSession() {
        // The session is created lazily and dropped with the client, so a reconnect gets a new
        // session.
        if (client == null) {
            session = null;
        } else if (session == null) {
            session = client.newSession(null);
        }
        return session;
    }

    public void bind(Activity activity) {
        // A second bind would replace the connection without unbinding the first one.
        if (connection != null) {
            return;
        }
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            return;
        }
        connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient customTabsClient) {
                client = customTabsClient;
                client.warmup(0L);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                client = null;
                session = null;
            }
        };
        // On a failed bind the connection is cleared so a later bind can try again.
        if (!CustomTabsClient.bindCustomTabsService(activity, packageName, connection)) {
            connection = null;
        }
    }

    public void unbind(Activity activity) {
        if (connection == null) {
            return;
        }
        // The system does not call onServiceDisconnected on unbind, so the fields are cleared here
        // and getSession returns null until the next connect.
        activity.unbindService(connection);
        connection = null;
        client = null;
        session = null;
    }
}
