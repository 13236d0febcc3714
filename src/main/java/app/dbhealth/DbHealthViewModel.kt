/*
 * Collects row counts and maintenance timestamps from the app's databases into a labelled list for
 * a diagnostics screen, and can email that list as indented JSON. getRows builds the list inside a
 * Single, so every helper query runs only when the Single is subscribed, on whatever scheduler the
 * caller picks. The caller then passes the same rows back to sendRowsByEmail. Rows with only a
 * title act as section headers. The unselected-topic figures are recomputed from the onboarding
 * and topic helpers on each read, with no state kept between calls.
 */
package app.dbhealth

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.ViewModel
import com.solrodor.news.bookmarks.data.BookmarksDao
import app.common.EmailIntents
import article.cache.ArticleCache2 as ArticleProcessingCacheHelper
import com.solrodor.library.data.clean_db.CleanDbStats
import com.jaltevio.database.MirrorDatabaseHelper
import com.jaltevio.database.dbhelper.AuthorHelper
import com.jaltevio.database.dbhelper.ContentTypeHelper
import com.jaltevio.database.dbhelper.GalleryImageContentTypeHelper
import com.jaltevio.database.dbhelper.OnboardingHelper
import com.jaltevio.database.dbhelper.PhotoGalleryContentTypeHelper
import com.jaltevio.database.dbhelper.TacoHelper
import com.jaltevio.database.dbhelper.articles.ArticleHelper
import com.jaltevio.leedslive.R
import com.jaltevio.model.Taco
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.reactivex.Single
import java.text.DateFormat
import java.util.Date

class DbHealthViewModel(
        private val databaseHelper: MirrorDatabaseHelper,
        private val tacoHelper: TacoHelper,
        private val onboardingHelper: OnboardingHelper,
        private val articleHelper: ArticleHelper,
        private val contentTypeHelper: ContentTypeHelper,
        private val photoGalleryContentTypeHelper: PhotoGalleryContentTypeHelper,
        private val galleryImageContentTypeHelper: GalleryImageContentTypeHelper,
        private val authorHelper: AuthorHelper,
        private val bookmarksDao: BookmarksDao,
        private val cleanDbStats: CleanDbStats,
        private val moshi: Moshi) : ViewModel() {

    /**
     * Built on first use, so no Moshi adapter is created unless rows are emailed; the
     * parameterized type lets Moshi serialize a List of Row, and indent gives two-space
     * pretty-printed JSON.
     */
    private val rowsJsonAdapter: JsonAdapter<List<DbHealthViewModel.Row>> by lazy {
        moshi.adapter<List<DbHealthViewModel.Row>>(Types.newParameterizedType(List::class.java, DbHealthViewModel.Row::class.java)).indent("  ")
    }

    /**
     * A null value is how header rows are told apart from data rows.
     */
    data class Row(val title: String, val value: String? = null)

    /**
     * The helper calls run in list order inside fromCallable, so an exception from any one of them
     * reaches the subscriber as an error instead of being thrown to the caller, and no partial
     * list is emitted.
     */
    fun getRows(): Single<List<Row>> {
        return Single.fromCallable { listOf(
                Row("Clean DB"),
                Row("Last attempt", getFormattedTimestamp(cleanDbStats.lastAttempt)),
                Row("Last success", getFormattedTimestamp(cleanDbStats.lastSuccess)),

                Row("MirrorDatabase.db"),
                Row("topics", tacoHelper.countAllTopics().toString()),
                Row("onboarding", onboardingHelper.count().toString()),
                Row("article_content_type", articleHelper.getLatestRowId().toString()),
                Row("content_type", contentTypeHelper.countAll().toString()),
                Row("photo_gallery_content_type", photoGalleryContentTypeHelper.count().toString()),
                Row("gallery_image_content_type", galleryImageContentTypeHelper.count().toString()),
                Row("article_processing_cache_v2", ArticleProcessingCacheHelper.count(getDatabase()).toString()),
                Row("author_table", authorHelper.countAll().toString()),

                Row("bookmarks.db"),
                Row("bookmarks", bookmarksDao.count().toString()),

                Row("Others"),
                Row("dirty articles", articleHelper.getTimestamp().toString()),
                Row("articles from unselected topics", countArticlesFromUnselectedTopics().toString()),
                Row("unselected author topics", tacoHelper.countSelectedAuthorTopics().toString()),
                Row("author topics without id", tacoHelper.countNullAuthorTopics().toString()),
                Row("unselected authors", authorHelper.countUnfollowed().toString()),
                Row("authors without id", authorHelper.countUnidentified().toString()),
                Row("unselected tag topics", tacoHelper.countSelectedTagTopics().toString())
        )
        }
    }

    /**
     * The JSON is built on the calling thread from whatever rows are passed in, normally the list
     * emitted by getRows.
     */
    fun sendRowsByEmail(context: Context, items: List<DbHealthViewModel.Row>) {
        val emailContent = rowsJsonAdapter.toJson(items)
        sendEmail(context, emailContent)
    }

    private fun sendEmail(context: Context, emailContent: String) {
        val appName = context.resources.getString(R.string.app_name)
        // The subject is the app name resource with a fixed suffix.
        val emailTitle = "$appName - DB Health"
        EmailIntents.sendEmail(context, emailTitle, emailContent)
    }

    /**
     * Sums, for each unselected topic, the value articleHelper.findRowId returns for its key; a
     * null key makes !! throw, which fails the whole getRows Single, and no unselected topics
     * gives 0.
     */
    private fun countArticlesFromUnselectedTopics(): Long = unselectedTopics.map { articleHelper.findRowId(it.key!!) }.sum()

    private fun getDatabase(): SQLiteDatabase = databaseHelper.readableDatabase

    /**
     * Recomputed on every read, so each call queries the helpers again.
     */
    private val unselectedTopics: List<Taco>
        get() {

            // Without onboarding data there is nothing to compare against, so the caller's sum
            // becomes zero.
            val onboarding = onboardingHelper.onBoarding ?: return emptyList()
            val allTopics: List<List<Taco>> = tacoHelper.getOnBoardingTacos(onboarding)
            val selectedTopics: List<Taco> = tacoHelper.selectedTacos
            val flattenedTopics: List<Taco> = allTopics.flatten()

            // Filtering relies on Taco equality and keeps duplicates: groups [[A,B],[B,C]] with
            // selected [B] give [A,C], while [[A],[A]] with nothing selected gives [A,A], counted
            // twice.
            return (flattenedTopics.filter { !selectedTopics.contains(it) })
        }

    private fun getFormattedTimestamp(timestamp: Long): String {
        // Zero or a negative value means the stats never recorded that event.
        if (timestamp <= 0) return "Never"
        // Uses the default date and time styles with the device locale and time zone, reading the
        // timestamp as milliseconds since the epoch.
        val dateTime = DateFormat.getDateTimeInstance()
        val date = Date(timestamp)
        return dateTime.format(date)
    }
}
