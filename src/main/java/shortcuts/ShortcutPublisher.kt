/*
 * Reads shortcuts from a repository, turns at most four into platform ShortcutInfo objects and
 * installs them as the app's dynamic shortcuts. publishFromRepository drives the flow: it maps the
 * repository's Single through toShortcutInfos, toShortcutInfo and toIcon, passes it through the
 * scheduler transformer, then hands it to publish and logs any failure. Every published intent is
 * stamped with one private action, which isShortcutIntent checks for later.
 */
package shortcuts

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import app.common.SchedulerTransformers
import com.jaltevio.leedslive.R
import timber.log.Timber

/**
 * Publishes the repository's shortcuts as dynamic launcher shortcuts.
 */
@RequiresApi(Build.VERSION_CODES.N_MR1)
class ShortcutPublisher(
		private val context: Context,
		private val repository: ShortcutRepository,
		private val schedulerProvider: SchedulerTransformers
) {

    companion object {
        /**
         * Set on every published intent, so isShortcutIntent treats an intent carrying it as a
         * shortcut launch.
         */
        private const val INTENT_ACTION = "com.jaltevio.shortcuts.action"

        @JvmStatic
        fun isShortcutIntent(intent: Intent): Boolean = INTENT_ACTION == intent.action
    }

	@RequiresApi(Build.VERSION_CODES.N_MR1)
	private fun publish(shortcutInfo: List<ShortcutInfo>) {
		// Assigning the list replaces the whole dynamic set, and an empty list leaves none.
		manager.dynamicShortcuts = shortcutInfo
	}

	/**
	 * Fetched anew on each access; the !! throws if the service cannot be obtained.
	 */
	private val manager: ShortcutManager
		@RequiresApi(Build.VERSION_CODES.N_MR1)
		get() = ContextCompat.getSystemService(context, ShortcutManager::class.java)!!


	@RequiresApi(Build.VERSION_CODES.N_MR1)
	private fun toIcon(icon: Shortcut.ShortcutIcon) = when (icon) {
		is Shortcut.ShortcutIcon.Bitmap -> Icon.createWithBitmap(icon.bitmap)
		is Shortcut.ShortcutIcon.Drawable -> Icon.createWithResource(context, icon.drawableRes)
	}


	/**
	 * The long label is the localized prefix, a space, then the name; setAction changes the
	 * shortcut's own Intent object and returns it.
	 */
	@RequiresApi(Build.VERSION_CODES.N_MR1)
	private fun toShortcutInfo(shortcut: Shortcut) = ShortcutInfo.Builder(context, shortcut.id)
			.setShortLabel(shortcut.name)
			.setLongLabel(context.getString(R.string.shortcut_long_label_prefix) + " " + shortcut.name)
			.setIcon(toIcon(shortcut.icon))
			.setIntent(shortcut.intent.setAction(INTENT_ACTION))
			.build()


	@RequiresApi(Build.VERSION_CODES.N_MR1)
	private fun toShortcutInfos(shortcuts: List<Shortcut>): List<ShortcutInfo> {
		// Only the first four shortcuts are published
		return shortcuts.take(4).map {
			toShortcutInfo(it)
		}
	}

	@RequiresApi(Build.VERSION_CODES.N_MR1)
	fun publishFromRepository() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
			return
		}
		repository.getShortcuts()
				.map(this::toShortcutInfos)
				.compose(schedulerProvider.singleTransformer<List<ShortcutInfo>>())
				.subscribe({ this.publish(it) }, { Timber.e(it) })
	}


	@TargetApi(Build.VERSION_CODES.N_MR1)
	fun clearDynamicShortcuts() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
			return
		}
		val manager = manager
		// Disables the ids that are currently dynamic before removing them, so pinned copies of
		// those shortcuts stop working as well.
		manager.disableShortcuts(manager.dynamicShortcuts.map { it.id })
		manager.removeAllDynamicShortcuts()
	}

}
