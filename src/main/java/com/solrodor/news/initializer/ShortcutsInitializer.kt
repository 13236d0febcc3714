/*
 * Builds and starts the app's Shortcuts object at startup. create injects the font repository,
 * tracker and IO dispatcher, and combines them with SplashActivity into a TopicIdlingResource. It
 * passes that to Shortcuts and calls initialize and then observe before giving the instance to App
 * Startup. The Realm and Timber initializers must run first.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import com.solrodor.news.ui.splash.SplashActivity
import io.realm.kotlin.internal.RealmInitializer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import repository.AnalyticsTracker
import repository.FontRepository
import shortcuts.Shortcuts
import topics.TopicIdlingResource

internal class ShortcutsInitializer : Initializer<Shortcuts> {

    @Inject
    lateinit var fontRepository: FontRepository

    @Inject
    lateinit var topicRepository: AnalyticsTracker

    @Inject
    @IoContext
    lateinit var ioContext: CoroutineDispatcher

    override fun create(context: Context): Shortcuts {
        DependencyGraph.get(context).inject(this)

        val topicIdlingResource = TopicIdlingResource(
            context,
            fontRepository,
            topicRepository,
            SplashActivity::class.java,
        )
        return Shortcuts(
            context,
            topicIdlingResource = topicIdlingResource,
            ioContext = ioContext,
        ).apply {
            // initialize is called before observe on the same instance, and App Startup caches the
            // instance that is returned.
            initialize()
            observe()
        }
    }

    override fun dependencies() =
        listOf(
            DependencyGraphInitializer::class.java,
            TimberInitializer::class.java,
            RealmInitializer::class.java,
        )
}
