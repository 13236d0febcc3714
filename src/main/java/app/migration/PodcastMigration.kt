/*
 * Defines a one-time podcast migration step as a Completable. It does nothing when podcasts are
 * disabled. Otherwise it logs the article helper's count and marks the migration key in
 * MigrationStore.
 */
package app.migration

import android.content.Context
import com.jaltevio.database.dbhelper.articles.ArticleHelper
import com.jaltevio.shared.FlavorConfig
import io.reactivex.Completable
import logging.Logger

class PodcastMigration(
    private val context: Context,
    private val articleHelper: ArticleHelper,
    private val flavorConfig: FlavorConfig
) {

    fun migrate(): Completable =
        Completable.fromAction {

            if (!flavorConfig.isPodcastsEnabled) {
                return@fromAction
            }

            val store = MigrationStore(context)

            // Once the store reports the key as migrated, later calls skip this block.
            if (!store.isMigrated("migration_podcasts")) {
                Logger.d("Deleted %s podcast articles.", articleHelper.count())
                store.markMigrated("migration_podcasts")
            }
        }
}
