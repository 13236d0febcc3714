/*
 * Handles external links from deep-link handling by starting ExternalLinkActivity with the URI as
 * a string, built from the application context.
 */
package app.reader

import android.app.Activity
import android.net.Uri
import com.solrodor.news.ui.externallink.ExternalLinkActivity
import chrometabs.DeepLinkHandler

class ExternalLinkOpener : DeepLinkHandler.ExternalLinkListener {

    override fun openExternalLink(activity: Activity, uri: Uri) {
        val intent = ExternalLinkActivity.createIntent(uri.toString(), activity.applicationContext)
        activity.startActivity(intent)
    }
}
