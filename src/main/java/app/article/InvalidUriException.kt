/*
 * Exception whose message embeds the string form of the rejected Uri.
 */
package app.article

import android.net.Uri

class InvalidUriException(uri: Uri) : Exception("Invalid uri: $uri")
