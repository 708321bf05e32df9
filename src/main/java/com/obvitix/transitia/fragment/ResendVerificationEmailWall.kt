/*
 * Shows a bottom-sheet wall whose title, progress dialog and banners follow the state of a
 * ResendVerificationEmailViewModel. Callers build it through newInstance, onCreate reads the title
 * from the arguments, onCreateView inflates the data-binding layout, and onViewCreated hands the
 * view model and this fragment (as handler) to the layout before observing four LiveData streams.
 * A busy flag shows or hides one progress dialog, errors and resend events raise banners on the
 * sheet's window, and a confirmation closes the sheet.
 */
package com.obvitix.transitia.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.ResendVerificationEmailWallBinding
import com.obvitix.transitia.extension.resolve
import com.obvitix.transitia.util.Dimens
import com.obvitix.transitia.viewmodel.ResendVerificationEmailViewModel
import com.obvitix.transitia.utility.ErrorBannerHelper
import com.obvitix.transitia.view.banner.SnackBanner
import com.obvitix.transitia.view.dialog.ProgressDialogFactory
import common.android.text.fragment.getStyledString

class ResendVerificationEmailWall : BottomSheetDialogFragment() {

    /**
     * Scoped to this fragment, so the view model lives only as long as this sheet and is not
     * shared with the host.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this).get(ResendVerificationEmailViewModel::class.java)
    }

    /**
     * Created on first access only; onDestroyView checks isInitialized so it never builds a dialog
     * just to dismiss it.
     */
    private val dialogLazy = lazy {
        ProgressDialogFactory.create(requireContext())
    }

    private var title: String = ""
    private lateinit var binding: ResendVerificationEmailWallBinding

    private val viewModel: ResendVerificationEmailViewModel
        get() = viewModelLazy.value

    private val alertDialog: AlertDialog
        get() = dialogLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments or no title key, the default string resource is used, so the
        // title is never null.
        title = arguments?.getString(ARG_TITLE) ?: getString(R.string.verify_wall_title_default)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.wall_resend_verification_email, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        // The layout receives this fragment as its handler, so click bindings in the layout call
        // into it.
        binding.handler = this

        binding.textviewTitle.text = title
        binding.textviewDescription.text = getStyledString(R.string.verify_wall_description_default)

        viewModel.isPerformingAction.observe(viewLifecycleOwner, Observer {
            // Both false and null count as idle, so any value other than true dismisses the
            // dialog.
            if (it == true) alertDialog.show() else alertDialog.dismiss()
        })

        viewModel.errorData.observe(viewLifecycleOwner, Observer { error ->
            if (error != null) {
                // The banner is attached to the dialog window's decor view so it shows over the
                // sheet; if there is no dialog or window, nothing is shown.
                dialog?.window?.decorView?.let { view ->
                    ErrorBannerHelper.createBanner(error, view)?.apply {
                        actionColor = Dimens.windowOffset(requireContext(), dialog?.window)
                        enqueue()
                    }
                }
            }
        })

        // The event payload is ignored; any emission closes the sheet.
        viewModel.confirmedEvent.observe(viewLifecycleOwner, Observer {
            dismiss()
        })

        viewModel.resentEvent.observe(viewLifecycleOwner, Observer {
            dialog?.window?.decorView?.let { view ->
                SnackBanner.make(R.string.email_activation_resent, view).apply {
                    actionColor = Dimens.windowOffset(requireContext(), dialog?.window)
                    // Colours come from theme attributes, so the success banner follows the
                    // current theme.
                    backgroundColor = requireContext().resolve(R.attr.colorSecondary)
                    textColor = requireContext().resolve(R.attr.colorOnSecondary)

                    icon = R.drawable.ic_check_circle_white
                    setIconWithOptions(R.drawable.ic_check_white, null, true)
                    duration = -1
                    enqueue()
                }
            }
        })
    }

    override fun onDestroyView() {
        // Dismissing before the view is torn down keeps the progress dialog from outliving the
        // sheet's view.
        if (dialogLazy.isInitialized()) alertDialog.dismiss()
        super.onDestroyView()
    }

    companion object Factory {
        private const val ARG_TITLE = "titleKey"

        /**
         * The title travels in the arguments bundle, so onCreate reads the same title again when
         * the fragment is recreated.
         */
        fun newInstance(title: String) = ResendVerificationEmailWall().apply {
            arguments = bundleOf(ARG_TITLE to title)
        }
    }
}
