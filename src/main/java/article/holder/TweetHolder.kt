/*
 * Shows one embedded tweet inside a linear layout. Bind reads the content's tweet id and skips
 * loading when the layout already shows that tweet; otherwise it loads the tweet asynchronously.
 * The callback replaces the layout's children with a view of the loaded tweet. On failure it shows
 * a text-only tweet saying whether the network or the tweet is unavailable. The view's style
 * follows night mode, and tweet actions are disabled.
 */
package article.holder

import android.content.Context
import android.content.res.Resources
import android.widget.LinearLayout
import androidx.annotation.StyleRes
import com.jaltevio.leedslive.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.models.Tweet
import com.twitter.sdk.android.core.models.TweetBuilder
import com.twitter.sdk.android.tweetui.TweetUtils
import com.twitter.sdk.android.tweetui.TweetView
import logging.Logger
import app.common.ConnectivityChecker
import app.context.isNightMode

internal class TweetHolder(layout: LinearLayout) : ArticleContentHolder(layout) {

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // Content bound here must carry a tweet id: a null id throws, and a non-numeric one makes
        // toLong throw NumberFormatException.
        val tweetId = content.tweetId!!
        loadTweet(tweetId.toLong())
    }

    private fun loadTweet(tweetId: Long) {
        // This avoids a second network load when the holder is rebound to the tweet it already
        // displays.
        if (isTweetShown(tweetId)) {
            return
        }

        Logger.debug("Loading tweet %s", tweetId)
        TweetUtils.loadTweet(tweetId, TweetLoadCallback(tweetId))
    }

    private fun isTweetShown(tweetId: Long): Boolean {
        val layout = getLayout()
        val firstChild = layout.getChildAt(0)
        // An empty layout gives a null first child, which fails the type check and so leads to a
        // load.
        return firstChild is TweetView && firstChild.tweetId == tweetId
    }

    private inner class TweetLoadCallback(private val tweetId: Long) : Callback<Tweet>() {
        override fun failure(exception: TwitterException) {
            Logger.error("impossible to load tweet: %s", tweetId)
            val context = itemView.context
            displayTweet(buildErrorTweet(context))
        }

        override fun success(result: Result<Tweet>) {
            Logger.debug("Tweet loaded: %s", tweetId)
            displayTweet(result.data)
        }
    }

    private fun buildErrorTweet(context: Context): Tweet {
        val resources: Resources = context.resources
        val msg: String
        if (ConnectivityChecker.isConnected(context)) {
            msg = resources.getString(R.string.error_tweet_not_available)
        } else {
            msg = resources.getString(R.string.error_tweet_no_network)
        }

        return TweetBuilder().setText(msg).build()
    }

    private fun createTweetView(tweet: Tweet): TweetView {
        val tweetView = TweetView(itemView.context, tweet, getTweetStyle())
        tweetView.setTweetActionsEnabled(false)
        return tweetView
    }

    @StyleRes
    private fun getTweetStyle(): Int {
        val context = itemView.context
        return if (context.isNightMode()) R.style.tw__TweetDarkStyle else R.style.tw__TweetLightStyle
    }

    private fun displayTweet(tweet: Tweet) {
        val tweetView = createTweetView(tweet)
        // Removing all children first leaves at most one tweet view, which isTweetShown relies on
        // when it checks only child 0.
        getLayout().removeAllViews()
        getLayout().addView(tweetView)
    }

    private fun getLayout() = itemView as LinearLayout
}
