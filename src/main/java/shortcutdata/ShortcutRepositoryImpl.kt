package shortcutdata

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import com.jaltevio.database.TacosListDataStore
import com.jaltevio.leedslive.R
import com.jaltevio.model.Taco
import com.solrodor.library.ObjectGraph
import com.solrodor.library.data.network.config.ConfigRequestManager
import io.reactivex.Single
import shortcuts.Shortcut
import shortcuts.ShortcutRepository

/**
 * One launcher shortcut per topic the user has selected, in the stored order. Each starts the app
 * through its launcher activity with the topic key in the "topicKey" extra.
 */
class ShortcutRepositoryImpl(
    private val context: Context,
    private val tacosStore: TacosListDataStore
) : ShortcutRepository {

    /**
     * On the first start no topics are stored yet: the config that stores them is loaded first.
     */
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    override fun getShortcuts(): Single<List<Shortcut>> =
        tacosStore.getTacos(TacosListDataStore.TYPE_ALL)
            .flatMap { tacos ->
                if (tacos.isNotEmpty()) Single.just(tacos)
                else ObjectGraph().getDependency(ConfigRequestManager::class.java).requestConfigCompletable()
                    .andThen(tacosStore.getTacos(TacosListDataStore.TYPE_ALL))
            }
            .map { tacos -> tacos.filterIsInstance<Taco>().map { toShortcut(it) } }

    /**
     * The shortcut id is the topic key, so two topics with the same key give the same id. A
     * missing name becomes an empty label.
     */
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun toShortcut(taco: Taco): Shortcut =
        Shortcut(
            taco.key,
            taco.name ?: "",
            Shortcut.ShortcutIcon.Drawable(R.drawable.ic_app_logo),
            launchIntent().putExtra(EXTRA_TOPIC_KEY, taco.key)
        )

    /**
     * Each call builds a new intent, so every shortcut carries its own topicKey extra. This throws
     * if the app has no launcher activity.
     */
    private fun launchIntent(): Intent =
        context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: throw IllegalStateException("No launcher activity in " + context.packageName)

    private companion object {
        // The launcher activity must read the topic from this exact key.
        const val EXTRA_TOPIC_KEY = "topicKey"
    }
}
