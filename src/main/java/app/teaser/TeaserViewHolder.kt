/*
 * Binds an article teaser card through ArticlePresenter and turns its bookmark, comment, tag and
 * whole-card taps into throttled TeaserAdapterClick events. The click streams are subscribed once
 * in init and feed clickSubject, which bind replaces, so taps before the first bind are dropped.
 * Payload binds update only the comment count or read state, while full binds show the whole
 * article. A bookmark tap calls setBookmarked(false) until a main-thread timer calls
 * setBookmarked(true).
 */
package app.teaser

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import app.article.view.ArticlePresenter
import app.article.view.ArticleView
import app.common.DisposableUtils
import app.common.ViewUtils
import app.teaser.model.Article
import app.teaser.model.ViewClick as TeaserAdapterClick
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class TeaserViewHolder(view: View, val presenter: ArticlePresenter) : ItemViewHolder(view) {

  /**
   * Null until the first bind; the forward methods use safe calls, so events before then are
   * discarded.
   */
  var clickSubject: PublishSubject<TeaserAdapterClick>? = null
    private set

  /**
   * Cast on every access; throws if the holder's view is not an ArticleView.
   */
  private val teaserCard: ArticleView
    get() = itemView as ArticleView

  private var bookmarkDisposable: Disposable? = null

  init {
    // Runs once per holder, not per bind, so the listener and click subscriptions stay in place as
    // the holder is rebound.
    observeAttachState(view)
    subscribeClicks()
  }

  private fun bindItem(item: Article, payloads: List<Any>) {
    if (payloads.isNotEmpty()) {
      bindPayloads(item, payloads)
    } else {
      item.let {
        presenter.showArticle((it as Article.Teaser).article)
      }
    }
  }

  private fun bindPayloads(item: Article, payloads: List<Any>) {
    // Only the first payload is read and it must be a Bundle, otherwise ClassCastException; each
    // key is applied independently, so a Bundle with only payload_is_read leaves the comment count
    // unchanged.
    val bundle = payloads.first() as Bundle

    if (bundle.containsKey("payload_comments_count")) {
      bundle.getInt("payload_comments_count").let { teaserCard.showCommentsCount(it) }
    }
    if (bundle.containsKey("payload_is_read")) {
      bundle.getBoolean("payload_is_read").let { presenter.updateBookmark((item as Article.Teaser).article, it) }
    }
  }

  private fun observeAttachState(view: View) {
    view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
      override fun onViewAttachedToWindow(view: View?) {
        // Comment loading follows window attachment: refreshed on attach, stopped on detach.
        presenter.refreshComments()
      }

      override fun onViewDetachedFromWindow(view: View?) {
        presenter.stopLoadingComments()
      }
    })
  }

  @SuppressLint("CheckResult")
  private fun subscribeClicks() {
    observeBookmarkClicks().subscribe(this::forwardBookmarkClick)
    observeCommentClicks().subscribe(this::forwardCommentClick)
    observeTagClicks().subscribe(this::forwardTagClick)
    observeTeaserClicks().subscribe(this::forwardTeaserClick)
  }

  private fun observeBookmarkClicks(): Observable<TeaserAdapterClick> {
    // doOnNext sits before throttleFirst, so every tap, even one the 2000 ms window drops,
    // restarts the bookmark timer: taps at 0 and 1500 ms emit one click, and setBookmarked(true)
    // runs at about 3500 ms.
    return teaserCard.getBookmarkClicks()
        .doOnNext { disableBookmarksDuringThrottle() }
        .throttleFirst(BOOKMARKS_THROTTLE_MILLIS, TimeUnit.MILLISECONDS)
        .map { TeaserAdapterClick.Bookmark(itemView, adapterPosition) }
  }

  /**
   * Tag, comment and whole-card taps use the 1000 ms throttle, letting only the first tap in each
   * window through; adapterPosition is read when a tap passes, not at bind time.
   */
  private fun observeTagClicks(): Observable<TeaserAdapterClick> {
    return teaserCard.getTagClicks()
        .throttleFirst(THROTTLE_MILLIS, TimeUnit.MILLISECONDS)
        .map { TeaserAdapterClick.Tag(itemView, adapterPosition) }
  }

  private fun observeCommentClicks(): Observable<TeaserAdapterClick> {
    return teaserCard.getCommentsClicks()
        .throttleFirst(THROTTLE_MILLIS, TimeUnit.MILLISECONDS)
        .map { TeaserAdapterClick.Comment(itemView, adapterPosition) }
  }

  private fun observeTeaserClicks(): Observable<TeaserAdapterClick> {
    return itemView.clicks()
        .throttleFirst(THROTTLE_MILLIS, TimeUnit.MILLISECONDS)
        .map { TeaserAdapterClick.Teaser(itemView, adapterPosition) }
  }

  private fun forwardBookmarkClick(e: TeaserAdapterClick) {
    clickSubject?.onNext(e)
  }

  private fun forwardCommentClick(e: TeaserAdapterClick) {
    clickSubject?.onNext(e)

  }

  private fun forwardTagClick(e: TeaserAdapterClick) {
    clickSubject?.onNext(e)

  }

  private fun forwardTeaserClick(e: TeaserAdapterClick) {
    clickSubject?.onNext(e)
  }

  // Turns the bookmark button off and back on once the bookmark throttle window has passed.
  private fun disableBookmarksDuringThrottle() {
    val teaserCard = teaserCard
    // Disposing the earlier timer stops an older delay from calling setBookmarked(true) before the
    // new window ends.
    DisposableUtils.dispose(bookmarkDisposable)
    bookmarkDisposable = createBookmarkThrottle()
        .doOnSubscribe { disableBookmarkOnStart(teaserCard, it) }
        .subscribe { enableBookmarkAfterThrottle(teaserCard) }

  }

  private fun disableBookmarkOnStart(teaserCard: ArticleView, disposable: Disposable) {
    teaserCard.setBookmarked(false)
  }

  private fun enableBookmarkAfterThrottle(teaserCard: ArticleView) {
    // Leaves the card as is if the host activity is finishing when the delay ends.
    val activity = ViewUtils.getActivity(itemView)!!
    if (!activity.isFinishing) {
      teaserCard.setBookmarked(true)
    }
  }

  private fun createBookmarkThrottle(): Completable {
    // delay runs on RxJava's computation scheduler by default, so observeOn moves completion back
    // to the main thread before the view is touched.
    return Completable.complete()
        .delay(BOOKMARKS_THROTTLE_MILLIS, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
  }

  override fun bind(item: Article, position: Int, payloads: List<Any>, clicks: PublishSubject<TeaserAdapterClick>) {
    // Replaced on every bind, so taps on a rebound holder go to the subject from its latest bind.
    clickSubject = clicks
    bindItem(item, payloads)
  }

  companion object {
    private const val THROTTLE_MILLIS = 1000L
    /**
     * Used both as the bookmark tap throttle window and as the delay before setBookmarked(true).
     */
    private const val BOOKMARKS_THROTTLE_MILLIS = 2000L
  }
}
