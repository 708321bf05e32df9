/*
 * Dialog fragment that sets its title, description and badge text at creation, then styles the
 * title and secondary button once the view exists. The secondary button asks the activity-scoped
 * FanViewModel for a tier change and then dismisses the dialog.
 */
package app.dialog2

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import app.fan.FanViewModel
import app.resources.ButtonTextIds
import app.style.applyStyle
import app.support.FontProvider
import app.theme.data.ButtonStyles
import app.ui.injection.ConsentWallCallback
import com.obvitix.transitia.DrawableIds
import com.obvitix.transitia.StringIds

class ActionDialogFragment : HiltTargetFragment() , ConsentWallCallback{

    /**
     * Scoped to the host activity, so the tier-change request reaches a view model that outlives
     * this dialog.
     */
    private val viewModel: FanViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Texts are set in onCreate, before the view exists, while the icon and styling wait for
        // onViewCreated.
        setTitle(getString(StringIds.dialogTitle))
        setDescription(getString(StringIds.dialogDescription))
        setBadgeText(getString(StringIds.dialogBadge))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set the icon drawable
        setIcon(ContextCompat.getDrawable(requireContext(), DrawableIds.dialogIcon))

        // When viewBinding is null, the font and button styling is skipped.
        viewBinding?.let {
            it.textviewTitle.applyStyle(FontProvider.fanBoldStyle20(requireContext()))
            with(it.secondaryButton){
                applyStyle(FontProvider.fanSemiboldStyle17(requireContext()))
                setButtonTypeAndWidgetName(
                    ButtonStyles.ButtonType.HARD_FILLED, getString(ButtonTextIds.buttonLabel)
                )
            }

        }

        // Set the button click listener
        setSecondaryClickListener {
            viewModel.requestTierChange()
            dismiss()
        }
    }
}
