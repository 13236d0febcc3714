package article.holder

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.analytics.Tracker2
import app.article2.LinkHandler
import app.common.ViewUtils
import com.jaltevio.leedslive.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import ui.base.BaseActivity

class EmbeddedContentHolder(view: View) : ArticleContentHolder(view) {

    private var content: Content? = null

    /**
     * Both views must exist in the layout, since findViewById here is assigned to non-null types.
     */
    private val embedButton: Button = view.findViewById(R.id.web_embedded_button)
    private val titleView: TextView = view.findViewById(R.id.lblWebEmbeddedContentTitle)

    init {
        embedButton.setOnClickListener { button: View ->
            openEmbed(button)
        }
    }

    /**
     * Format the text on the web cards button depending on type
     *
     * @param embeddedType type of web embed
     * @return the correct text to show
     */
    private fun formatButtonText(resources: Resources, embeddedType: String?): String {
        // The embed type is inserted into the format string; a null type is passed through
        // unchanged.
        return resources.getString(R.string.article_embedded_content_text, embeddedType)
    }

    /**
     * Opens the embed link and sends the analytics event
     *
     * @param view the embed button clicked
     */
    private fun openEmbed(view: View) {
        // Relies on bind having run first and the content having a link; otherwise it throws.
        val activity = ViewUtils.getActivity(view)
        val link = content!!.imageUrl
        val title = content!!.title
        openWebTab(link!!, activity)
        // Analytics are sent after the link is opened, and use the title, which may be null.
        sendAnalytics(activity, title)
    }

    private fun openWebTab(link: String, context: Context?) {
        (context as LinkHandler?)!!.openLink(link, true)
    }

    private fun sendAnalytics(activity: Activity?, title: String?) {
        (activity as BaseActivity?)!!.objectGraph.get(Tracker2::class.java).analyticsEvents().embeddedContentOpen(title)
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        this.content = content

        val resources = embedButton.resources
        val embeddedType = content.text
        embedButton.text = formatButtonText(resources, embeddedType)
        // The title view is shown only when a title exists and is hidden otherwise.
        if (content.title != null) {
            titleView.text = content.title
            titleView.visibility = View.VISIBLE
        } else {
            titleView.text = null
            titleView.visibility = View.GONE
        }
    }
}
