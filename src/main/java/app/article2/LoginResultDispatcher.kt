/*
 * Forwards an activity result to the login dialog fragment so it can finish a single sign-on flow.
 */
package app.article2

import android.content.Intent
import androidx.fragment.app.FragmentManager
import login.LoginDialogFragment

object LoginResultDispatcher {
    /**
     * Does nothing when no fragment has that tag or the fragment is not a LoginDialogFragment.
     */
    @JvmStatic
    fun dispatchLoginResult(
        fragmentManager: FragmentManager,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        ((fragmentManager.findFragmentByTag("LoginDialogFragment")) as? LoginDialogFragment)
            ?.onSsoActivityResult(requestCode, resultCode, data)
    }
}
