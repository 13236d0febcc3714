/*
 * Turns an HTML string into styled text for article paragraphs. The text is parsed, each
 * BulletSpan is swapped for a CircleBulletSpan, one double newline is stripped from each end, and
 * URL spans are replaced with URLSpanBoldAndNoUnderline. A NumberFormatException during this makes
 * format return the raw input, tags included, as plain text.
 */
package app.textformat

import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.URLSpan
import com.solrodor.news.ui.article.fragment.paragraph.URLSpanBoldAndNoUnderline

object HtmlFormatter {

    /**
     * @param text The text we will format.
     * @param radius The dot radius.
     * @param gap The gap to put between the dot and the text.
     * @return A Spannable where the bullet points have been changed out for circle bullet spans.
     */
    @JvmStatic
    fun format(text: String, radius: Int, gap: Int): Spannable {
        return try {
            // The stages run innermost first: parse, replace bullets, trim newlines, then bold
            // links.
            boldLinks(trimNewlines(replaceBullets(parseHtml(text) as SpannableStringBuilder, radius, gap)))
        } catch (exception: NumberFormatException) {
            timber.log.Timber.e(exception, "Failed to format text: $text")
            SpannableString(text)
        }
    }

    /**
     * Works on a copy. Each bullet is replaced over exactly the same range, using SPAN_MARK_MARK.
     */
    private fun replaceBullets(spanned: Spanned, radius: Int, gap: Int): SpannableStringBuilder {
        val spannableBuilder = SpannableStringBuilder(spanned)
        val bulletSpans =
            spannableBuilder.getSpans(0, spannableBuilder.length, BulletSpan::class.java)

        for (span in bulletSpans) {

            val start = spannableBuilder.getSpanStart(span)
            val end = spannableBuilder.getSpanEnd(span)
            spannableBuilder.removeSpan(span)
            spannableBuilder.setSpan(
                CircleBulletSpan(radius, gap),
                start,
                end,
                Spannable.SPAN_MARK_MARK
            )
        }
        return spannableBuilder
    }

    @Suppress("DEPRECATION")
    private fun parseHtml(text: String): Spanned {
        // On API 24 and above the framework parser in legacy mode is used. On older versions
        // LiTagHandler supplies the BulletSpans that replaceBullets looks for.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(text, null, LiTagHandler())
        }
    }


    /**
     * Changes the given spannable in place and returns that same object; with no URL spans, it is
     * returned untouched.
     */
    private fun boldLinks(spannable: Spannable): Spannable {
        val spans = spannable.getSpans(0, spannable.length, URLSpan::class.java)

        if (spans.isEmpty()) {
            return spannable
        }

        spans.forEach {
            replaceSpan(spannable, it, URLSpanBoldAndNoUnderline(it.url))
        }

        return spannable
    }

    /**
     * The new span takes the old span's exact start and end.
     */
    private fun replaceSpan(spannable: Spannable, oldSpan: Any, newSpan: Any) {
        val spanStart = spannable.getSpanStart(oldSpan)
        val spanEnd = spannable.getSpanEnd(oldSpan)
        spannable.removeSpan(oldSpan)
        spannable.setSpan(newSpan, spanStart, spanEnd, 0)
    }

    /**
     * Removes exactly two newlines from each end, at most once: "\n\n\nA\n\n" becomes "\nA". A
     * text of just "\n\n" becomes empty after the first check, so the end check finds nothing.
     */
    private fun trimNewlines(spanned: SpannableStringBuilder): SpannableStringBuilder {
        var spannableBuilder = SpannableStringBuilder(spanned)

        if (spannableBuilder.startsWith("\n\n")) {
            spannableBuilder = spannableBuilder.delete(0, 2)
        }
        if (spannableBuilder.endsWith("\n\n")) {
            spannableBuilder = spannableBuilder.delete(spannableBuilder.length - 2, spannableBuilder.length)
        }
        return spannableBuilder
    }
}
