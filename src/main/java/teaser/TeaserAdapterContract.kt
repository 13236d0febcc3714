package teaser

import android.view.ViewGroup
import app.teaser.model.Article
import app.teaser.ItemViewHolder

/**
 * Interface upon which [TeaserAdapter2] delegates to.
 */
interface TeaserAdapterContract {

    /**
     * Returns the number of grid spans the item takes, which may collapse resolved types.
     *
     * @param position adapter position (not original position!)
     * @return the span size of the item in the grid
     */
    fun getSpanSize(teaserItem: Article, position: Int) : Int
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : ItemViewHolder
    fun updateItems(teaserItems: List<Article>)
    /**
     * Result is cached per position until updateItems.
     */
    fun resolveViewType(teaserItem: Article, position: Int): Int
    /**
     * Called only for view types the adapter does not build itself; adverts and empty spacing
     * never reach it.
     */
    fun createItemViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        onCreateViewHolder(parent, viewType)
}
