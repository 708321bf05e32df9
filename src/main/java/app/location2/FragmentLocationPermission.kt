/*
 * Binds the location permission helper to a fragment: the host activity shows dialogs and the
 * fragment registers for results, so it must be attached when built.
 */
package app.location2

import androidx.fragment.app.Fragment
import location.ServiceLocator

class FragmentLocationPermission(fragment: Fragment, locationControl: ServiceLocator.DataProvider) :
    LocationPermissionHelper(
        activity = fragment.requireActivity(),
        activityResultCaller = fragment,
        locationControl = locationControl
    )
