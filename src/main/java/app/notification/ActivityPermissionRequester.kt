/*
 * PermissionRequester whose activity also serves as the result-launcher caller.
 */
package app.notification

import androidx.fragment.app.FragmentActivity

class ActivityPermissionRequester(
    activity: FragmentActivity,
    notificationCenter: NotificationCenter
) : PermissionRequester(activity, activity, notificationCenter)
