/*
 * Shows the lead image credit as a caption in a text view built in code, so the holder needs no
 * layout file.
 */
package article.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.jaltevio.leedslive.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

internal class CreditHolder private constructor(
        view: View
) : ArticleContentHolder(view) {

    companion object {

        /**
         * The private constructor makes this the only way to get a CreditHolder, so the item view
         * is always the TextView built below.
         */
        fun create(context: Context): CreditHolder {
            return CreditHolder(createCreditView(context))
        }

        private fun createCreditView(context: Context): View {
            val view = TextView(context)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // The same large margin is used on all four sides; relative padding makes start and
            // end follow the layout direction.
            val padding = context.resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
            view.setPaddingRelative(padding, padding, padding, padding)
            TextViewCompat.setTextAppearance(view, R.style.TextAppearance_Subtitle2_CaptionCredit)
            return view
        }
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        val credit = content.imageCredit
        // The credit is put into a string resource as its format argument, and the result replaces
        // the text from any earlier bind.
        val creditText = itemView.resources.getString(R.string.article_lead_image_credit, credit)
        (itemView as TextView).text = creditText
    }
}
