/*
 * Shows one category's sub-categories and their topics, with swipe-to-refresh and a search limited
 * to that category. The category comes from the required arguments, sets the header and is passed
 * on to search. It is handed to the view-model only while the view-model has no selected category,
 * so a recreated view observes the list already asked for instead of loading again. The
 * topicListener extension, shared with search, opens a topic's content page with its content id.
 */
package com.obvitix.transitia.ui.helpcenter.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.async.showToast
import app.helpcenter.HelpCenterAdapter
import app.helpcenter.subcategory.HelpCenterSubCategoryViewModel
import app.viewbinding.fragmentViewBinding
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.FragmentHelpCenterSubBinding
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterCategory
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterContentId
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterTopicImpl
import dagger.hilt.android.AndroidEntryPoint

/** A category's page: its sub-categories with their topics; a topic opens its content. */
@AndroidEntryPoint
class HelpCenterSubFragment : Hilt_HelpCenterSubFragment(R.layout.fragment_help_center_sub) {

    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentHelpCenterSubBinding.bind(fragment.requireView())
    }
    private val viewModel by viewModels<HelpCenterSubCategoryViewModel>()

    /**
     * Lazy and held by the fragment, so the first view creation builds it and later views reuse
     * the same instance.
     */
    private val adapter by lazy { HelpCenterAdapter(false, false, emptyList(), topicListener()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when no arguments were given, but the category inside may still
        // be null; the header then stays empty and nothing is loaded below.
        val category = BundleCompat.getParcelable(
            requireArguments(), HelpCenterMainFragment.ARG_HELP_CENTER_CATEGORY, HelpCenterCategory::class.java
        )
        with(binding) {
            tvHeaderTitle.text = category?.mainCategoryTitle.orEmpty()
            toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter
            swipeContainer.setOnRefreshListener { viewModel.loadSubCategories() }
            button.setText(R.string.help_center_search)
            button.setOnClickListener {
                // Passes the category on so that search stays within it; a null category makes
                // search cover all categories.
                findNavController().navigate(
                    R.id.helpCenterSearchFragment, bundleOf(HelpCenterMainFragment.ARG_HELP_CENTER_CATEGORY to category)
                )
            }
        }
        viewModel.getSubCategories().observe(viewLifecycleOwner) { adapter.replaceData(it) }
        viewModel.getLoadingEvent().observe(viewLifecycleOwner) { binding.progressContainer.isVisible = it == true }
        viewModel.getDismissEvent().observe(viewLifecycleOwner) { binding.swipeContainer.isRefreshing = false }
        // Null messages are skipped.
        viewModel.getErrorEvent().observe(viewLifecycleOwner) { message -> message?.let { requireContext().showToast(it) } }
        // The view-model outlives view recreation, so a category already selected there means
        // loading was already requested, and only the first creation loads.
        if (viewModel.getSelectedCategory().value == null && category != null) {
            // selectCategory returns the view-model, so loading is chained right after the
            // category is set.
            viewModel.selectCategory(category).loadSubCategories(true)
        }
    }
}

/** The topic lists' listener: a chosen topic opens its content page. */
internal fun Fragment.topicListener() = object : HelpCenterAdapter.HelpCenterListener {
    // Expanding or collapsing a group needs nothing from the fragment.
    override fun onGroupToggle() {}

    override fun onTopicSelected(topic: HelpCenterTopicImpl, contentId: HelpCenterContentId) {
        // Uses the key HelpCenterContentFragment reads its id from; only the content id is passed,
        // not the topic.
        findNavController().navigate(R.id.helpCenterContentFragment, bundleOf("ARG_HELP_CENTER_CONTENT_ID" to contentId))
    }
}
