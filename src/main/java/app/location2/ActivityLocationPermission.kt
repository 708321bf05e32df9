/*
 * Binds the location permission helper to an activity, which both hosts its dialogs and registers
 * for permission results.
 */
package app.location2

import androidx.fragment.app.FragmentActivity
import location.ServiceLocator

class ActivityLocationPermission(
    activity: FragmentActivity,
    locationControl: ServiceLocator.DataProvider
) : LocationPermissionHelper(
    activity = activity,
    activityResultCaller = activity,
    locationControl = locationControl
)
