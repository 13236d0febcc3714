package teaser

import android.view.ViewGroup
import app.teaser.ItemViewHolder
import app.teaser.model.Article

/**
 * Interface upon which [TeaserAdapter2] delegates to.
 */
interface TeaserAdapterContract {

    /**
     * @param position adapter position (not original position!)
     * @return the recycler view item view type
     */
    fun getItemViewType(teaserItem: Article, position: Int): Int

    fun resolveViewType(teaserItem: Article, position: Int): Int
    fun updateItems(teaserItems: List<Article>)
    /**
     * Called only for view types the adapter does not build itself; adverts and empty spacing
     * never reach it.
     */
    fun createItemViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder
}
