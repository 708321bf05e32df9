package app.dialog3

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.update.ActivityHelper
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.model.`object`.feature.AppUpdatePriority
import com.obvitix.transitia.model.`object`.feature.FeatureAppUpdate
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The update wall of a FLEXIBLE or MANDATORY app update: the update's note with an update action
 * that runs the store's in-app update (immediate for a mandatory update). A flexible wall can be
 * put off with its second action; a mandatory one cannot be cancelled by back or outside touch.
 */
class AppUpdateDialogFragment : InjectableFragment() {

    @Inject
    lateinit var appUpdater: ActivityHelper

    @Suppress("DEPRECATION")
    private val update: FeatureAppUpdate?
        get() = arguments?.getParcelable(ARG_UPDATE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val update = update ?: return
        val mandatory = update.priority == AppUpdatePriority.MANDATORY
        isCancelable = !mandatory

        title = update.updateNote?.title?.takeIf { it.isNotEmpty() } ?: getString(StringIds.appUpdateTitle)
        description = update.updateNote?.description?.takeIf { it.isNotEmpty() } ?: getString(StringIds.appUpdateMessage)
        primaryActionText = getString(StringIds.appUpdateButton)
        secondaryActionText = if (mandatory) null else getString(StringIds.appUpdateLaterButton)

        primaryClickListener = View.OnClickListener {
            val type = if (mandatory) ActivityHelper.UpdateType.IMMEDIATE else ActivityHelper.UpdateType.FLEXIBLE
            // The update runs in the activity's scope so that it goes on once the wall is closed.
            requireActivity().lifecycleScope.launch {
                appUpdater.observeUpdateState(type) { true }.collect { }
            }
            if (requireArguments().getBoolean(ARG_DISMISS_ON_PRIMARY_ACTION)) dismiss()
        }
        secondaryClickListener = View.OnClickListener { cancelDialog() }
    }

    companion object {
        private const val ARG_UPDATE = "ARG_UPDATE"
        private const val ARG_DISMISS_ON_PRIMARY_ACTION = "ARG_DISMISS_ON_PRIMARY_ACTION"

        fun create(update: FeatureAppUpdate, shouldDismissOnPrimaryAction: Boolean): AppUpdateDialogFragment =
            AppUpdateDialogFragment().apply {
                arguments = bundleOf(
                    ARG_UPDATE to update,
                    ARG_DISMISS_ON_PRIMARY_ACTION to shouldDismissOnPrimaryAction
                )
            }
    }
}
