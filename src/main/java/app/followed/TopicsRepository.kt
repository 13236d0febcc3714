/*
 * Reads and writes the user's followed topics, tags and authors through the database helpers and
 * data stores, and exposes the results as Rx types. Each write changes the stored selection,
 * evicts cached tacos, updates the notification subscription and posts a
 * SelectedTopicsUpdatedEvent on the main-thread dispatcher. The discover screen comes from
 * getTopicRows, which zips four sources into one flat row list. Followed authors are read from the
 * database and then enriched with data from the author table.
 */
package app.followed

import com.solrodor.library.event.SelectedTopicsUpdatedEvent
import com.jaltevio.database.TacoObjectDataStore
import com.jaltevio.database.TacosListDataStore
import com.jaltevio.database.OnBoardingDataStore
import com.jaltevio.database.dbhelper.AuthorHelper
import com.jaltevio.database.dbhelper.TacoHelper
import com.jaltevio.database.model.TopicDb
import com.jaltevio.model.Author
import com.jaltevio.model.Taco
import com.jaltevio.model.tacos.OnBoarding
import com.jaltevio.shared.MainThreadDispatcher
import app.article2.TacoSubscriptionSync
import app.onboarding.OnBoardingPage
import app.topics.FollowedItem
import app.topics.TopicRepository
import app.topics.TopicRow
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function4
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

class TopicsRepository(
    private val tacosListDataStore: TacosListDataStore,
    private val onBoardingDataStore: OnBoardingDataStore,
    private val tacoObjectDataStore: TacoObjectDataStore,
    private val tacoHelper: TacoHelper,
    private val authorHelper: AuthorHelper,
    private val notificationsSubscriber: TacoSubscriptionSync
) : TopicRepository {

    override fun getFollowedItems(): Maybe<List<FollowedItem>> {
        // Both callables run on subscription. The author list is then matched against the
        // name-keyed author map in zipAuthorsResult.
        return Maybe.zip(
                Maybe.fromCallable { mapFollowedAuthors() },
                Maybe.fromCallable { loadAuthorsMap() },
                zipAuthorsResult)
    }

    override fun saveFollowedItems(items: List<FollowedItem>) {
        // Passes false, so the given items are deselected.
        setItemsSelected(items, false)
    }

    override fun updateFollowedItems(items: List<FollowedItem>) {
        // Passes true, so the given items are marked selected.
        setItemsSelected(items, true)
    }

    override fun setTopicSelected(item: TopicRow.TopicItem): Completable {
        return Completable.fromAction { setTopicSelectedAction(item) }
    }

    override fun getCachedFollowedItems(): Maybe<List<FollowedItem>> =
        Maybe.fromCallable { mapFollowedTags() }

    override fun getTopicRows(): Single<List<TopicRow>> =
        Single.zip(followedAuthorsCount, followedTagsCount, allTopics, onBoarding, topicsConvertFunc)

    private fun mapTopicsToItems(list: List<Taco>?): List<TopicRow> {
        // A null or empty page returns an empty list, so that page adds no topic rows.
        return if (list == null || list.isEmpty()) {
            emptyList()
        } else Observable.fromIterable(list)
                .map { mapToDiscoverTopicItem(it) }
                .toList()
                .blockingGet()
    }

    private fun mapToDiscoverTopicItem(taco: Taco): TopicRow.TopicItem {
        return TopicRow.TopicItem(
                taco.name,
                taco.key,
                taco.adKey,
                taco.isSelected
        )
    }

    private fun setItemsSelected(items: List<FollowedItem>, selected: Boolean) {
        // An empty list returns before the event is posted, so no update is sent.
        if (items.isEmpty()) {
            return
        } else {
            for (item in items) {
                setTopicSelectedSync2(item.key, selected)
                // Author items are also updated in the author table, using the key with its author
                // prefix removed.
                if (item.isAuthor()) {
                    authorHelper.updateFollowed(TacoHelper.stripAuthorPrefix(item.key), selected)
                }
            }
        }

        // One event is posted after the whole loop, not one per item.
        MainThreadDispatcher.INSTANCE.dispatcher.post(SelectedTopicsUpdatedEvent.createFromFollowed())
    }

    private fun setTopicSelectedSync2(key: String, selected: Boolean) {
        // The selection is written first. The cached taco and the whole cached list are then
        // evicted, so the next read reloads the new state.
        tacoHelper.setUserSelection(key, selected)
        tacoObjectDataStore.evict(key)
        tacosListDataStore.evictAll()
        // The notification subscription follows the same selected flag.
        notificationsSubscriber.setSubscribed(key, selected)
    }

    private fun setTopicSelectedAction(item: TopicRow.TopicItem) {
        setTopicSelectedSync(item)
    }

    private fun setTopicSelectedSync(item: TopicRow.TopicItem) {
        setTopicSelectedSync2(item.topicKey, item.isSelected)

        MainThreadDispatcher.INSTANCE.dispatcher.post(SelectedTopicsUpdatedEvent.createFromDiscover())
    }

    /**
     * Adapter used by Maybe.zip in getFollowedItems.
     */
    private val zipAuthorsResult = BiFunction<List<FollowedItem>, Map<String, Author>, List<FollowedItem>> { authors, authorsMap ->
        zipAuthorsTopics(authors, authorsMap)
    }

    private fun combineDiscoverList(
        followedAuthorsCount: Long,
        followedTagsCount: Long,
        allTopics: List<List<Taco>>,
        onBoarding: OnBoarding
    ): List<TopicRow> {
        return buildDiscoverList(followedAuthorsCount, followedTagsCount, allTopics, onBoarding)
    }

    /**
     * Adapter used by Single.zip in getTopicRows.
     */
    private val topicsConvertFunc = Function4<Long, Long, List<List<Taco>>, OnBoarding, List<TopicRow>> { followedAuthors, followedTags, topics, onBoarding ->
        combineDiscoverList(followedAuthors, followedTags, topics, onBoarding)
    }


    private fun zipAuthorsTopics(authorsTopics: List<FollowedItem>, authors: Map<String, Author>): List<FollowedItem> {
        return if (authorsTopics.isEmpty()) {
            // Lookup uses the stripped key against a map keyed by author name. Items with no match
            // are kept as they are.
            emptyList()
        } else authorsTopics.map { topic -> authors[TacoHelper.stripAuthorPrefix(topic.key)]?.let { topic.withAuthor(it) } ?: topic }
    }

    private fun buildDiscoverList(
        followedAuthorsCount: Long,
        followedTagsCount: Long,
        allTopics: List<List<Taco>>,
        onBoarding: OnBoarding): List<TopicRow> {

        val topics = mutableListOf<TopicRow>()

        // count is taken from onBoarding, and allTopics[i] is indexed with it. allTopics needs at
        // least count entries, or the loop throws IndexOutOfBoundsException.
        val count = onBoarding.size()

        // reset and one advance run before the loop reads current for the first header.
        onBoarding.reset()
        onBoarding.advance()
        // The followed counts row always comes first.
        topics.add(TopicRow.FollowedCount(followedAuthorsCount, followedTagsCount))

        // Each page adds a header, its topics and a Loading row. For example, two pages with 3 and
        // 0 topics give 1 + (1+3+1) + (1+0+1) = 8 rows.
        for (i in 0 until count) {
            topics.add(mapCurrentPage(onBoarding.current))
            onBoarding.advance()

            val items = mapTopicsToItems(allTopics[i])
            topics.addAll(items)
            topics.add(TopicRow.Loading)
        }
        return topics
    }

    private fun convertAuthorsListToMap(authors: List<Author>): Map<String, Author> {
        // Throws if any author has a null name. When names repeat, the later author wins in the
        // map.
        return authors.map { it.name!! to it }.toMap()
    }

    private fun mapCurrentPage(page: OnBoardingPage): TopicRow.TopicHeader {
        // Throws if the page has no settingsTitle.
        return TopicRow.TopicHeader(page.settingsTitle!!)
    }

    @Suppress("UNCHECKED_CAST")
    private val allTopics: Single<List<List<Taco>>>
        get() = tacosListDataStore.getTacos(TacosListDataStore.TYPE_ONBOARDING) as Single<List<List<Taco>>>

    private fun mapFollowedAuthors(): List<FollowedItem> {
        return tacoHelper.authorSelectedTopics.map { mapFollowedAuthor(it) }
    }

    private fun loadAuthorsMap(): Map<String, Author> {
        return convertAuthorsListToMap(authorHelper.allAuthors)
    }

    private val followedAuthorsCount: Single<Long>
        get() = tacoHelper.authorCountSingle()

    private fun mapFollowedTags(): List<FollowedItem> {
        return tacoHelper.tagSelectedTopics.map { mapFollowedTag(it) }
    }

    private val followedTagsCount: Single<Long>
        get() = tacoHelper.tagCountSingle()

    private val onBoarding: Single<OnBoarding>
        get() = onBoardingDataStore.onBoardingSingle

    private fun mapFollowedAuthor(db: TopicDb): FollowedItem =
        FollowedItem(FollowedItem.ItemType.AuthorType, db.name, db.key)

    private fun FollowedItem.withAuthor(author: Author) =
        FollowedItem(FollowedItem.ItemType.AuthorType, name, key, author.imageUrl, canBeDeleted)

    private fun mapFollowedTag(db: TopicDb): FollowedItem =
        FollowedItem(FollowedItem.ItemType.TagType, db.name, db.key)
}
