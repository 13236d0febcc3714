/*
 * Immutable bundle of what the podcasts feature is handed from outside: activity classes, a
 * provider source, analytics, a stream of updated topics, a topic listener, the repository, a
 * metadata mapper, drawables, an icon int, a Play Store opener and scheduler transformers.
 * PodcastsManager holds it wrapped in a Single and blocks on that Single whenever config is read.
 */
package app.podcasts

import android.content.Context
import android.graphics.drawable.Drawable
import app.mediaview.MediaMetadataMapper
import app.common.SchedulerTransformers
import podcastdata.PodcastRepository
import source.PodcastsProviderSource
import io.reactivex.Observable
import topics.Topic
import topics.TopicListener

/**
 * Being a data class, equality covers every member, so the lambda and Observable compare by their
 * own equals.
 */
data class PodcastsConfig(
        val playerActivity: Class<*>,
        val sessionActivity: Class<*>,
        val podcastsProviderSource: PodcastsProviderSource,
        val podcastAnalytics: PodcastAnalytics,
        val topicUpdatedEvents: Observable<Topic>,
        val updateManagerWrapper: TopicListener,
        val podcastsRepository: PodcastRepository,
        val viewModelMapper: MediaMetadataMapper,
        val placeHolderAppLogo: Drawable,
        val notificationIcon: Int,
        val arrowBackDrawable: Drawable,
        val openPlayStore: (Context) -> Unit,
        val schedulerProvider: SchedulerTransformers
)
