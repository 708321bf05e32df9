/*
 * Shows one help-center topic. The content id comes in through the arguments and is handed to the
 * view-model, whose content flow fills the toolbar title, the text and the feedback button. The
 * two answer buttons send a satisfaction answer through the view-model, and a true loading value
 * hides them and thanks the user. showContent stores the loaded wrapper on the view-model and
 * enables the feedback button, and openFeedback merges that wrapper with the stored id into the id
 * the feedback page receives.
 */
package com.obvitix.transitia.ui.helpcenter.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.async.showToast
import app.helpcenter.subcategory.HelpCenterContentViewModel
import app.network.error.NetworkErrorStatus
import app.viewbinding.fragmentViewBinding
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.FragmentHelpCenterContentBinding
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterContentId
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterContentSection
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterContentWrapper
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import usecase.Result

/** A topic's content: its text, whether it helped, and the way to the topic's feedback form. */
@AndroidEntryPoint
class HelpCenterContentFragment : Hilt_HelpCenterContentFragment(R.layout.fragment_help_center_content) {

    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentHelpCenterContentBinding.bind(fragment.requireView())
    }
    private val viewModel by viewModels<HelpCenterContentViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The id may be absent, with no arguments or no entry; the view-model then gets null, the
        // title starts empty and openFeedback later returns without navigating.
        val contentId = arguments?.let {
            BundleCompat.getParcelable(it, "ARG_HELP_CENTER_CONTENT_ID", HelpCenterContentId::class.java)
        }
        // Assigned before loadContent is collected below, so the id is already in place when
        // loading starts.
        viewModel.selectedContentId = contentId
        with(binding) {
            // A provisional title taken from the id; showContent replaces it with the wrapper's
            // topic name.
            toolbar.title = contentId?.topicName.orEmpty()
            toolbar.setNavigationOnClickListener { goBack() }
            firstButton.setText(R.string.help_center_helpful)
            secondButton.setText(R.string.help_center_not_helpful)
            firstButton.setOnClickListener { viewModel.submitSatisfaction(true) }
            secondButton.setOnClickListener { viewModel.submitSatisfaction(false) }
            // Hidden until showContent has loaded content for the feedback action to use.
            thirdButton.isVisible = false
        }
        // Once the server has taken the answer, the question gives way to the thanks.
        viewModel.loading.observe(viewLifecycleOwner) { answered ->
            if (answered) {
                binding.firstButton.isVisible = false
                binding.secondButton.isVisible = false
                requireContext().showToast(getString(R.string.help_center_thanks))
            }
        }
        // Collected in the view's lifecycle scope, so collection stops when the view is destroyed,
        // and a recreated view calls loadContent again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loadContent().collect { state ->
                when (state) {
                    is Result.Success -> showContent(state.result)
                    is Result.Error -> NetworkErrorStatus.getMessageResId(
                        state.error as? NetworkErrorStatus ?: NetworkErrorStatus.UNKNOWN
                    )?.let { requireContext().showToast(getString(it)) }
                    // Loading shows nothing. An error that is not a NetworkErrorStatus is treated
                    // as UNKNOWN, and a status with no message resource shows no toast.
                    Result.Loading -> {}
                }
            }
        }
    }

    private fun showContent(wrapper: HelpCenterContentWrapper) {
        // Kept on the view-model next to the selected id; the feedback click gets the same wrapper
        // through its closure.
        viewModel.contentWrapper = wrapper
        val content = wrapper.getHelpCenterContent()
        binding.toolbar.title = wrapper.topicName
        // Only TEXT sections with non-null text are shown, separated by a blank line. For example,
        // TEXT "A", a section of another type, then TEXT "B" give "A\n\nB", and null sections give
        // empty text.
        binding.textView.text = content.sections.orEmpty()
            .filter { it.type == HelpCenterContentSection.SectionType.TEXT }
            .mapNotNull { it.attributes.text }
            .joinToString("\n\n")
        // A missing or blank label falls back to the default string, so "  " shows
        // help_center_send_feedback.
        binding.thirdButton.text = content.feedbackButtonText?.takeIf { it.isNotBlank() }
            ?: getString(R.string.help_center_send_feedback)
        binding.thirdButton.isVisible = true
        binding.thirdButton.setOnClickListener { openFeedback(wrapper) }
    }

    /** The feedback form of this topic, with the columns the topic asks for. */
    private fun openFeedback(wrapper: HelpCenterContentWrapper) {
        // Without the argument id there is nothing to fall back on, so the click does nothing.
        val id = viewModel.selectedContentId ?: return
        // The wrapper's values take priority, and the argument id fills only the category,
        // sub-category and topic ids the wrapper leaves null. The system id and all names come
        // from the wrapper alone.
        val fullId = HelpCenterContentId(
            systemId = wrapper.systemId,
            categoryId = wrapper.categoryId ?: id.categoryId,
            categoryName = wrapper.getCategoryName(),
            subCategoryId = wrapper.subCategoryId ?: id.subCategoryId,
            subCategoryName = wrapper.getSubCategoryName(),
            topicId = wrapper.topicId ?: id.topicId,
            topicName = wrapper.topicName,
        )
        // The feedback page gets the merged id under the same key this page reads, together with
        // the wrapper's feedbackColumnFlag.
        findNavController().navigate(
            R.id.helpCenterFeedbackFragment,
            bundleOf("ARG_HELP_CENTER_CONTENT_ID" to fullId, "ARG_FEEDBACK_COLUMN_FLAG" to wrapper.feedbackColumnFlag)
        )
    }

    private fun goBack() {
        // popBackStack returns false when nothing is left to pop, and the activity is then closed
        // instead.
        if (!findNavController().popBackStack()) {
            activity?.finish()
        }
    }
}
