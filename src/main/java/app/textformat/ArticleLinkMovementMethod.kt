/*
 * Routes touches on links inside article text views. Press and release events are mapped to a
 * character offset. A press selects the clickable span at that offset. A release resolves a
 * DomainMatcher from a shared ObjectGraph and checks the URL's domain against it: matching URLs
 * that carry an article id open as articles, and all others go to openLink on the LinkHandler
 * found from the view's context. Being an object, one instance and one graph serve every TextView
 * it is set on. Touches that miss a link clear the selection and fall back to Touch handling.
 */
package app.textformat

import android.content.Context
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.Touch
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import app.article2.DomainMatcher
import app.article2.LinkHandler
import app.common.ViewUtils
import com.solrodor.library.ObjectGraph
import com.jaltevio.leedslive.R
import com.alsazo.remote.util.ArticleUrlProcessor

object ArticleLinkMovementMethod : LinkMovementMethod() {
    private val graph = ObjectGraph()

    /**
     * Gets the API object from the context through ViewUtils. If it can't be cast to LinkHandler,
     * the context's class name is logged and null is returned, so the open calls below then do
     * nothing.
     */
    private fun getApi(context: Context): LinkHandler? {

        return try {
            ViewUtils.getApi(context) as LinkHandler
        } catch (exception: ClassCastException) {
            timber.log.Timber.w("ClassCastException: Given context is: " + context.javaClass.name)
            null
        }
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action

        // Only press and release are handled; all other actions are skipped, but the event is
        // still consumed because the method returns true.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            var x = event.x.toInt()
            var y = event.y.toInt()

            val leftPadding = widget.totalPaddingLeft
            val topPadding = widget.totalPaddingTop

            // Turns view coordinates into layout coordinates by removing the padding and adding
            // the scroll. For example, a tap at x=120 with 16 px left padding and scrollX 0 gives
            // layout x 104.
            x -= leftPadding
            y -= topPadding

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            // The zero-length range at off finds only spans that cover that character.
            val links = buffer.getSpans(off, off, ClickableSpan::class.java)
            if (!links.isNullOrEmpty()) {
                handleLinkClick(action, links, widget, buffer)
            } else {
                Selection.removeSelection(buffer)
                Touch.onTouchEvent(widget, buffer, event)
            }
        }

        return true
    }

    private fun handleLinkClick(
        action: Int,
        links: Array<ClickableSpan>,
        widget: TextView,
        buffer: Spannable
    ) {
        // Action 1 is ACTION_UP, so only a release opens a link; a press just highlights the
        // span's range as a selection.
        if (action == 1) {
            // Only the first span found at the offset is used.
            val url = (links[0] as URLSpan).url

            val urlProcessor = ArticleUrlProcessor(url, widget.context.getString(R.string.express_domain))
            val articleDomain = urlProcessor.domain

            val matcher = graph.get(DomainMatcher::class.java)
            if (matcher.matchesAppDomains(articleDomain, true)) {
                if (urlProcessor.hasArticleId()) {
                    openArticle(widget.context, url, urlProcessor)
                } else {
                    openExternalUrl(widget.context, url, false)
                }
            } else {
                openExternalUrl(widget.context, url, true)
            }
        } else {
            Selection.setSelection(
                buffer, buffer.getSpanStart(links[0]),
                buffer.getSpanEnd(links[0])
            )
        }
    }

    /**
     * Passes the original URL together with the article id parsed by urlProcessor.
     */
    private fun openArticle(context: Context, url: String, urlProcessor: ArticleUrlProcessor) {
        val api = getApi(context)
        api?.openArticle(url, urlProcessor.articleId)
    }

    private fun openExternalUrl(context: Context, url: String, fromTextView: Boolean) {
        val api = getApi(context)
        api?.openLink(url, false)
    }
}
