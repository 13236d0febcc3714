/*
 * Immutable value that pairs an Activity with the id of the article to open.
 */
package app.article

import android.app.Activity

data class OpenArticleEvent(val activity: Activity, val articleId: String)
