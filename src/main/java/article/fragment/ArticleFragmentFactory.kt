/*
 * Holds one process-wide Config, set through init, and builds comments fragments for an article.
 * It also creates a single shared cached comment-count source lazily on first access.
 */
package article.fragment

import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.Fragment
import app.comments.CommentCountSource
import app.comments2.CommentsApiProvider
import app.comments3.CommentsFragment
import app.common.SchedulerTransformers
import io.reactivex.Observable
import okhttp3.OkHttpClient

object ArticleFragmentFactory {
  data class Config(
    val context: Context,
    val isDebug: Boolean,
    val schedulerProvider: SchedulerTransformers,
    val getAccessToken: () -> String,
    val onLogout: () -> Unit,
    val onLoggedObservable: Observable<Unit>,
    val okHttpClient: OkHttpClient)

  /**
   * Reading config before init has run throws UninitializedPropertyAccessException.
   */
  @SuppressLint("StaticFieldLeak")
  lateinit var config: Config
  /**
   * Kotlin's default lazy is synchronized, so the source is built once on the first read of
   * analytics, even when first reads race.
   */
  private val analyticsLazy = lazy {
    CommentCountSource.CachedCommentCountSource(CommentsApiProvider().createCommentsApi())
  }
  val analytics: CommentCountSource.CachedCommentCountSource
    get() = analyticsLazy.value

  @JvmStatic
  fun createFragment(articleId: String, articleUrl: String): Fragment {
    return CommentsFragment.newInstance(articleId, articleUrl)
  }

  @JvmStatic
  fun init(config: Config) {
    this.config = config
  }
}
