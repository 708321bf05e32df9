/*
 * Picks CreationExtras in a fixed order: non-null extras from the given source first, then the
 * owner's default extras, then CreationExtras.Empty.
 */
package app.transit.viewmodel

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class FragmentExtrasProvider(
    private val extrasSource: (() -> CreationExtras?)?,
    private val ownerSource: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val result: CreationExtras
        val extras = extrasSource?.invoke()
        if (extras != null) {
            result = extras
        } else {
            // The lazy owner is resolved only when no explicit extras came back, so a source that
            // returns extras never forces it.
            val owner = ownerSource.value
            if (owner is HasDefaultViewModelProviderFactory) {
                result = owner.defaultViewModelCreationExtras
            } else {
                result = CreationExtras.Empty
            }
        }
        return result
    }
}
