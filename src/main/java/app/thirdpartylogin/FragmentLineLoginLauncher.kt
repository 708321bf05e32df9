/*
 * Starts LINE login from a Fragment, using its attached activity as context.
 */
package app.thirdpartylogin

import androidx.fragment.app.Fragment

class FragmentLineLoginLauncher(fragment: Fragment)
    : LineLoginLauncher(fragment.requireActivity(), fragment)
