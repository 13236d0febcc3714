/*
 * Lets the presenter fill, show, hide and size the next-articles footer.
 */
package app.footer

import com.jaltevio.model.ArticleUi

interface FooterView {
    fun setArticles(articles: List<ArticleUi>)
    fun hide();
    fun show();
    fun getTeaserCardsCount(): Int
}
