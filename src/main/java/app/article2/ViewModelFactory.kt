/*
 * Builds the ViewModels of four screens for ViewModelProvider. Each one is assembled from
 * dependencies pulled out of the application's ObjectGraph, plus a few objects the factory
 * constructs itself. The constructor is private, so instances come through the ArgSingleton
 * companion, which is handed the constructor reference and a Context. objectGraph is read as soon
 * as the factory is built, so the Context must already be the application with its graph in place.
 * create picks a builder by class, and each builder returns a new ViewModel on every call.
 */
package app.article2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.Tracker2
import app.common.ArgSingleton
import app.common.SchedulerTransformers
import app.dbhealth.DbHealthViewModel
import app.sso.SsoServiceProvider
import app.text.UserPrefManager
import app.topics.pager.TopicsPagerActionProcessor
import app.topics.pager.TopicsPagerViewModel
import bookmarks.BookmarksActionProcessor
import bookmarks.BookmarksViewModel
import com.solrodor.library.ObjectGraph
import com.solrodor.library.data.clean_db.CleanDbStats
import com.solrodor.library.data.network.topic.TopicLocker
import com.solrodor.news.MirrorApp
import com.solrodor.news.bookmarks.data.BookmarksDatabase
import com.solrodor.news.ui.splash.SplashViewModel
import com.jaltevio.database.MirrorDatabaseHelper
import com.jaltevio.database.TacosListDataStore
import com.jaltevio.database.dbhelper.AuthorHelper
import com.jaltevio.database.dbhelper.ContentTypeHelper
import com.jaltevio.database.dbhelper.GalleryImageContentTypeHelper
import com.jaltevio.database.dbhelper.OnboardingHelper
import com.jaltevio.database.dbhelper.PhotoGalleryContentTypeHelper
import com.jaltevio.database.dbhelper.TacoHelper
import com.jaltevio.database.dbhelper.articles.ArticleHelper
import com.jaltevio.notifications.NotificationSubscriptions
import com.squareup.moshi.Moshi
import news.bookmarks.BookmarkRepository

class ViewModelFactory private constructor(private val context: Context) : ViewModelProvider.Factory {

    companion object : ArgSingleton<ViewModelFactory, Context>(::ViewModelFactory)

    private val objectGraph: ObjectGraph = getMirrorApp().objectGraph

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel =
                when {
                    // Matching is by class equality, so a subclass of a listed ViewModel is not
                    // recognised and falls through to the exception.
                    modelClass == BookmarksViewModel::class.java ->
                        createRepositoryViewModel()
                    modelClass == TopicsPagerViewModel::class.java ->
                        createTopicLockViewModel()
                    modelClass == SplashViewModel::class.java ->
                        createSplashViewModel()
                    modelClass == DbHealthViewModel::class.java ->
                        createCleanDbViewModel()
                    else ->
                        throw IllegalArgumentException("Unknown model class " + modelClass)
                }
        // The cast cannot fail, because each branch returns an instance of exactly the class it
        // matched.
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }

    private fun createRepositoryViewModel(): BookmarksViewModel {
        val modelBookmarkRepository = objectGraph.getDependency(BookmarkRepository::class.java)
        // The same ssoService goes into the action processor and also directly into the ViewModel.
        val ssoService = objectGraph.getDependency(SsoServiceProvider::class.java).ssoService
        val analyticsModule = objectGraph.getDependency(Tracker2::class.java)
        val schedulerTransformers = objectGraph.getDependency(SchedulerTransformers::class.java)
        return BookmarksViewModel(
                BookmarksActionProcessor(
                        modelBookmarkRepository,
                        ssoService,
                        schedulerTransformers.ioScheduler(),
                        schedulerTransformers.mainThreadScheduler(),
                        analyticsModule), ssoService
        )
    }

    private fun createCleanDbViewModel(): DbHealthViewModel {
        val mirrorDatabaseHelper = objectGraph.getDependency(MirrorDatabaseHelper::class.java)
        val tacoHelper = objectGraph.getDependency(TacoHelper::class.java)
        val onboardingHelper = objectGraph.getDependency(OnboardingHelper::class.java)
        val articleHelper = objectGraph.getDependency(ArticleHelper::class.java)
        val contentTypeHelper = objectGraph.getDependency(ContentTypeHelper::class.java)
        val photoGalleryContentTypeHelper = objectGraph.getDependency(PhotoGalleryContentTypeHelper::class.java)
        val galleryImageContentTypeHelper = objectGraph.getDependency(GalleryImageContentTypeHelper::class.java)
        val authorHelper = objectGraph.getDependency(AuthorHelper::class.java)
        // The !! turns a null database instance into a NullPointerException. The bookmark DAO
        // comes from this database rather than from the object graph.
        val bookmarksDatabase = BookmarksDatabase.getInstance(context)!!
        val bookmarksDao = bookmarksDatabase.bookmarkDao()
        val cleanDb = objectGraph.getDependency(CleanDbStats::class.java)
        // A plain Moshi with no added adapters is built on each call.
        val moshi = Moshi.Builder().build()
        return DbHealthViewModel(
            mirrorDatabaseHelper,
            tacoHelper,
            onboardingHelper,
            articleHelper,
            contentTypeHelper,
            photoGalleryContentTypeHelper,
            galleryImageContentTypeHelper,
            authorHelper,
            bookmarksDao,
            cleanDb,
            moshi
        )
    }

    private fun createSplashViewModel(): SplashViewModel {
        val tacosListDataStore = objectGraph.getDependency(TacosListDataStore::class.java)
        val notificationSubscriptions = objectGraph.getDependency(NotificationSubscriptions::class.java)
        val ioScheduler = objectGraph.getDependency(SchedulerTransformers::class.java).ioScheduler()
        val computationScheduler = objectGraph.getDependency(SchedulerTransformers::class.java).computationScheduler()
        val ssoService = objectGraph.getDependency(SsoServiceProvider::class.java).ssoService
        // The onboarding setup completable is read from the application itself, not from the
        // object graph.
        val onBoardingSetupComplete = getMirrorApp().setupCompletable
        val userPrefManager = objectGraph.getDependency(UserPrefManager::class.java)
        // A new TacoSubscriptionSync is built on each call from the notification subscriptions and
        // the tacos list store.
        val subscriptionSync = TacoSubscriptionSync(notificationSubscriptions, tacosListDataStore)
        // The Tracker2 splash-screen hook is handed to the ViewModel as its lifecycle listener.
        val lifecycleListener = objectGraph.getDependency(
            Tracker2::class.java).whenSplashScreen()
        return SplashViewModel(
                onBoardingSetupComplete,
                userPrefManager,
                ssoService,
                subscriptionSync,
                lifecycleListener,
                ioScheduler,
                computationScheduler
        )
    }

    private fun createTopicLockViewModel(): TopicsPagerViewModel {
        val schedulerTransformers = objectGraph.getDependency(SchedulerTransformers::class.java)
        val analyticsModule = objectGraph.getDependency(Tracker2::class.java)
        val tacosListDataStore = objectGraph.getDependency(TacosListDataStore::class.java)
        val topicLocker = objectGraph.getDependency(TopicLocker::class.java)
        // The processor takes the io and main-thread schedulers, while the ViewModel receives the
        // whole SchedulerTransformers.
        val actionProcessor = TopicsPagerActionProcessor(tacosListDataStore, analyticsModule,
                topicLocker, schedulerTransformers.ioScheduler(), schedulerTransformers.mainThreadScheduler())
        return TopicsPagerViewModel(actionProcessor, analyticsModule, schedulerTransformers)
    }

    private fun getMirrorApp(): MirrorApp {
        // This is an unchecked cast. It throws ClassCastException unless the factory was created
        // with the MirrorApp instance, and it is first reached while objectGraph is being
        // initialised.
        return context as MirrorApp
    }
}
