package utils

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * Turns phrases of a TextView's text (such as "Terms" and "Privacy Policy") into links.
 */
object LegalLinks {
    /**
     * Each pair is a phrase and its click action; a phrase missing from the text is skipped.
     */
    @JvmStatic
    fun applyLinks(textView: TextView, vararg links: Pair<String, () -> Unit>) {
        val text = SpannableString(textView.text)
        for ((phrase, action) in links) {
            // Only the first match of each phrase is linked, and the match is case-sensitive.
            val start = text.indexOf(phrase)
            if (start < 0) continue
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    action()
                }
            }, start, start + phrase.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // The spans are on a copy of the text, so the text must be set back.
        textView.text = text
        // Without LinkMovementMethod the ClickableSpans receive no taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
