/*
 * Shows a grid of teaser cards for the articles that follow the current one, and posts an event
 * when a card is tapped. Construction reads the row and column counts from resources, builds that
 * many empty teaser views in the grid, then builds the mapper that turns an article into teaser
 * content. setArticles pairs the first N grid children with N articles, hides children from
 * position N onward, binds a click handler to each filled card and shows its content. Every Rx
 * subscription, including the click handlers, goes into one bag owned by this view.
 */
package app.footer

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.gridlayout.widget.GridLayout

import app.article.view.ArticleUiMapper
import app.article.view.TeaserView
import app.article.view.TeaserViewFactory
import app.common.ResultOptional
import disposables.DisposableBag
import timeformat.TimeFormatter
import app.viewbinding.ArticleFooterBinding

import com.jakewharton.rxbinding3.view.clicks
import com.solrodor.library.ObjectGraph
import com.solrodor.news.ui.event.NextArticlesClickedEvent
import com.jaltevio.leedslive.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.shared.FlavorConfig
import com.jaltevio.shared.MainThreadDispatcher

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import timber.log.Timber

class FooterTeaserView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), FooterView {

    /**
     * Read once at construction, together with rowCount; their product fixes how many teaser views
     * are built.
     */
    private val columnCount: Int =  context.resources.getInteger(R.integer.article_footer_columns)
    private val rowCount: Int =  context.resources.getInteger(R.integer.article_footer_rows)
    /**
     * Upper bound on articles accepted by setArticles and the start of the hidden range; init sets
     * it to rows times columns, e.g. 2 rows by 2 columns gives 4.
     */
    private var teaserCardsCount: Int = 0
    private val disposables = DisposableBag()

    /**
     * Pairs a grid child with the article it should show; a null article makes render hide the
     * card instead of binding it.
     */
    class TeaserCard(val teaserArticleView: TeaserView, val articleUi: ArticleUi?)

    companion object TeaserVisibility {

        private fun hideView(view: View?) {
            setGone(view)
        }

        private fun showView(view: View?) {
            setVisible(view)
        }

        private fun setGone(view: View?){
            view?.visibility = View.GONE
        }

        private fun setVisible(view: View?){
            view?.visibility = View.VISIBLE
        }

    }

    /**
     * Assigned in the first init block, which runs before objectGraph and layoutState are
     * initialised, because Kotlin runs property initialisers and init blocks in source order.
     */
    var binding: ArticleFooterBinding

    /**
     * A list longer than teaserCardsCount throws IllegalArgumentException, and a shorter one first
     * hides the trailing cards. If the grid has no children, the method returns after that hiding
     * step and binds nothing.
     */
    override fun setArticles(footerArticles: List<ArticleUi>) {
        if (footerArticles.size > teaserCardsCount) {
            throw IllegalArgumentException("Dumb developer gave me too many articles: ${footerArticles.size}")
        }
        if (footerArticles.size < teaserCardsCount) {
            Timber.i("That's ok, we're just gotta hide a few teaser cards.")
            hideUnusedTeasers(footerArticles)
        }
        if (binding.glFooterTeasers.childCount == 0) {
            Timber.i("We have no views! #fillFooter probably failed, so let's pretend we don't exist")
            return
        }
        // Observable.range with no scheduler emits synchronously, so every card is bound and
        // rendered before this method returns, and card i always gets article i.
        val teaserCardAdditionDisposable = Observable.range(0, footerArticles.size)
            .map { index -> createTeaserCardAndArticleUi(footerArticles, index) }
            .subscribe(
                { card -> render(card) },
                { throwable -> Timber.e(throwable) }
            )
        addDisposable(teaserCardAdditionDisposable)
    }

    init {
        binding = ArticleFooterBinding.inflate(LayoutInflater.from(context), this)
        orientation = LinearLayoutCompat.VERTICAL
        layoutParams = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        )

        binding.glFooterTeasers.useDefaultMargins = true
        binding.glFooterTeasers.columnCount = columnCount
        binding.glFooterTeasers.rowCount = rowCount

        // Must be set before createFooterTeasers, which builds exactly this many views.
        teaserCardsCount = rowCount * columnCount

        createFooterTeasers()
    }

    /**
     * Hides the view itself and both of its children, so show restores the same three.
     */
    override fun hide() {
        hideView(this)
        hideView(binding.titleLabel)
        hideView(binding.glFooterTeasers)
    }

    override fun show() {
        showView(this)
        showView(binding.titleLabel)
        showView(binding.glFooterTeasers)
    }

    override fun getTeaserCardsCount(): Int {
        return  teaserCardsCount
    }

    /**
     * Changes only the count that setArticles checks and hideUnusedTeasers starts from; it neither
     * adds nor removes grid children.
     */
    fun setTeaserCardsCount(teaserCardsCount: Int) {
        this.teaserCardsCount = teaserCardsCount
    }

    /**
     * Weight 1 on both specs with zero width lets the grid split its width equally among columns,
     * and FILL_HORIZONTAL stretches each card across its cell.
     */
    private fun addCardToContainer(teaserView: TeaserView) {
        val params = GridLayout.LayoutParams()
        params.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
        params.width = 0
        params.setGravity(Gravity.FILL_HORIZONTAL)
        binding.glFooterTeasers.addView(teaserView, params)
    }

    /**
     * Runs synchronously during init and appends the views in order, so child index matches the
     * article index used later by createTeaserCardAndArticleUi.
     */
    private fun createFooterTeasers(){
        val footerDisposable = Observable.range(0, teaserCardsCount)
                .map { TeaserViewFactory.createSubtitleFlaggedTeaser(context) }
                .subscribe(
                        { teaserView: TeaserView -> addCardToContainer(teaserView) },
                        { throwable: Throwable -> Timber.e(throwable) }
                )
        addDisposable(footerDisposable)
    }

    /**
     * Visits teaserCardsCount positions starting at the article count, e.g. 2 articles with 4
     * cards visits positions 2 to 5. hideTeaserCard hides a child only when the optional reports
     * it as present.
     */
    private fun hideUnusedTeasers(footerArticles: List<ArticleUi>) {
        val footerDisposable = Observable.range(footerArticles.size, teaserCardsCount)
                .map { i -> ResultOptional.create(binding.glFooterTeasers.getChildAt(i)) }
                .subscribe{ teaserView -> hideTeaserCard(teaserView) }
        addDisposable(footerDisposable)
    }

    private fun hideTeaserCard(teaserView: ResultOptional<View>) {
        if (teaserView.isPresent) {
            val teaserCard: View = teaserView.get()
            hideView(teaserCard)
        }
    }

    /**
     * Each call adds another subscription to the bag. A click emits the bound article's articleId.
     */
    private fun bindTeaserClicks(teaserArticleView: TeaserView, articleUi: ArticleUi) {
        val cardClickDisposable = teaserArticleView.clicks()
                .map{ articleUi.articleId }
                .subscribe{ articleId -> onTeaserClicked(articleId) }
        addDisposable(cardClickDisposable)
    }

    /**
     * Posts through the main-thread dispatcher, so listeners receive the tapped article's id
     * wrapped in a NextArticlesClickedEvent.
     */
    private fun onTeaserClicked(articleId: String) {
        MainThreadDispatcher.INSTANCE.dispatcher.post(NextArticlesClickedEvent(articleId))
    }

    /**
     * Makes the card visible before binding clicks and content; layoutState maps the article to
     * the form the teaser displays.
     */
    private fun render(card: TeaserCard) {

        val teaserView: TeaserView = card.teaserArticleView
        val articleUi = card.articleUi

        if (articleUi == null) {
            hideView(teaserView)
        } else {
            showView(teaserView)
            bindTeaserClicks(teaserView, articleUi)
            teaserView.showArticle(layoutState.map(articleUi))
        }
    }

    private fun addDisposable(disposable: Disposable?) {
        disposables.add(disposable)
    }

    /**
     * Casts the child at index to TeaserView, so a missing child or a child of another type makes
     * the cast fail; that error reaches setArticles' error handler, which logs it and binds no
     * further cards.
     */
    private fun createTeaserCardAndArticleUi(articles: List<ArticleUi>, index: Int): TeaserCard {
        val teaserCard = binding.glFooterTeasers.getChildAt(index) as TeaserView
        val articleUi = articles[index]
        return TeaserCard(teaserCard, articleUi)
    }

    private val objectGraph = ObjectGraph()
    private val layoutState: ArticleUiMapper
    /**
     * Runs after the first init block, so layoutState is ready only once construction ends;
     * render, its only reader here, is called later from setArticles.
     */
    init {
        val flavorConfig = objectGraph.get(FlavorConfig::class.java)
        val timeFormatter = objectGraph.get(TimeFormatter::class.java)
        layoutState = ArticleUiMapper.DefaultArticleUiMapper(
                flavorConfig.isLoggingEnabled(),
                flavorConfig.isDebug(),
                false,
                this.resources.getBoolean(R.bool.is_tablet),
                timeFormatter::getTeaserDate
        )
    }
}
