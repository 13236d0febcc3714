package advert

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import app.analytics.Tracker2
import app.teaser.model.Article
import app.teaser.model.ArticleItem
import com.jaltevio.model.Tag
import io.reactivex.Observable
import loading.LoadingContract
import sso.SsoAccount
import teaser.TeaserAdapterContract

/**
 * View contract the teaser presenter drives, including list, loading and advert display.
 */
interface TeaserListView : TeaserView.TeaserViewCallbacks, LoadingContract.LoadingView {

    fun showLoadingView()
    fun showRecyclerView()

    //region RecyclerView interaction
    fun setAdapterListener(listener: DiffUtil.DiffResult?)
    /**
     * Callers pass the item so the view can insert it at position and notify the adapter.
     */
    fun notifyItemInserted(position: Int, item: Any?)
    fun notifyItemChanged(position: Int, item: Any?)
    //endregion

    //region RecyclerView accesssors for the presenter
    fun getTeaserItems(): List<Article>
    /**
     * Replaces the whole list; getTeaserItems returns what the presenter reads back before
     * merging.
     */
    fun setTeaserItems(list: List<Article>)
    fun showNoNetworkView()
    //endregion

    fun observeRefresh(): Observable<ArticleItem>

    fun setRefreshing(isRefreshing: Boolean)
    fun showError()
    fun onArticleClicked(sharedElement: View, position: Int, title: String, itemHref: String)
    fun onLinkClicked(sharedElement: View, itemHref: String)
    fun onTagClicked(view: View, tag: Tag)
    /**
     * Presenter should check this before pushing items to the view.
     */
    fun isReady(): Boolean
    val teaserAdapterDelegate: TeaserAdapterContract

    fun setVisible(visible: Boolean)

    /** True once the list has been shown, so the share of it scrolled through can be reported. */
    fun isPercentageTracked(): Boolean

    /** How many items of the list have been shown so far. */
    fun getLastVisiblePosition(): Int

    fun showUnknownErrorView()
    fun showAdvert(ssoEvents: Tracker2.SsoEvents, advertItem: ArticleItem, ssoAccount: SsoAccount)
}
