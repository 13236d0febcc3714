/*
 * Formats an article's byline and publish time and pushes them into an AuthorTimestampView. bind
 * stores the article's authors, publish time and colorway key, updates the author image or the
 * multiple/no-author state right away, and starts an Rx pipeline that builds the styled byline.
 * The pipeline's result reaches the view later through the subscription kept in disposable.
 * refresh re-formats the stored timestamp without touching authors, and cancel disposes any byline
 * still being built so it never reaches the view.
 */
package com.solrodor.news.ui.article.fragment.lead_media

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.webkit.URLUtil

import app.theme.getThemeAttrColor
import colors.ColorResolver
import theme.colorway.ColorwayPainter
import com.jaltevio.database.dbhelper.AuthorHelper
import com.jaltevio.leedslive.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Author
import app.article.detail.SansSerifTypefaceProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.disposables.Disposable
import logging.Logger
import androidx.appcompat.content.res.AppCompatResources
import app.common.DisposableUtils
import text.CustomTypefaceSpan
import timeformat.TimeFormatter
import app.text.TextJoiner

class AuthorTimestampController(
    private val context: Context,
    private val viewAuthorTimestamp: AuthorTimestampView,
    private val authorHelper: AuthorHelper,
    private val timeFormatter: TimeFormatter,
    private val rxTransformer: SingleTransformer<*, *>
) {

    /**
     * Receives every visual change this controller makes; LeadMediaView extends it so one view
     * object can serve both this controller and LeadMediaBinder.
     */
    interface AuthorTimestampView {
        fun showMultipleAuthors()
        fun showNoAuthors()
        fun showAuthorImage(url: String?, placeholder: Drawable?)
        fun setAuthorJobTitle(jobTitle: String)
        fun setAuthorText(text: CharSequence?)
        fun hideAuthorImage()
        fun setTimestamp(timestamp: CharSequence?)
        fun hideTimestamp()
    }

    private var authors: List<Author> = emptyList()
    private var colorwayKey: String? = null
    /**
     * A value of -1 (or any value at or below 0) means no publish time is bound, so refresh does
     * nothing and the timestamp stays hidden.
     */
    private var timestamp: Long = -1
    /**
     * Holds the subscription for the byline currently being built; it is disposed before each new
     * build and on cancel.
     */
    private var disposable: Disposable? = null

    fun getAuthors(): List<Author> = authors

    /**
     * Authors are handled first, then the timestamp; the timestamp is stored so refresh can
     * re-render relative text such as elapsed time later.
     */
    fun bind(articleUi: ArticleUi) {
        updateAuthors(articleUi.authors)
        timestamp = articleUi.publishedDate
        colorwayKey = articleUi.articleStyle
        updateTimestamp(timestamp)
    }

    fun refresh() {
        // Re-renders the relative timestamp whenever a positive timestamp was bound.
        if (timestamp > 0) {
            updateTimestamp(timestamp)
        }
    }

    /**
     * Stops a pending byline build, for example when the screen goes away, so no late result is
     * written to the view.
     */
    fun cancel() {
        DisposableUtils.dispose(disposable)
    }

    /**
     * Picks the author layout by count, then builds the byline text asynchronously for one or more
     * authors.
     */
    private fun updateAuthors(authors: List<Author>) {
        this.authors = authors
        when (authors.size) {
            // With no authors any earlier build is disposed and the method returns early, so no
            // byline pipeline runs.
            0 -> {
                DisposableUtils.dispose(disposable)
                viewAuthorTimestamp.showNoAuthors()
                return
            }
            1 -> {
                val author = authors[0]
                val imageUrl = author.imageUrl
                // A single author only gets an image when the URL is valid; otherwise the image is
                // hidden.
                if (URLUtil.isValidUrl(imageUrl)) {
                    val placeholder: Drawable? = AppCompatResources.getDrawable(context, R.drawable.placeholder_article_author)
                    viewAuthorTimestamp.showAuthorImage(imageUrl, placeholder)
                } else {
                    viewAuthorTimestamp.hideAuthorImage()
                }
                val jobTitle = author.jobTitle
                // A null or empty job title leaves the job-title view untouched.
                if (!jobTitle.isNullOrEmpty()) {
                    showAuthorJobTitle(jobTitle)
                }
            }
            else -> viewAuthorTimestamp.showMultipleAuthors()
        }
        // Disposing first stops an earlier, slower build from overwriting the byline of the newly
        // bound authors.
        DisposableUtils.dispose(disposable)
        disposable = buildAuthorText(authors)
            .subscribe(
                { formattedAuthorText -> showAuthorText(formattedAuthorText) },
                { error -> onAuthorTextError(authors, error) }
            )
    }

    /**
     * Marks each author as followed or not, turns each name into a styled span, joins them with ",
     * " and prefixes the "by" label; for authors A and B the result is the label, a space, then
     * "A, B".
     */
    private fun buildAuthorText(authors: List<Author>): Single<CharSequence> =
        Observable.fromIterable(authors)
            .doOnNext { resolveFollowStatus(it) }
            .flatMap { mapAuthorToSpannableString(it) }
            .toList()
            .map { authorNames -> TextJoiner.joinSpannedWithAction(authorNames, ", ") }
            .map { formattedAuthors -> formatAuthorText(context, formattedAuthors) }
            .compose(applySchedulers<CharSequence>())

    // The injected transformer applies the same schedulers whatever the item type.
    @Suppress("UNCHECKED_CAST")
    private fun <T> applySchedulers(): SingleTransformer<T, T> = rxTransformer as SingleTransformer<T, T>

    /**
     * Writes the follow flag onto the Author itself; a null id throws inside doOnNext, which Rx
     * turns into an error that ends in onAuthorTextError.
     */
    private fun resolveFollowStatus(author: Author) {
        author.isFollowed = authorHelper.isFollowed(author.id!!)
    }

    /**
     * Colours the whole name first, then adds the bold-italic span only for followed authors.
     */
    private fun mapAuthorToSpannableString(author: Author): Observable<SpannableString> =
        Observable.just(author)
            .map { SpannableString(author.name) }
            .doOnNext { styleAuthorName(author, it) }
            .doOnNext { if (author.isFollowed) applyFollowStyle(it) }

    private fun applyFollowStyle(string: SpannableString) {
        applySpan(string, createBoldStyle())
    }

    /**
     * Followed authors take the colorway's primary colour for the stored colorwayKey; all others
     * use the theme's primary text colour.
     */
    private fun styleAuthorName(author: Author, string: SpannableString) {
        val defaultAuthorColor = context.getThemeAttrColor(android.R.attr.textColorPrimary)
        val color = if (author.isFollowed) {
            ColorwayPainter(colorwayKey).resolvePrimaryColor { ColorResolver.getColor(context, it) }
        } else {
            defaultAuthorColor
        }
        string.setSpan(createColorSpan(color), 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun applySpan(string: SpannableString, span: CharacterStyle) {
        string.setSpan(span, 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun createFontStyle(): CustomTypefaceSpan =
        CustomTypefaceSpan(SansSerifTypefaceProvider(context).getMediumTypeface())

    private fun createColorSpan(color: Int): CharacterStyle =
        ForegroundColorSpan(color)

    private fun createBoldStyle(): CharacterStyle =
        StyleSpan(Typeface.BOLD_ITALIC)

    /**
     * The medium typeface span starts at by.length + 1 to skip the label and its space; with a
     * two-character label it covers index 3 to the end. INCLUSIVE_INCLUSIVE lets text inserted at
     * either edge inherit the typeface.
     */
    private fun formatAuthorText(context: Context, authorsText: CharSequence): CharSequence {
        val by = context.getString(R.string.article_detail_author_by)
        val authors = SpannableStringBuilder()
        authors.append(by).append(" ").append(authorsText)
        setBoldSpan(authors, by.length + 1, authors.length, createFontStyle())
        return authors
    }

    private fun setBoldSpan(authors: SpannableStringBuilder, start: Int, end: Int, boldSpan: CharacterStyle) {
        authors.setSpan(boldSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    }

    private fun showAuthorJobTitle(jobTitle: String) {
        viewAuthorTimestamp.setAuthorJobTitle(jobTitle)
    }

    private fun showAuthorText(text: CharSequence) {
        viewAuthorTimestamp.setAuthorText(text)
    }

    /**
     * Zero or negative times hide the timestamp instead of formatting them.
     */
    private fun updateTimestamp(timestamp: Long) {
        if (timestamp > 0) {
            viewAuthorTimestamp.setTimestamp(timeFormatter.format(timestamp))
        } else {
            viewAuthorTimestamp.hideTimestamp()
        }
    }

    /**
     * The author text is left as it was; only the author image is hidden.
     */
    private fun onAuthorTextError(authors: List<Author>, error: Throwable) {
        Logger.e(error, "Error formatting author names: %s", authors)
        viewAuthorTimestamp.hideAuthorImage()
    }
}
