/*
 * Shows a DialogFragment under a tag after clearing any fragment already using that tag. A
 * DialogFragment there is dismissed; any other fragment is removed in the same transaction, which
 * show then commits with a back stack entry.
 */
package app.support

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

abstract class DialogFragmentUtils {
    companion object {
        @JvmStatic
        fun showDialogFragment(
            dialogFragment: DialogFragment,
            fragmentManager: FragmentManager,
            tag: String,
        ) {
            val fragmentTransaction = fragmentManager.beginTransaction()

            val prevFragment = fragmentManager.findFragmentByTag(tag)
            if (prevFragment != null) {
                (prevFragment as? DialogFragment)?.dismiss() ?: fragmentTransaction.remove(prevFragment)
            }

            fragmentTransaction.addToBackStack(tag)
            dialogFragment.show(fragmentTransaction, tag)
        }
    }
}
