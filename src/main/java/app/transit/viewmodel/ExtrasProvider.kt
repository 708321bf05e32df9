/*
 * Returns the caller's extras when an initializer is given, and otherwise the activity's default
 * creation extras, evaluated at each call.
 */
package app.transit.viewmodel

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class ExtrasProvider(
    private val initializer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return initializer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
