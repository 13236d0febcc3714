/*
 * Contract for receiving a NavController through both bind and onBind.
 */
package navigation

import androidx.navigation.NavController

interface NavigationCallback {
   fun onBind(navController: NavController)
   fun bind(navController: NavController)
}
