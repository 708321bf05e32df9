/*
 * Lists the help-center categories with swipe-to-refresh and navigates from them. The adapter
 * starts empty and is refilled from the view-model's categoryList. loadingEvent, clearEvent and
 * errorMessageEvent drive the progress overlay, the end of a refresh and the toasts. A category
 * click passes the category under ARG_HELP_CENTER_CATEGORY to the sub-category page, and the
 * search button opens search with no category, which makes search cover all categories.
 */
package com.obvitix.transitia.ui.helpcenter.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.async.showToast
import app.helpcenter.HelpCenterCategoryAdapter
import app.helpcenter.subcategory.HelpCenterCategoryListViewModel
import app.viewbinding.fragmentViewBinding
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.FragmentHelpCenterMainBinding
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterCategory
import dagger.hilt.android.AndroidEntryPoint

/** The help center's first page: the categories of the current system; a category opens its topics. */
@AndroidEntryPoint
class HelpCenterMainFragment : Hilt_HelpCenterMainFragment(R.layout.fragment_help_center_main) {

    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentHelpCenterMainBinding.bind(fragment.requireView())
    }
    private val viewModel by viewModels<HelpCenterCategoryListViewModel>()

    /**
     * Created with the fragment, not the view, so a recreated view reattaches this same adapter
     * instance.
     */
    private val adapter = HelpCenterCategoryAdapter(emptyList(), object : HelpCenterCategoryAdapter.OnCategoryClickListener {
        override fun onCategoryClick(category: HelpCenterCategory) {
            findNavController().navigate(R.id.helpCenterSubFragment, bundleOf(ARG_HELP_CENTER_CATEGORY to category))
        }
    })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            tvHeaderTitle.setText(R.string.help_center_title)
            // Navigating back closes the whole activity rather than popping the navigation stack.
            toolbar.setNavigationOnClickListener { requireActivity().finish() }
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter
            // A refresh asks for the categories again, and the clearEvent observer below stops the
            // spinner.
            swipeContainer.setOnRefreshListener { viewModel.loadCategories() }
            button.setText(R.string.help_center_search)
            button.setOnClickListener { findNavController().navigate(R.id.helpCenterSearchFragment) }
        }
        viewModel.categoryList.observe(viewLifecycleOwner) { adapter.updateCategories(it) }
        // A null value counts as not loading.
        viewModel.loadingEvent.observe(viewLifecycleOwner) { binding.progressContainer.isVisible = it == true }
        viewModel.clearEvent.observe(viewLifecycleOwner) { binding.swipeContainer.isRefreshing = false }
        viewModel.errorMessageEvent.observe(viewLifecycleOwner) { requireContext().showToast(it) }
    }

    companion object {
        /**
         * The key the sub-category and search pages use to read the category.
         */
        const val ARG_HELP_CENTER_CATEGORY = "ARG_HELP_CENTER_CATEGORY"
    }
}
