package app.text

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * Shows [text] in this view (unless it shows it already) and makes the first [linkText] inside it
 * tappable. Calling it again with the same [text] adds another link and keeps the earlier ones.
 */
fun TextView.addLink(text: CharSequence, linkText: CharSequence, onClick: () -> Unit) {
    val current = this.text
    val spannable: Spannable =
        if (current is Spannable && current.toString() == text.toString()) current else SpannableString(text)
    // Only the first match is linked. A missing linkText adds no link but still sets the text.
    val start = spannable.toString().indexOf(linkText.toString())
    if (start >= 0) {
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClick()
            }
        }, start, start + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    setText(spannable, TextView.BufferType.SPANNABLE)
    // Without LinkMovementMethod, taps never reach the ClickableSpans.
    movementMethod = LinkMovementMethod.getInstance()
}
