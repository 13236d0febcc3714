/*
 * Adds the pager operations the presenter needs on top of ArticleDetailView2: installing the
 * adapter and listener, and reading and setting the page.
 */
package app.article.pager

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.reader.ArticleDetailView2

public interface ArticlePagerView : ArticleDetailView2 {
    fun addPageChangeListener(pageChangeListener: ViewPager.OnPageChangeListener)

    fun getCurrentItem(): Int

    fun setAdapter(pagerAdapter: PagerAdapter)

    fun setCurrentItem(position: Int)
}
