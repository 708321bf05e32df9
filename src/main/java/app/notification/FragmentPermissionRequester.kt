/*
 * PermissionRequester registering its launchers on the fragment; requireActivity() throws if the
 * fragment is not attached.
 */
package app.notification

import androidx.fragment.app.Fragment

class FragmentPermissionRequester(
    fragment: Fragment,
    notificationCenter: NotificationCenter
) : PermissionRequester(fragment.requireActivity(), fragment, notificationCenter)
