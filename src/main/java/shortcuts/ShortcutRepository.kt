/*
 * Supplies the shortcuts to publish as a Single that emits one list.
 */
package shortcuts

import android.os.Build
import androidx.annotation.RequiresApi
import io.reactivex.Single

interface ShortcutRepository {
	@RequiresApi(Build.VERSION_CODES.N_MR1)
	fun getShortcuts(): Single<List<Shortcut>>
}
