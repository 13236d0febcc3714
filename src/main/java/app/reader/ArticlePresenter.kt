/*
 * Contract for presenting an article: content, loading, errors, links, plus start and stop.
 */
package app.reader

import com.jaltevio.model.ArticleUi

interface ArticlePresenter {

    fun showArticle(articleUi: ArticleUi)

    fun showLoading()

    fun hideLoading()

    fun openUrl(url: String)

    fun showError(errorToShow: ArticleLoadError)

    fun start()

    fun stop()
}
