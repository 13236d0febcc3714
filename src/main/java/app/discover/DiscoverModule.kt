/*
 * Holds the discover feature's dependencies in a process-wide singleton and builds two
 * followed-content view model factories from them on demand. initialize must run before config is
 * read, including the first access of authors or tags, because reading the lateinit property
 * earlier throws. Each factory is created once, on first access.
 */
package app.discover

import android.app.Activity
import app.common.SchedulerTransformers
import app.followed.ui.FollowedContentViewModelFactory
import app.topics.Screen
import app.topics.TopicRepository
import app.ui.FragmentHost
import io.reactivex.Observable

object DiscoverModule {

    data class Config(
        val sso: FragmentHost,
        val repository: TopicRepository,
        val analytics: DiscoverAnalytics,
        val navigationProvider: (Activity) -> DiscoverNavigator,
        val topicsUpdatedObservable: Observable<Screen>,
        val schedulerProvider: SchedulerTransformers,
        val isTablet: Boolean
    )

    /**
     * Calling initialize again replaces this value, but factories already created keep the
     * repository and analytics they captured.
     */
    lateinit var config: Config

    @JvmStatic
    fun initialize(config: Config) {
        DiscoverModule.config = config
    }

    /**
     * Reads followed items through the repository's cached getter.
     */
    private val tagsHolder: Lazy<FollowedContentViewModelFactory> = lazy {
        FollowedContentViewModelFactory(
            config.repository::getCachedFollowedItems,
            config.repository::saveFollowedItems,
            config.repository::updateFollowedItems,
            config.analytics
        )
    }

    /**
     * Same save, update and analytics wiring as tags; only the read function differs, using
     * getFollowedItems.
     */
    private val authorsHolder: Lazy<FollowedContentViewModelFactory> = lazy {
        FollowedContentViewModelFactory(
            config.repository::getFollowedItems,
            config.repository::saveFollowedItems,
            config.repository::updateFollowedItems,
            config.analytics
        )
    }

    val authors get() = authorsHolder.value

    val tags get() = tagsHolder.value
}
