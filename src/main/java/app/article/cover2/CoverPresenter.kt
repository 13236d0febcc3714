package app.article.cover2

import android.content.Context
import android.text.TextUtils
import android.webkit.URLUtil
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.article.cover.CoverContentView
import app.ui.corners.CornersType
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

/**
 * Cover template method.
 *
 * <p>
 *     Subclasses provide the cover source by content type.
 * </p>
 *
 * @see CoverContentView
 */
abstract class CoverPresenter(val context: Context, private val config: CoverConfig) {

    /**
     * Set only through bind; every getter below reads these, so bind must run before any getter is
     * used.
     */
    var article: ArticleUi? = null
        private set
    var content: Content? = null
        private set

    /**
     * Bind article and content to view.
     *
     * @param view the view package
     * @param article the article model
     * @param content the content model
     */
    open fun bind(view: CoverContentView, article: ArticleUi?, content: Content?) {
        // Both fields are stored before bindAll so that each bind step reads the new article and
        // content, not the previous ones.
        this.article = article
        this.content = content
        bindAll(view)
    }

    /**
     * Bind overlay icon with its tooltip and content description.
     */
    private fun bindPageCount(view: CoverContentView) {
        @DrawableRes val image = imageRes

        // A resource id of 0 or less means the subclass has no overlay icon, as PlainImageCover
        // returns.
        if (image <= 0) {
            view.hideSecondaryImage()
        } else {
            @StringRes val tooltip = tooltipRes
            @StringRes val desc = descRes
            view.showIconWithDescription(image, tooltip, desc)
        }
    }

    /**
     * Show placeholder, or image URL and description, as needed.
     *
     * @see .isPlaceholderNeeded
     * @see .imageUrl
     * @see .description
     */
    private fun bindSource(view: CoverContentView) {
        // A placeholder replaces the source whenever the poster is off, or when both image URL and
        // description are empty.
        if (isPlaceholderNeeded) {
            view.showPlaceholder()
        } else {
            view.showSource(imageUrl, description)
        }
    }

    /**
     * Enable or disable loading content on demand.
     *
     * @see CoverConfig.isLazyLoad
     */
    private fun bindControls(view: CoverContentView) {
        if (config.isLazyLoad) {
            view.enableLazyLoad()
        } else {
            view.disableLazyLoad()
        }
    }

    /**
     * Bind all views.
     *
     * @param view the view package
     *
     * @see .bindCover
     * @see .bindControls
     */
    private fun bindAll(view: CoverContentView) {
        // bindSource runs before bindCover, so a subclass cover set later in bindCover is the last
        // to be bound.
        bindSource(view)
        bindPageCount(view)
        bindCover(view)
        bindControls(view)
    }

    /**
     * Parsed as !isShowPoster || (empty URL && empty description), since && binds tighter than ||.
     * With isShowPoster false this is always true and imageUrl is never read.
     */
    val isPlaceholderNeeded: Boolean
        get() = !config.isShowPoster || TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(description)

    /**
     * Bind cover image view.
     *
     * @param view the view package
     */
    protected open fun bindCover(view: CoverContentView) {
        // The old cover is cleared first so that a reused view never shows the previous article's
        // image while the new one loads.
        view.removeCoverOverlay()

        val url = videoUrl

        // The URL must be non-empty and valid; otherwise an empty cover with the same corner style
        // is shown.
        if (!TextUtils.isEmpty(url) && URLUtil.isValidUrl(url)) {
            // Width and height fall back to 0 without content.
            view.loadImage(url, if (content == null) 0 else width, if (content != null) height else 0, scaleType)
        } else {
            view.showLogoPlaceholder(scaleType)
        }
    }

    /**
     * Null if content is null, so a cover bound without content falls back to the placeholder check.
     */
    private val description: String?
        get() = content?.caption

    /**
     * Hidden widgets or a placeholder round all corners; otherwise only the top corners are
     * rounded.
     */
    protected val scaleType: CornersType
        get() = if (config.isHidden || isPlaceholderNeeded) {
            CornersType.AllCorners
        } else {
            CornersType.TopCorners
        }

    /**
     * Throws if content or its width is null.
     */
    val width: Int
        get() = content!!.imageWidth!!

    /**
     * Throws if content or its height is null.
     */
    val height: Int
        get() = content!!.imageHeight!!

    @get:DrawableRes
    protected abstract val imageRes: Int

    @get:StringRes
    protected abstract val descRes: Int

    @get:StringRes
    protected abstract val tooltipRes: Int

    /**
     * Get cover image URL.
     *
     * @return image URL or file path
     */
    abstract val imageUrl: String?

    /**
     * Get cover video URL or file path, but may be null.
     *
     * @return video URL or file path
     */
    abstract val videoUrl: String?

    class CoverConfig
    /**
     * @param isLazyLoad Indicate whether content is loaded on demand
     * @param isShowPoster Indicate whether to show the poster
     * @param isHidden Indicate whether widgets are hidden
     */
    (
            /**
             * Indicate whether content is loaded on demand
             */
            val isLazyLoad: Boolean,
            /**
             * Indicate whether to show the poster
             */
            val isShowPoster: Boolean,
            /**
             * Indicate whether widgets are hidden
             */
            val isHidden: Boolean
    )

    /**
     * CoverPresenter configuration factory
     */
    companion object CoverConfigFactory {
        /**
         * Default config of plain image covers.
         */
        val videoConfig = CoverConfig(
                isLazyLoad = false,
                isShowPoster = true,
                isHidden = false
        )

        /**
         * Config without poster.
         */
        val plainConfig = CoverConfig(
                isLazyLoad = false,
                isShowPoster = false,
                isHidden = false
        )

        /**
         * Config of gallery covers.
         */
        val imageConfig = CoverConfig(
                isLazyLoad = false,
                isShowPoster = true,
                isHidden = false
        )

        /**
         * Config of video covers.
         */
        val galleryConfig = CoverConfig(
                isLazyLoad = false,
                isShowPoster = true,
                isHidden = false
        )
    }
}
