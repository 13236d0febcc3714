/*
 * Holds one launcher shortcut as plain data: its id, label and launch intent, plus an icon given
 * as either a bitmap or a drawable resource.
 */
package shortcuts

import android.annotation.TargetApi
import android.content.Intent
import android.os.Build
import androidx.annotation.DrawableRes

@TargetApi(Build.VERSION_CODES.N_MR1)
data class Shortcut(
	val id: String,
	val name: String,
	val icon: ShortcutIcon,
	val intent: Intent) {

	sealed class ShortcutIcon {
		data class Bitmap(val bitmap: android.graphics.Bitmap) : ShortcutIcon()
		data class Drawable(@DrawableRes val drawableRes: Int) : ShortcutIcon()
	}
}
