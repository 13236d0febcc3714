package chrometabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Helpers for links that the app opens in a Custom Tab.
 */
public final class DeepLinkHandler {

    /**
     * Opens a link some other way when no browser on the device supports Custom Tabs.
     */
    public interface ExternalLinkListener {
        void openExternalLink(Activity activity, Uri uri);
    }

    private DeepLinkHandler() {
    }

    /**
     * Names this app as the referrer of the page the Custom Tab opens.
     */
    public static void prepare(Context context, Intent intent) {
        intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + context.getPackageName()));
    }
}
