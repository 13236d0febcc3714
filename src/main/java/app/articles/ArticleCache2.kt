/*
 * Caches articles in the SQLite table article_content_type, turning remote ArticleMetadata into
 * rows and rows back into ArticleUi objects. Each row belongs to one topic key stored as
 * article_subcategory, and a dirty column splits rows into two sets: insertArticle and
 * deleteArticle write 0, while saveFlags and updateArticle write 1. Most readers return only dirty
 * 0 rows, while filterIds, getContentTypes, getTimestamp and countRows work on dirty 1 rows. Every
 * ArticleUi is built by buildArticleUi, which rebuilds authors from comma-joined columns and tags
 * from JSON written by the same Moshi adapter, and derives the owner URL and displayed article id.
 */
package app.articles

import android.annotation.SuppressLint
import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.util.Pair
import dallerix.DalleRix
import app.common.AppUtils
import app.common.AppUtils.isOne
import com.jaltevio.database.MirrorDatabaseHelper
import com.jaltevio.database.dbhelper.ArticleFlags
import com.jaltevio.database.dbhelper.CompositeId
import com.jaltevio.database.dbhelper.articles.ArticleHelper
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Author
import com.jaltevio.model.Tag
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.alsazo.remote.model.ArticleMetadata
import com.alsazo.remote.model.content.LeadMediaContent
import com.alsazo.remote.util.ArticleSoTimestampFormatter
import com.alsazo.remote.util.ArticleUrlProcessor
import com.alsazo.remote.util.RemoteImageAlternatesUtil
import content.ArticleContent2
import content.parseType
import logging.Logger

class ArticleCache2 @JvmOverloads constructor(
    private val timestampFormatter: ArticleSoTimestampFormatter = ArticleSoTimestampFormatter(),
    private val databaseHelper: MirrorDatabaseHelper,
    private var remoteImageAlternateUtil: RemoteImageAlternatesUtil,
    private val moshi: Moshi,
    private val expressDomain: String,
) : ArticleHelper {

    /**
     * Built on first use. insertArticle writes the tags column with toJson and buildArticleUi
     * reads it back with fromJson, so both sides share one JSON shape for List<Tag>.
     */
    private val tagsListJsonAdapter: JsonAdapter<List<Tag>> by lazy {
        val tagsListType = Types.newParameterizedType(List::class.java, Tag::class.java)
        moshi.adapter<List<Tag>>(tagsListType)
    }

    /**
     * Looks up rows for the given article ids in any topic and with any dirty value. GROUP BY
     * article_id folds the rows of an article stored under several topics into one, and SQLite
     * chooses which row's columns are returned. The second element comes from listWithout over the
     * originArticleId values read and the requested ids.
     */
    override fun splitArticles(articlesIds: List<String>): Pair<List<ArticleUi>, List<String>> {
        val cursor = databaseHelper.readableDatabase.rawQuery(
            " SELECT  * " +
                    " FROM article_content_type" +
                    " WHERE article_id IN " + sqlPlaceholders(articlesIds.size) +
                    " GROUP BY article_id",
            articlesIds.toTypedArray(),
        )
        val articles: List<ArticleUi> = cursor.readArticleList()
        val readIds = articles.map { it.originArticleId }
        val notFoundIds = readIds.listWithout(articlesIds)

        return Pair(articles, notFoundIds)
    }

    /**
     * Marks each listed row dirty 1, matching both its row id and its topic key. A null list does
     * nothing, and a null flag id is bound as an empty string.
     */
    override fun saveFlags(database: SQLiteDatabase, flagsList: List<ArticleFlags>?) {
        flagsList?.forEach { flag ->
            val sql = " UPDATE article_content_type" +
                    " SET dirty = 1" +
                    " WHERE _id = ?" +
                    " AND article_subcategory = ?;"
            database.execSQL(sql, arrayOf(flag.id ?: "", flag.topicKey))
        }
    }

    /**
     * Returns one row, found by its row id alone, to dirty 0 and gives it a new order_in_taco
     * position. No row is deleted and the topic key is not checked.
     */
    override fun deleteArticle(database: SQLiteDatabase, tableId: String, position: Int) {
        val values = ContentValues(2)
        values.put("dirty", AppUtils.boolToInt(false))
        values.put("order_in_taco", position)
        database.update(
            "article_content_type", values,
            "_id =?", arrayOf(tableId)
        )
    }

    /**
     * Sets is_bookmarked to 1 on every row, in any topic, whose article_id is in the list. An
     * empty list leaves the table unchanged.
     */
    override fun removeArticles(articlesIds: List<String>) {
        setBookmarked(articlesIds, true)
    }

    /**
     * Returns row ids of dirty 1 rows in one topic, skipping the excluded article ids, newest
     * last_modification_date first, with at most limit of them. Grouping by article_id yields at
     * most one row id per article.
     */
    override fun filterIds(
        database: SQLiteDatabase,
        topicKey: String,
        limit: Int,
        excludedArticleIds: List<String>,
    ): List<String> {

        // Bind arguments follow placeholder order: topicKey fills the first ?, then the excluded
        // ids fill the list. Example: two excluded ids give NOT IN (?, ?) and the arguments
        // [topicKey, id1, id2].
        val selection = "article_subcategory =? AND dirty =1 AND article_id NOT IN " + sqlPlaceholders(excludedArticleIds.size)

        val cursor = database.query(
            "article_content_type", arrayOf("_id"), selection, arrayOf(topicKey) + excludedArticleIds.toTypedArray(),
            "article_id", null, "last_modification_date  DESC ", limit.toString()
        )
        val ids = ArrayList<String>()
        cursor.forEachRow {
            ids.add(cursor.getString(cursor.getColumnIndex("_id")))
        }
        return ids
    }

    /**
     * Sets the order position on every row of the article in that topic, whatever its dirty value.
     */
    override fun updateField(db: SQLiteDatabase, articleId: String, topicKey: String, position: Int) {
        val values = ContentValues(1)
        values.put("order_in_taco", position)
        updateRow(db, articleId, topicKey, values)
    }

    /**
     * Maps each article id of a topic's dirty 0 rows to its integer row id and content_hash, in
     * cursor order.
     */
    override fun getPageInfo(topicKey: String): Map<String, Pair<Int, String>> {
        val cursor = databaseHelper.queryTable(
            "article_content_type", arrayOf("_id", "content_hash", "article_id"),
            "article_subcategory  =?  AND  dirty  =?", arrayOf(topicKey, "0")
        )
        // If an article id appears on two rows, the later row's pair replaces the earlier one,
        // while the key keeps its first position in the LinkedHashMap.
        val pageOptions = LinkedHashMap<String, Pair<Int, String>>(cursor.count)// map <ArticleId - <TableId,ContentIdsHash>>

        cursor.forEachRow {
            val tableId = cursor.getInt(cursor.getColumnIndex("_id"))
            val contentIdsHash = cursor.getString(cursor.getColumnIndex("content_hash"))
            val articleId = cursor.getString(cursor.getColumnIndex("article_id"))
            pageOptions[articleId] = Pair(tableId, contentIdsHash)
        }
        return pageOptions
    }

    /**
     * Collects the flags of all dirty 0 rows across topics, keyed by topic key
     * (article_subcategory). Each list keeps cursor order.
     */
    override fun getFlagsByArticle(): Map<String, List<ArticleFlags>> {
        val values = mutableMapOf<String, MutableList<ArticleFlags>>()
        val cursor = databaseHelper.queryTable(
            "article_content_type",
            arrayOf(
                "_id",
                "article_id",
                "article_subcategory",
                "is_read",
                "is_bookmarked"
            ),
            "dirty =?", arrayOf("0")
        )

        cursor.forEachRow {
            val articleFlags = getArticleFlag(it)
            AppUtils.getOrPut(values, articleFlags.topicKey, ArrayList()).add(articleFlags)
        }
        return values
    }

    /**
     * Argument order must match the ArticleFlags constructor: row id, topic key and article id,
     * then the read and bookmarked flags taken from integer columns.
     */
    private fun getArticleFlag(cursor: Cursor): ArticleFlags {
        return ArticleFlags(
            // table row Id
            cursor.getString(cursor.getColumnIndex("_id")),
            // topicKey
            cursor.getString(cursor.getColumnIndex("article_subcategory")),
            // article Id
            cursor.getString(cursor.getColumnIndex("article_id")),
            cursor.getInt(cursor.getColumnIndex("is_read")).isOne(),
            cursor.getInt(cursor.getColumnIndex("is_bookmarked")).isOne()
        )
    }

    /**
     * Marks one row dirty 1 by row id and topic key. It does the same as one step of saveFlags,
     * but uses the helper's own writable database.
     */
    override fun updateArticle(tableId: String, topicKey: String) {
        val sql = " UPDATE   article_content_type\n" +
                "                  SET   dirty  =  1\n" +
                "                 WHERE   _id   = ?\n" +
                "                AND  article_subcategory  = ?;"
        databaseHelper.writableDatabase.execSQL(sql, arrayOf(tableId, topicKey))
    }

    /**
     * Writes one dirty 0 row for the article under topicKey and returns its row id wrapped with
     * the ARTICLE_ prefix. SQLiteDatabase.insert returns -1 on failure, and that -1 is wrapped the
     * same way.
     */
    override fun insertArticle(
        database: SQLiteDatabase,
        article: ArticleMetadata,
        topicKey: String,
        position: Int,
        isRead: Boolean,
        isBookmarked: Boolean,
    ): CompositeId {
        // 35 is only a capacity hint; ContentValues grows if more entries are put.
        val values = ContentValues(35)
        values.put("article_subcategory", topicKey)
        values.put("article_id", article.id)
        values.put("created_date", article.attributes.createdDate)
        values.put("published_date", article.attributes.publishedDate)
        values.put("last_modification_date", article.attributes.lastModifiedDate)
        values.put("state", article.attributes.state)

        // authors are stored as ',' separated names, IDs, URLs and job titles
        val authors = DalleRix.joinAuthors(article.attributes.authors, ',')
        values.put("author", authors.names)
        values.put("author_id", authors.ids)
        values.put("author_url", authors.imageUrls)
        values.put("author_job_title", authors.jobTitles)

        val links = article.links
        // Without links, the three URL columns are left out of the insert, so they hold whatever
        // the table assigns by default.
        if (links != null) {
            values.put("owner_url", links.ownerUrl)
            values.put("online_content_url", links.url)

            values.put("offline_content_url", links.offlineUrl)
        }

        values.put("leadText", article.attributes.leadText)
        values.put("type", article.type)
        values.put("heading", article.attributes.heading)
        values.put("social_headline", article.attributes.socialHeadline)
        values.put("title", article.attributes.title)

        val leadMediaContent: LeadMediaContent? = article.attributes.leadMedia
        // Without lead media, no media type or image URL columns are written.
        if (leadMediaContent != null) {
            values.put("leadMediaType", leadMediaContent.type)
            // Each size gets its own URL: the template filled with a chosen crop when alternates
            // apply, otherwise the content's plain URL for that size.
            values.put("large_image_url", leadImageUrl(leadMediaContent, ImageSize.Large))
            values.put("small_image_url", leadImageUrl(leadMediaContent, ImageSize.Small))
        }
        values.put("order_in_taco", position)
        values.put("content_hash", article.attributes.checksum)
        values.put("article_flag_type", article.attributes.subtype)
        values.put("comments_enabled", AppUtils.boolToInt(article.attributes.comments))

        // Only search tags whose names appear in the tag list are kept, ordered as in that list,
        // and are then stored as JSON.
        val tags = buildTags(article.attributes.tags, article.attributes.searchTags)
        values.put("tags", tagsListJsonAdapter.toJson(tags))

        values.put("is_read", AppUtils.boolToInt(isRead))
        values.put("is_bookmarked", AppUtils.boolToInt(isBookmarked))
        // New rows always start at dirty 0, the state the main readers select.
        values.put("dirty", 0)

        values.put("article_style", article.attributes.articleStyle)
        values.put("megaphone", article.attributes.megaphone)
        values.put("highlight", article.attributes.highlight)
        values.put("emoji", article.attributes.emoji)
        values.put("volume", article.attributes.volume)
        values.put("channel", article.attributes.channel)
        values.put("teaser_style", article.attributes.teaserStyle)

        val newRowId = database.insert("article_content_type", null, values)
        return CompositeId(newRowId, "ARTICLE_")
    }

    /**
     * Updates every row of the article under one topic. The arguments are ordered topicKey then id
     * to match the two placeholders.
     */
    private fun updateRow(database: SQLiteDatabase, id: String, topicKey: String, values: ContentValues) {
        database.update(
            "article_content_type", values,
            "article_subcategory =? AND article_id =?", arrayOf(topicKey, id)
        )
    }

    /**
     * Returns dirty 0 rows of one topic in ascending order_in_taco, at most limit of them. All
     * columns are selected because buildArticleUi reads most of them.
     */
    private fun querySubcategory(database: SQLiteDatabase, topicKey: String, limit: Int) =
        database.query(
            "article_content_type", null, "article_subcategory =? AND dirty =?", arrayOf(topicKey, "0"), null, null,
            "order_in_taco ASC",
            "$limit"
        )

    /**
     * Returns an ArticleUi built from the first dirty 0 row for the article id in any topic, or
     * null when none matches. Because the query has no ORDER BY, SQLite decides which row comes
     * first when the article is stored under several topics.
     */
    override fun findArticle(articleId: String): ArticleUi? {
        val cursor = queryByArticleId(articleId)
        var articleUi: ArticleUi? = null
        if (AppUtils.moveToFirstRow(cursor)) articleUi = cursor!!.buildArticleUi()

        AppUtils.closeCursor(cursor)
        return articleUi
    }

    /**
     * Matches a dirty 0 row by article id or by owner URL, so a row found through its URL can
     * carry a different article_id. An empty articleId returns null without querying.
     */
    override fun getArticle(articleId: String, articleOwnerUrl: String): ArticleUi? {
        val cursor = queryByIdOrOwner(articleId, articleOwnerUrl) ?: return null
        var articleUi: ArticleUi? = null
        if (AppUtils.moveToFirstRow(cursor)) articleUi = cursor.buildArticleUi()

        AppUtils.closeCursor(cursor)
        return articleUi
    }

    /**
     * Returns the dirty 0 rows of type podcast from every topic, in order_in_taco order.
     */
    override fun getAllArticles(): List<ArticleUi> {
        val db = databaseHelper.readableDatabase
        val cursor = db.query(
            "article_content_type", null, "type =? AND dirty =?", arrayOf("podcast", "0"),
            null, null, "order_in_taco ASC", null
        )
        return cursor.readArticleList()
    }

    /**
     * Same as queryArticles, run on the helper's readable database.
     */
    override fun loadArticles(topicKey: String, limit: Int): List<ArticleUi> =
        queryArticles(databaseHelper.readableDatabase, topicKey, limit)

    /**
     * A null cursor yields an empty list.
     */
    override fun queryArticles(database: SQLiteDatabase, topicKey: String, limit: Int): List<ArticleUi> {
        val cursor = querySubcategory(database, topicKey, limit)
        return cursor?.readArticleList() ?: emptyList()
    }

    @SuppressLint("Recycle")
    override fun getContentTypes(db: SQLiteDatabase): List<ArticleContent2> {
        // EXCEPT yields the distinct (article_id, topic) pairs that have a dirty 1 row but no
        // dirty 0 row. Example: article A in topic T with rows in both states is left out, while
        // article B in T with two dirty 1 rows appears once.
        val sql = (" SELECT " +
                "article_id, article_subcategory" +
                " FROM article_content_type WHERE " +
                "dirty = 1 EXCEPT  SELECT " +
                "article_id, article_subcategory" +
                " FROM article_content_type WHERE " +
                "dirty = 0" + ";")
        val cursor = db.rawQuery(sql, null)
        val contentTypes = ArrayList<ArticleContent2>()
        cursor?.forEachRow {
            val topicKey = cursor.getString(cursor.getColumnIndex("article_subcategory"))
            val articleId = cursor.getString(cursor.getColumnIndex("article_id"))
            // ArticleContent2.of takes the topic key first, then the article id.
            contentTypes.add(ArticleContent2.of(topicKey, articleId))
        }
        return contentTypes
    }

    /**
     * Sets is_bookmarked to 0 on every row whose article_id is listed; no row is deleted.
     */
    override fun deleteByIds(articlesIds: List<String>) {
        setBookmarked(articlesIds, false)
    }

    /**
     * Deletes the dirty 0 podcast rows and returns how many were deleted.
     */
    override fun count(): Int =
        databaseHelper.writableDatabase.delete(
            "article_content_type", "type =? AND dirty =?",
            arrayOf("podcast", "0")
        )

    /**
     * Returns the number of rows that are dirty 1 and not bookmarked.
     */
    override fun getTimestamp(): Long =
        DatabaseUtils.queryNumEntries(
            databaseHelper.readableDatabase,
            "article_content_type",
            "dirty =?  AND is_bookmarked =? ",
            arrayOf("1", "0")
        )

    /**
     * Writes the flag to is_read on every row of the article, across all topics.
     */
    override fun setBookmarked(articleId: String, enabled: Boolean) {
        val values = ContentValues(1)
            .apply { put("is_read", AppUtils.boolToInt(enabled)) }

        databaseHelper.writableDatabase.update(
            "article_content_type", values,
            "article_id  =?", arrayOf(articleId)
        )
    }

    private fun setBookmarked(ids: List<String>?, enabled: Boolean) {
        // The early return keeps a null or empty id list from producing an UPDATE with an empty IN
        // list.
        if (ids == null || ids.isEmpty()) return
        val database = databaseHelper.writableDatabase
        // Example: three ids give IN (?, ?, ?). The converted enabled flag is written into the SQL
        // text, so only the ids are bound, one per placeholder.
        val idList = sqlPlaceholders(ids.size)
        val sql = " UPDATE " +
                "  article_content_type " +
                " SET " +
                " is_bookmarked " +
                "  = " +
                "  ${AppUtils.boolToInt(enabled)}" +
                "  WHERE  article_id " +
                "  IN   " +
                idList
        database.execSQL(sql, ids.toTypedArray())
    }

    // an SQL list of bind placeholders: (?, ?, ...)
    private fun sqlPlaceholders(count: Int): String =
        (1..count).joinToString(separator = ", ", prefix = "(", postfix = ")") { "?" }

    /**
     * Counts all rows of the topic, dirty or not, and returns that count.
     */
    override fun findRowId(topicKey: String): Long {
        val db = databaseHelper.readableDatabase
        return DatabaseUtils.queryNumEntries(
            db, "article_content_type",
            "article_subcategory   =? ", arrayOf(topicKey)
        )
    }

    @Synchronized
    override fun clearAll() {
        synchronized(Any()) {
            databaseHelper.writableDatabase.delete(
                "article_content_type", null,
                null
            )
        }
    }

    /**
     * Deletes dirty 1 rows that are not bookmarked and returns how many were removed. With an
     * empty or null subcategory, the whole table is swept; otherwise rows of that topic are kept.
     * Example: subcategory news removes such rows from every topic except news.
     */
    override fun countRows(database: SQLiteDatabase, subcategory: String?): Int {
        val where: String
        val args: Array<String>
        if (TextUtils.isEmpty(subcategory)) {
            where = "dirty =?  AND is_bookmarked =? "
            args = arrayOf("1", "0")
        } else {
            where = "dirty =?  AND article_subcategory!= ?  AND is_bookmarked =? "
            // subcategory!! cannot fail here, because TextUtils.isEmpty returned false and so the
            // value is non-null.
            args = arrayOf("1", subcategory!!, "0")
        }
        return database.delete(
            "article_content_type", where,
            args
        )
    }

    /**
     * Deletes every row of the topic, including bookmarked and dirty ones, and returns the number
     * deleted.
     */
    override fun getRowCount(database: SQLiteDatabase, topicKey: String): Int {
        return database.delete(
            "article_content_type", "article_subcategory   =? ",
            arrayOf(topicKey)
        )
    }

    /**
     * Returns the total row count of the table.
     */
    override fun getLatestRowId(): Long {
        val db = databaseHelper.readableDatabase
        return DatabaseUtils.queryNumEntries(db, "article_content_type")
    }

    /**
     * Builds an ArticleUi from the cursor's current row; the caller positions the cursor first.
     */
    private fun Cursor.buildArticleUi(): ArticleUi {
        val articleId = getString(getColumnIndex("article_id"))
        val onlineContentUrl = getString(getColumnIndex("online_content_url"))
        // A stored owner_url wins. Otherwise the online URL minus its query is used, which is
        // empty when the online URL has no '?'.
        val ownerUrl = resolveOwnerUrl(getString(getColumnIndex("owner_url")), onlineContentUrl)
        // The displayed id comes from the owner URL when ArticleUrlProcessor finds one there;
        // otherwise the stored article_id is kept.
        val resolvedArticleId = resolveArticleId(articleId, ownerUrl)
        // A null flag type column becomes an empty string; a present value is mapped by
        // FlagType.fromValue.
        val flagType = getString(getColumnIndex("article_flag_type"))
            ?.let { AppUtils.FlagType.fromValue(it) } ?: ""
        // Tags are decoded with the same adapter that wrote them, and a null result becomes an
        // empty list. tagNames joins the tag names with commas.
        val tags = tagsListJsonAdapter.fromJson(getString(getColumnIndex("tags"))) ?: emptyList()
        val tagNames = DalleRix.join(tags.map { it.name }, ',')
        val id = getString(getColumnIndex("_id"))
        val socialHeadline = getString(getColumnIndex("social_headline"))
        val heading = getString(getColumnIndex("heading"))
        val largeImageUrl = getString(getColumnIndex("large_image_url"))
        val smallImageUrl = getString(getColumnIndex("small_image_url"))
        // Unparseable dates become 0 through parseTimestamp, so a bad date does not stop the row
        // from loading.
        val lastModified = parseTimestamp(getString(getColumnIndex("last_modification_date")))
        val published = parseTimestamp(getString(getColumnIndex("published_date")))
        val authors = readAuthors(this)
        val subcategory = getString(getColumnIndex("article_subcategory"))
        val type = getString(getColumnIndex("type"))
        val leadText = getString(getColumnIndex("leadText"))
        val leadMediaType = parseType(getString(getColumnIndex("leadMediaType")))
        val title = getString(getColumnIndex("title"))
        val commentsEnabled = getInt(getColumnIndex("comments_enabled")).isOne()
        val isBookmarked = getInt(getColumnIndex("is_bookmarked")).isOne()
        val isRead = getInt(getColumnIndex("is_read")).isOne()
        val articleStyle = getString(getColumnIndex("article_style"))
        val megaphone = getString(getColumnIndex("megaphone"))
        val highlight = getString(getColumnIndex("highlight"))
        val emoji = getString(getColumnIndex("emoji"))
        val volume = getString(getColumnIndex("volume"))
        val channel = getString(getColumnIndex("channel"))
        val teaserStyle = getString(getColumnIndex("teaser_style"))
        // The first twenty-three arguments are positional and must keep the order ArticleUi
        // declares; the style fields are passed by name.
        return ArticleUi(
            id, articleId, resolvedArticleId, socialHeadline, largeImageUrl, smallImageUrl,
            lastModified, published, authors, heading, leadText, type, leadMediaType, title,
            onlineContentUrl, ownerUrl, flagType, subcategory, tags, tagNames,
            commentsEnabled, isBookmarked, isRead,
            articleStyle = articleStyle,
            megaphone = megaphone,
            highlight = highlight,
            emoji = emoji,
            volume = volume,
            channel = channel,
            teaserStyle = teaserStyle,
        )
    }

    /**
     * Splits the four comma-joined author columns that insertArticle wrote, and buildAuthors pairs
     * the pieces by index.
     */
    private fun readAuthors(cursor: Cursor): List<Author> {
        return buildAuthors(
            DalleRix.split(cursor.getString(cursor.getColumnIndex("author_id")), ','),
            DalleRix.split(cursor.getString(cursor.getColumnIndex("author")), ','),
            DalleRix.split(cursor.getString(cursor.getColumnIndex("author_url")), ','),
            DalleRix.split(cursor.getString(cursor.getColumnIndex("author_job_title")), ','),
        )
    }

    /**
     * Returns null for an empty id; otherwise returns a cursor over dirty 0 rows whose article_id
     * or owner_url matches.
     */
    private fun queryByIdOrOwner(articleId: String, articleOwnerUrl: String): Cursor? {
        if (articleId.isEmpty()) return null
        return databaseHelper.queryTable(
            "article_content_type",
            selection = "\n            dirty  =?\n            AND\n            ( article_id  =? OR owner_url  =?)",
            selectionArgs = arrayOf("0", articleId, articleOwnerUrl),
        )
    }

    /**
     * Chooses the image URL stored for one size.
     */
    private fun leadImageUrl(content: LeadMediaContent, size: ImageSize): String? {
        val alternates = content.leadMediaImageAlternates
        val templateUrl = content.leadMediaImageTemplateUrl
        // The alternate path applies only when the util is enabled and both the alternates list
        // and the template are non-empty. Otherwise the plain URL for the size is returned, which
        // may be null.
        if (remoteImageAlternateUtil.isEnabled && alternates.isNotEmpty() && templateUrl.isNotEmpty()) {
            val alternate = when (size) {
                ImageSize.Large -> remoteImageAlternateUtil.getAlternateForLargeTeaser(alternates)
                ImageSize.Small -> remoteImageAlternateUtil.getAlternateForSmallTeaser(alternates)
            }
            // String.format puts the chosen crop into the template's format specifier. When no
            // alternate fits, an empty string is stored and the plain URL is not used.
            return if (alternate != null) String.format(templateUrl, alternate.crop) else ""
        }
        return when (size) {
            ImageSize.Large -> content.largeImageUrl
            ImageSize.Small -> content.smallImageUrl
        }
    }

    // url without its query part, or empty when it has none
    private fun stripQuery(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        val queryStart = url.indexOf('?')
        // Example: page?x=1 becomes page, while ?x=1 becomes an empty string because the '?' is at
        // index 0.
        return if (queryStart >= 0) url.substring(0, queryStart) else ""
    }

    /**
     * Only a null or empty owner URL falls back to the online URL.
     */
    private fun resolveOwnerUrl(ownerUrl: String?, onlineContentUrl: String?): String? =
        if (ownerUrl.isNullOrEmpty()) stripQuery(onlineContentUrl) else ownerUrl

    /**
     * ArticleUrlProcessor parses the URL against expressDomain, and its articleId is used only
     * when hasArticleId reports one.
     */
    private fun resolveArticleId(articleId: String, url: String?): String {
        val urlProcessor = ArticleUrlProcessor(url, expressDomain)
        return if (urlProcessor.hasArticleId()) urlProcessor.articleId else articleId
    }

    /**
     * Any exception from the formatter is logged with the raw date and turned into 0, so callers
     * never see a parse failure.
     */
    private fun parseTimestamp(date: String): Long =
        try {
            timestampFormatter.getTimestamp(date)
        } catch (e: Exception) {
            Logger.error(e, "Could not parse timestamp: $date")
            0L
        }

    /**
     * Adds one ArticleUi per row, in cursor order.
     */
    private fun Cursor.readArticleList(): List<ArticleUi> {
        val articles = ArrayList<ArticleUi>()
        forEachRow { articles.add(it.buildArticleUi()) }
        return articles
    }

    /**
     * Used by findArticle. A null or empty id returns null; otherwise it returns a cursor over the
     * article's dirty 0 rows in every topic. The caller owns that cursor and must close it.
     */
    fun queryByArticleId(articleId: String): Cursor? {
        if (TextUtils.isEmpty(articleId)) return null
        return databaseHelper.queryTable(
            "article_content_type",
            selection = "article_id =? AND dirty =?",
            selectionArgs = arrayOf(articleId, "0"),
        )
    }

    // formats the ids as an SQL list: (id1, id2, ...)
    fun toSqlList(ids: List<String>): String {
        val iterator = ids.iterator()
        // Example: [a, b] gives (a, b) and an empty list gives (). The ids go into the text as
        // they are, without quotes.
        if (!iterator.hasNext()) return "()"
        val buffer = StringBuilder()
        buffer.append('(')
        while (true) {
            buffer.append(iterator.next())
            if (!iterator.hasNext()) return buffer.append(')').toString()
            buffer.append(", ")
        }
    }

    /**
     * Builds authors only when ids, names and profile image URLs have the same count; otherwise
     * the result is empty. Job titles may be fewer, and missing ones become empty strings.
     */
    fun buildAuthors(
        ids: List<String>,
        names: List<String>,
        profileImageUrls: List<String>,
        jobTitles: List<String>,
    ): List<Author> {
        val authors = ArrayList<Author>()
        if (ids.size == names.size && names.size == profileImageUrls.size) {
            ids.forEachIndexed { index, id ->
                val author = Author(
                    id,
                    names[index],
                    profileImageUrls.getOrElse(index) { "" },
                    jobTitles.getOrElse(index) { "" },
                    "",
                    false
                )
                // Authors with a null or empty name are dropped. Example: ids [1, 2], names [n1,
                // empty], URLs [u1, u2] and job titles [t1] yield only author 1, with name n1, URL
                // u1 and job title t1.
                if (!author.name.isNullOrEmpty()) authors.add(author)
            }
        }
        return authors
    }

    // keeps the search tags listed in tags, in the order of tags
    fun buildTags(tags: List<String>?, searchTags: List<ArticleMetadata.SearchTag>?): List<Tag> {
        // Maps each tag name to its index, and if a name repeats in tags, its last index wins. A
        // null tag list gives an empty map, so no search tag survives.
        val tagPositions = tags?.withIndex()?.associate { it.value to it.index } ?: emptyMap()
        // Example: tags [b, a] with search tags a, c, b yield Tag b then Tag a, and c is dropped.
        // A null searchTags gives an empty list.
        return searchTags
            ?.filter { tagPositions.containsKey(it.name) }
            ?.sortedBy { tagPositions[it.name] }
            ?.map { Tag(it.tag_id, it.name ?: "") }
            ?: emptyList()
    }

    /**
     * Selects which URL leadImageUrl returns; with only two objects, the when expressions need no
     * else branch.
     */
    private sealed class ImageSize {
        object Large : ImageSize()
        object Small : ImageSize()
    }
}
