package app.textformat

import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.style.BulletSpan
import org.xml.sax.XMLReader

/**
 * Turns 'li' tags into bullet spans when parsing HTML.
 */
class LiTagHandler : Html.TagHandler {
    /**
     * The marker is a zero-length mark at the start of the item; the closing tag turns the range
     * from it to the end into a bullet.
     */
    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        // add an element when in 'li' tag
        val bulletMarkerClass = BulletMarker::class.java
        if (tag == "li" && opening) {
            output.setSpan(BulletMarker(), output.length, output.length, Spannable.SPAN_MARK_MARK)
        }
        // on a closing 'li' tag append line breaks and turn the marked range
        // into a BulletSpan
        if (tag == "li" && !opening) {
            // The break goes in before the span is measured, so the bullet range takes in the
            // trailing blank line.
            output.append("\n\n")
            val markers = output.getSpans(0, output.length, bulletMarkerClass)
            // The last marker is taken as the one for the item being closed.
            val lastMark = markers.lastOrNull()
            if (lastMark != null) {
                val bulletStart = output.getSpanStart(lastMark)
                output.removeSpan(lastMark)
                // Empty ranges get no BulletSpan, so an item with no text never draws a dot.
                if (bulletStart != output.length) {
                    output.setSpan(BulletSpan(), bulletStart, output.length, Spannable.SPAN_MARK_MARK)
                }
            }
        }
    }

    /**
     * This is just a marker class.
     */
    class BulletMarker
}
