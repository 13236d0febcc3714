/*
 * Tells DiffUtil how two Article lists differ: teasers match by article id and other items by
 * equals, and matched teasers count as unchanged only when title, resolved view type, comment
 * count and read state agree.
 */
package app.teaser

import androidx.recyclerview.widget.DiffUtil
import app.teaser.model.Article
import teaser.TeaserAdapterContract

class TeaserDiffCallback(
    private val oldList: List<Article>,
    private val newList: List<Article>,
    private val teaserAdapterDelegate: TeaserAdapterContract
) : DiffUtil.Callback() {

  override fun getOldListSize(): Int {
    return oldList.size
  }

  override fun getNewListSize(): Int {
    return newList.size
  }

  override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    val oldItem = oldList[oldItemPosition]
    val newItem = newList[newItemPosition]
    // Any pair involving a non-teaser, such as an ad, is always reported as changed, so it is
    // rebound on every diff.
    if (oldItem !is Article.Teaser || newItem !is Article.Teaser) {
      return false
    }
    return areArticlesEqual(oldItem, newItem, oldItemPosition, newItemPosition)
  }

  private fun areArticlesEqual(oldItem: Article.Teaser, newItem: Article.Teaser, oldItemPosition: Int, newItemPosition: Int): Boolean {
    val oldArticle = oldItem.article
    val newArticle = newItem.article

    // View type is resolved at each item's own position, so a teaser that moves to a position with
    // another view type is reported changed; a comment count going from 3 to 4 alone also returns
    // false.
    return oldArticle.title == newArticle.title
        && teaserAdapterDelegate.resolveViewType(oldItem, oldItemPosition) == teaserAdapterDelegate.resolveViewType(newItem, newItemPosition)
        && oldArticle.commentsCount == newArticle.commentsCount
        && oldArticle.isRead == newArticle.isRead
  }

  override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    val oldItem = oldList[oldItemPosition]
    val newItem = newList[newItemPosition]
    return if (oldItem is Article.Teaser && newItem is Article.Teaser) {
      oldItem.article.id == newItem.article.id
    } else {
      oldItem == newItem
    }
  }
}
