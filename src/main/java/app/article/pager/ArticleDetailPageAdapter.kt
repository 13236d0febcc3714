/*
 * Backs the article ViewPager with an in-memory list of articles and creates one
 * ArticleDetailFragment per page with the taco key fixed at construction. setArticles replaces the
 * whole list, and the caller then calls notifyDataSetChanged.
 */
package app.article.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import app.article.detail.ArticleDetailFragment
import com.jaltevio.model.ArticleUi
import app.pager.CacheableFragmentStatePagerAdapter

public class ArticleDetailPageAdapter(fm: FragmentManager?, currentTacoKey: String) : CacheableFragmentStatePagerAdapter(fm) {
    private val articles = mutableListOf<ArticleUi>()
    private val tacoKey: String = currentTacoKey

    override fun getCount(): Int = articles.size

    override fun getItem(position: Int): Fragment {
        // Throws for an index outside 0 until count, so the pager must only request pages it was
        // told exist.
        return ArticleDetailFragment.newInstance(getArticle(position) ?: throw IllegalArgumentException("article doesn't exist on position[" + position + "]"), tacoKey)
    }

    public fun getArticle(i: Int): ArticleUi? {
        if (isValidPosition(i)) {
            return articles.get(i)
        } else {
            return null
        }

    }

    /**
     * Every page is reported as unchanged, so after notifyDataSetChanged the pager keeps existing
     * page fragments in place instead of recreating them.
     */
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_UNCHANGED
    }

    public fun indexOfArticle(articleClickedId: String): Int {
        // Returns -1 when no article has the given id.
        return articles.indexOfFirst { articleClickedId.equals(it.articleId) }
    }

    public fun isValidPosition(i: Int): Boolean = i >= 0 && i < getCount()

    public fun setArticles(articles: List<ArticleUi>) {
        this.articles.clear()
        this.articles.addAll(articles)
    }
}
