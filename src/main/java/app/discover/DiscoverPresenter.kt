/*
 * Turns repository topic rows into list content and click actions into DiscoverClickResult values
 * that the fragment acts on. On tablets the flat rows are regrouped so that each header's items
 * form one group row. Toggle and followed-list clicks first check that the sign-in host is
 * attached and otherwise answer RegistrationRequired. Successful paths run an analytics
 * Completable, preceded by the repository write for toggles, before emitting their result, while
 * navigation calls go straight to the navigator built from the config.
 */
package app.discover

import android.app.Activity
import io.reactivex.Completable
import io.reactivex.Single
import topics.DiscoverClickResult
import app.topics.TopicAction
import app.topics.TopicRepository
import app.topics.TopicRow
import app.ui.FragmentHost

class DiscoverPresenter(
    private val ssoHandler: FragmentHost,
    private val repository: TopicRepository,
    private val navigation: DiscoverNavigator,
    private val analytics: DiscoverAnalytics
) {
    // region Data Operations

    fun fetchContent(isTablet: Boolean): Single<List<TopicRow>> =
        applyTabletLayout(isTablet, repository.getTopicRows())

    // endregion

    // region Private Operations

    private fun applyTabletLayout(isTablet: Boolean, content: Single<List<TopicRow>>): Single<List<TopicRow>> =
        when {
            // Regroups each emitted list; phones receive the repository rows unchanged.
            isTablet -> content.map { prepareTabletContent(it) }
            else -> content
        }

    // Collects the topic items following each header into one group row.
    private fun prepareTabletContent(items: List<TopicRow>): List<TopicRow> {
        val result = mutableListOf<TopicRow>()
        // Items that come before any header are grouped under this starting name.
        var currentGroup = ""
        var currentList = arrayListOf<TopicRow.TopicItem>()

        // Example: [Header A, Item1, Item2, FollowedCount, Header B, Item3] yields [FollowedCount,
        // Group(A, [Item1, Item2]), Group(B, [Item3])]; FollowedCount is added at once, while a
        // group is added only when the next header or the end of the list is reached.
        items.forEachIndexed { index: Int, row: TopicRow ->
            when (row) {
                is TopicRow.TopicHeader -> {
                    // A header with no items after it produces no group.
                    if (currentList.isNotEmpty()) {
                        result.add(TopicRow.Group(currentGroup, currentList))
                    }
                    currentGroup = row.groupName
                    // A new list instead of clearing, since the finished Group still holds the old
                    // one.
                    currentList = arrayListOf()
                }
                is TopicRow.TopicItem -> currentList.add(row)
                is TopicRow.FollowedCount -> result.add(row)
                else -> Unit
            }
        }

        // Flushes the items after the last header, which no later header would close.
        if (currentList.isNotEmpty()) {
            result.add(TopicRow.Group(currentGroup, currentList))
        }

        return result
    }

    // endregion

    // region Factory

    companion object Factory {
        fun create(ssoHandler: FragmentHost, activity: Activity, config: DiscoverModule.Config) =
            DiscoverPresenter(
                ssoHandler,
                config.repository,
                config.navigationProvider(activity) as DiscoverNavigator,
                config.analytics
            )
    }

    // endregion

    // region Navigation Operations

    fun openTopic(topic: TopicRow.TopicItem) =
        navigation.openUrl(topic.topicKey, topic.topicName)

    fun openFollowedTags() =
        navigation.navigateHome()

    fun openFollowedAuthors() =
        navigation.navigateBack()

    // endregion

    // region Click Results

    private fun toggleTopic(topicItem: TopicRow.TopicItem): Single<DiscoverClickResult> =
        if (ssoHandler.isAttached()) {
            // concatArray runs the repository write first and tracks only after it completes; if
            // the write fails, the error ends the Single and the fragment logs it.
            Completable.concatArray(repository.setTopicSelected(topicItem), trackTopicSelected(topicItem))
                .toSingleDefault(DiscoverClickResult.TopicToggled(topicItem))
        } else {
            // Nothing is written or tracked when the sign-in host is not attached.
            Single.just(DiscoverClickResult.RegistrationRequired)
        }

    private fun followedTagsClickResult(): Single<DiscoverClickResult> =
        if (ssoHandler.isAttached()) {
            // Emits FollowedTagsOpened only after the analytics call completes.
            trackFollowedTagsOpened().toSingleDefault(DiscoverClickResult.FollowedTagsOpened)
        } else {
            Single.just(DiscoverClickResult.RegistrationRequired)
        }

    private fun followedAuthorsClickResult(): Single<DiscoverClickResult> =
        if (ssoHandler.isAttached()) {
            // The fragment reacts to FollowedAuthorsOpened by calling openFollowedAuthors, which
            // goes back through the navigator.
            trackFollowedAuthorsOpened().toSingleDefault(DiscoverClickResult.FollowedAuthorsOpened)
        } else {
            Single.just(DiscoverClickResult.RegistrationRequired)
        }

    // endregion

    // region Click Handlers

    fun handleClick(clickEvent: TopicAction): Single<DiscoverClickResult> =
        when (clickEvent) {
            is TopicAction.ToggleTopic -> toggleTopic(clickEvent.item)
            is TopicAction.OpenTopic -> trackTopicOpened(clickEvent.item).toSingleDefault(DiscoverClickResult.TopicOpened(clickEvent.item))
            is TopicAction.Discover -> followedAuthorsClickResult()
            is TopicAction.Dismiss -> followedTagsClickResult()
        }

    // endregion

    // region Track Operations

    private fun trackTopicSelected(item: TopicRow.TopicItem): Completable =
        Completable.fromAction {
            // fromAction defers the analytics call until subscription, so it runs only after the
            // repository write in toggleTopic.
            analytics.trackTopicSelected(item)
        }

    private fun trackTopicOpened(item: TopicRow.TopicItem): Completable =
        Completable.fromCallable {
            // fromCallable also waits for subscription; the Unit returned by the analytics call is
            // ignored.
            analytics.trackTopicOpened(item)
        }

    private fun trackFollowedTagsOpened() =
        Completable.fromCallable {
            analytics.trackFollowedTagsOpened()
        }

    private fun trackFollowedAuthorsOpened(): Completable =
        Completable.fromCallable {
            analytics.trackFollowedAuthorsOpened()
        }

    // endregion
}
