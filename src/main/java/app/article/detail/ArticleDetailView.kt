/*
 * Contract the presenter uses to reach the screen: the host activity, loaded-state checks, the
 * advert count for tracking, and switching between native contents, the web view and raw HTML.
 */
package app.article.detail

import android.app.Activity
import com.jaltevio.model.Content
import loading.LoadingContract

interface ArticleDetailView : LoadingContract.LoadingView {
    fun getActivity(): Activity?

    fun getHostActivity(): Activity?

    fun getContent(): Content?

    fun isContentLoaded(): Boolean

    fun getAdvertCount(): Int

    fun isVisibleToUser(): Boolean

    fun showWebView()

    fun showContents(contents: List<Content>)

    fun isFeatureEnabled(feature: Int): Boolean

    fun loadHtml(content: String)

    fun canHandleResult(result: Int): Boolean

    fun retryLoading()
}
