package teaser

import android.view.ViewGroup
import model.Article
import app.teaser.ItemViewHolder

interface TeaserAdapterContract {

    /**
     * Returns the type the adapter inflates, which may collapse resolved types.
     */
    fun getItemViewType(teaserItem: Article, position: Int) : Int
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : ItemViewHolder
    fun updateItems(teaserItems: List<Article>)
    /**
     * Result is cached per position until updateItems.
     */
    fun resolveViewType(teaserItem: Article, position: Int): Int
}
