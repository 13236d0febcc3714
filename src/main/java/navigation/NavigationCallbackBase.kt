/*
 * Base callback whose bind simply forwards to the subclass's onBind.
 */
package navigation

import androidx.navigation.NavController

internal abstract class NavigationCallbackBase : NavigationCallback {
  override fun bind(navController: NavController) = onBind(navController)
}
