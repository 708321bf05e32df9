/*
 * Shows a consent wall that cannot be cancelled and is built on the base fragment's icon, title,
 * description and primary action. In onViewCreated it fills those from resources and hides the
 * primary button. It also puts a message with a clickable span into the title view, and a tap on
 * the span opens the policy screen. The primary action forwards the click to the listener supplied
 * through setClickListener and then dismisses the wall. Both listeners are cleared in
 * onDestroyView.
 */
package com.obvitix.transitia.ui.onboarding.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import text.StringFormatter
import app.async.getContextDrawable
import app.onboarding.inject.HiltBaseFragment
import app.support.IntentFactory
import app.ui.injection.ConsentWallCallback
import com.obvitix.transitia.DrawableIds
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.model.preference.CurrentUserPreferences
import javax.inject.Inject

class PdpaConsentWall : HiltBaseFragment(), ConsentWallCallback {

    @Inject
    lateinit var userPreferences: CurrentUserPreferences

    /**
     * Supplied by the host through setClickListener; when it is null, confirming only dismisses
     * the wall.
     */
    private var clickListener: View.OnClickListener? = null

    companion object {
        /**
         * The fragment is created with an empty argument bundle, so it carries no parameters.
         */
        fun create(): PdpaConsentWall {
            return PdpaConsentWall().apply {
                arguments = bundleOf()

            }
        }
    }

    private fun openPolicyScreen(navigationKey: String) {
        startActivity(
            IntentFactory.createPolicyIntent(requireContext())
        )
    }

    private fun handleConfirm(view: View) {
        // The host's listener runs before dismiss, while the wall is still attached.
        clickListener?.onClick(view)
        dismiss()
    }

    fun setClickListener(listener: View.OnClickListener?) {
        this.clickListener = listener
    }

    override fun onDestroyView() {
        // Both listeners are dropped before super so the fragment holds no host callback once its
        // view is gone.
        primaryClickListener = null
        clickListener = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The wall can then only be left through the confirm path.
        isCancelable = false

        val context = requireContext()

        icon = context.getContextDrawable(DrawableIds.pdpaConsentImage)
        title = context.getString(StringIds.pdpaConsentTitle)
        description = context.getString(StringIds.pdpaConsentDescription)
        // The primary action's button, which confirms and leaves the wall.
        primaryActionText = context.getString(StringIds.defaultPositiveButton)

        // When binding is null, the button hiding and the span setup are skipped, while the text
        // fields above are still assigned.
        binding?.apply {
            // The primary button closes the wall without a confirm, so it stays hidden.
            primaryButton.isGone = true

            titleView.text = StringFormatter.getString(
                this@PdpaConsentWall, StringIds.pdpaConsentMessage
            )

            // The span callback receives a navigation key and opens the policy screen through
            // openPolicyScreen.
            StringFormatter.setClickableSpan(
                titleView, "pdpa_consent", false
            ) { navigationKey -> openPolicyScreen(navigationKey) }
        }


        // Wired last, after the texts and views are set up, so the base class's primary action
        // calls handleConfirm.
        primaryClickListener = View.OnClickListener { view -> handleConfirm(view) }
    }
}
