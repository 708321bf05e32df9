/*
 * Fragment lifecycle callback that, on each resume, logs a screen view for fragments implementing
 * ConsentWallCallback when they are judged visible.
 */
package app.ui.injection

import app.analytics.Analytics
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.async.logScreenView

class VisibilityTrackingCallbacks(private val analyticsLogger: Analytics) :
    FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        super.onFragmentResumed(fm, f)
        when (f) {
            is ConsentWallCallback -> {
                val isVisible =
                    if (f.userVisibleHint) f.parentFragment?.isVisible ?: f.userVisibleHint
                    else f.isVisible

                if (isVisible) f.logScreenView(analyticsLogger)
            }
        }
    }
}
