/*
 * Parses a URI string into an Intent and starts the activity that matches it.
 */
package player;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.net.URISyntaxException;

import listeners.UriOpener;

/**
 * Implements a UriOpener with Android's Intent.
 */
public final class UriNavigator implements UriOpener {
  private Context context;

  public UriNavigator (Context context) {
    this.context = context;
  }

  @Override
  public final void openUri(String uri) {
    Intent intent;
    try {
      // Flag 0 parses the string as an intent URI; a malformed one is caught below and only
      // logged.
      intent = Intent.parseUri (uri, 0);
      intent.addCategory (Intent.CATEGORY_BROWSABLE);
      // Clearing the component and selector drops any explicit target named in the URI, so the
      // activity is chosen from the action, the data and the browsable category.
      intent.setComponent (null);
      intent.setSelector (null);
      context.startActivity(intent);

    } catch (URISyntaxException e) {
      Log.e("JWPlayerSDK", "Invalid URI: " + e.getMessage());
      e.printStackTrace();
    }
  }
}
