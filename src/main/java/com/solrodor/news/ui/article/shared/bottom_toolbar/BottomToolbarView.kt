/*
 * A horizontal row of equal-width article toolbar buttons, built from ToolbarItem descriptions
 * that ItemFactory resolves with the article style's colorway. A caller passes the list from
 * getItems to setItems, which drops old views and click streams and adds one ToolbarItemView per
 * item. clicks merges the per-item streams into one stream of item ids. ItemFactory's bookmark and
 * comments helpers find views by child position, so they rely on the order in getItems and on
 * setItems having run first.
 */
package com.solrodor.news.ui.article.shared.bottom_toolbar

import android.annotation.SuppressLint
import extensions.themedDrawable
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.TooltipCompat
import app.context.isNightMode
import com.google.android.material.elevation.ElevationOverlayProvider
import com.jakewharton.rxbinding3.view.clicks
import com.jaltevio.leedslive.R
import io.reactivex.Observable
import ui.toolbar.ToolbarItemView
import theme.colorway.ColorwayPainter

class BottomToolbarView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Holds the resolved strings and drawable for one button; id becomes the view id and is the
     * value emitted when that button is clicked.
     */
    class ToolbarItem internal constructor(val id: Int, val label: CharSequence?, val contentDescription: CharSequence, val tooltip: CharSequence, val drawable: Drawable)

    /**
     * Lazy, so the dimension is read on first use when an item is added.
     */
    private val itemHeight by lazy {
        resources.getDimensionPixelSize(R.dimen.article_bottom_toolbar_height)
    }

    /**
     * One click stream per added view, kept in the same order as the child views; setItems clears
     * it along with the views so streams from removed views are not merged.
     */
    private val itemClicks: MutableList<Observable<Int>> = mutableListOf()

    @SuppressLint("RestrictedApi")
    object ItemFactory {

        @SuppressLint("RestrictedApi")
        private fun createBookmarkSelector(context: Context, colorway: String?): StateListDrawable {
            val colorwayPainter = ColorwayPainter(colorway)
            // The lambdas forward to getThemedDrawable, the same resolver createItem uses, so the
            // two bookmark icons take the same colorway tint as the other items.
            val bookmarkSelected = colorwayPainter.resolveDrawable(context, R.drawable.ic_bottom_toolbar_bookmarked) { _context, drawableRes, tint ->
                getThemedDrawable(_context, drawableRes, tint)
            }
            val bookmarkNormal = colorwayPainter.resolveDrawable(context, R.drawable.ic_bottom_toolbar_unbookmarked) { _context, drawableRes, tint ->
                getThemedDrawable(_context, drawableRes, tint)
            }

            // The bookmarked icon shows when the view is activated and the plain icon shows
            // otherwise; setBookmarkActivated flips that state, and the switch cross-fades with a
            // long fade-in and a short fade-out.
            return StateListDrawable().apply {
                setEnterFadeDuration(context.resources.getInteger(android.R.integer.config_longAnimTime))
                setExitFadeDuration(context.resources.getInteger(android.R.integer.config_shortAnimTime))

                addState(intArrayOf(android.R.attr.state_activated), bookmarkSelected)
                addState(intArrayOf(-android.R.attr.state_activated), bookmarkNormal)
            }
        }

        private fun createItem(context: Context, id: Int, @StringRes labelRes: Int, @StringRes contentDescriptionRes: Int, @StringRes tooltipRes: Int, @DrawableRes drawableRes: Int, colorway: String?): ToolbarItem {
            // The drawable is tinted through the colorway, then the strings are resolved in
            // buildItem; the bookmark item calls buildItem directly because its drawable is the
            // selector.
            val drawable = ColorwayPainter(colorway).resolveDrawable(context, drawableRes, ::getThemedDrawable)
            return buildItem(context, id, labelRes, contentDescriptionRes, tooltipRes, drawable)
        }

        private fun buildItem(context: Context, id: Int, @StringRes labelRes: Int, @StringRes contentDescriptionRes: Int,
                              @StringRes tooltipRes: Int, drawable: Drawable?): ToolbarItem {
            val label = context.getString(labelRes)
            val contentDescription = context.getString(contentDescriptionRes)
            val tooltip = context.getString(tooltipRes)
            // A null drawable throws NullPointerException here.
            return ToolbarItem(id, label, contentDescription, tooltip, drawable!!)
        }

        private fun getThemedDrawable(context: Context, drawableRes: Int, tint: Int) =
                themedDrawable(context, drawableRes, tint)

        // Child order follows this list: share, bookmarks, comments, text resize.
        fun getItems(context: Context, articleStyle: String): List<ToolbarItem> {
            // Bookmark uses buildItem so that its state selector is passed through unchanged.
            return listOf(
                    createItem(context,
                            id = R.id.article_detail_bottom_toolbar_share,
                            labelRes = R.string.article_bottom_toolbar_share_text,
                            contentDescriptionRes = R.string.article_bottom_toolbar_share_content_desc,
                            tooltipRes = R.string.article_bottom_toolbar_share_tooltip,
                            drawableRes = R.drawable.ic_bottom_toolbar_share,
                            colorway = articleStyle),

                    buildItem(context,
                            id = R.id.article_detail_bottom_toolbar_bookmarks,
                            labelRes = R.string.article_bottom_toolbar_bookmarks_text,
                            contentDescriptionRes = R.string.article_bottom_toolbar_bookmarks_content_desc,
                            tooltipRes = R.string.article_bottom_toolbar_bookmarks_tooltip,
                            drawable = createBookmarkSelector(context, articleStyle)),

                    createItem(context,
                            id = R.id.article_detail_bottom_toolbar_comments,
                            labelRes = R.string.article_bottom_toolbar_comments_text,
                            contentDescriptionRes = R.string.article_bottom_toolbar_comments_content_desc,
                            tooltipRes = R.string.article_bottom_toolbar_comments_tooltip,
                            drawableRes = R.drawable.ic_bottom_toolbar_comment,
                            colorway = articleStyle),

                    createItem(context,
                            id = R.id.article_detail_bottom_toolbar_text_resize,
                            labelRes = R.string.article_bottom_toolbar_text_resize_text,
                            contentDescriptionRes = R.string.article_bottom_toolbar_text_resize_content_desc,
                            tooltipRes = R.string.article_bottom_toolbar_text_resize_tooltip,
                            drawableRes = R.drawable.ic_bottom_toolbar_text_resize,
                            colorway = articleStyle)
            )
        }

        fun setBookmarkActivated(bottomToolbar: BottomToolbarView, activated: Boolean) {
            // Index 1 is the bookmark view by the order in getItems; with no children, getChildAt
            // returns null and this throws.
            bottomToolbar.getChildAt(1).isActivated = activated
        }

        fun setBookmarkVisible(bottomToolbar: BottomToolbarView, visible: Boolean) {
            // GONE removes the view from layout, so the remaining weighted items share its width;
            // the child indexes stay the same because the view is kept.
            bottomToolbar.getChildAt(1).visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun setCommentsVisible(bottomToolbar: BottomToolbarView, visible: Boolean) {
            // Index 2 is the comments view, counted by position and not by id.
            bottomToolbar.getChildAt(2).visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    init {
        orientation = HORIZONTAL
        // In night mode the background is the theme surface colour with an elevation overlay,
        // using the viewMargin dimension as the elevation; in day mode the background stays as it
        // came from the layout or the theme.
        if (context.isNightMode()) {
            val elevation = resources.getDimensionPixelSize(R.dimen.viewMargin).toFloat()
            setBackgroundColor(ElevationOverlayProvider(context).compositeOverlayWithThemeSurfaceColorIfNeeded(elevation))
        }
    }

    /**
     * The view is built, its clicks are mapped to the item id and recorded, and then it is added
     * with the weighted params.
     */
    private fun addItem(item: ToolbarItem, colorway: String) = createItemView(item, colorway)
            .also { itemClicks.add(it.clicks().map { _ -> item.id }) }
            .let { addView(it, createItemParams()) }

    /**
     * Zero width with weight 1 gives every item an equal share of the row, for example four items
     * at a quarter each.
     */
    private fun createItemParams() = LayoutParams(0, itemHeight).apply {
        weight = 1f
    }

    @SuppressLint("RestrictedApi")
    private fun createItemView(item: ToolbarItem, colorway: String): ToolbarItemView {
        val itemView = ToolbarItemView(context, null).apply {
            id = item.id
            // A null label throws here.
            setLabel(item.label!!)
            applyArticleStyle(item.drawable, colorway)
            contentDescription = item.contentDescription
            TooltipCompat.setTooltipText(this, item.tooltip)
        }

        return itemView
    }

    fun setItems(items: List<ToolbarItem>, articleStyle: String) {
        // Clearing the streams before the views keeps itemClicks in step with the children.
        itemClicks.clear()
        removeAllViews()
        items.forEach { addItem(it, articleStyle) }
    }

    val clicks: Observable<Int>
        get() = Observable.merge(itemClicks)
}
