/*
 * Contract for deciding, given an Android context, whether ads may play.
 */
package ads.ima;

import android.content.Context;

public interface AdAvailabilityCheck {

	boolean isAvailable(Context context);
}
