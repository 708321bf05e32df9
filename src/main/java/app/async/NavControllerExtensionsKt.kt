/*
 * Navigates by action id only when the current destination or the graph defines the action and it
 * does not target the destination already shown, so repeated taps or unknown ids do nothing
 * instead of throwing.
 */
package app.async

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

fun NavController.navigateSafely(
    actionId: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null,
) {
    val action = currentDestination?.getAction(actionId) ?: graph.getAction(actionId)
    action?.let {
        if (currentDestination?.id != action.destinationId) {
            navigate(actionId, args, navOptions, navigatorExtras)
        }
    }
}
