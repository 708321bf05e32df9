/*
 * Searches help-center topics as the user types, within the category passed under
 * ARG_HELP_CENTER_CATEGORY or across all categories when none is passed. Each change that leaves
 * non-empty trimmed text asks the view-model to search. Its categoryList results refill the
 * adapter with the current text highlighted, and an empty result shows the no-result label. Topic
 * clicks go through the shared topicListener, which opens the topic's content.
 */
package com.obvitix.transitia.ui.helpcenter.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.async.hideKeyboard
import app.async.showToast
import app.helpcenter.HelpCenterAdapter
import app.helpcenter.subcategory.HelpCenterSubCategoryListViewModel
import app.viewbinding.fragmentViewBinding
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.FragmentHelpCenterSearchBinding
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterCategory
import dagger.hilt.android.AndroidEntryPoint

/** The help center's search: topics matching the typed text, in one category or in all of them. */
@AndroidEntryPoint
class HelpCenterSearchFragment : Hilt_HelpCenterSearchFragment(R.layout.fragment_help_center_search) {

    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentHelpCenterSearchBinding.bind(fragment.requireView())
    }
    private val viewModel by viewModels<HelpCenterSubCategoryListViewModel>()
    /**
     * lateinit because the adapter's grouping depends on the category, which is known only in
     * onViewCreated; each new view gets a new adapter.
     */
    private lateinit var adapter: HelpCenterAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val category = arguments?.let {
            BundleCompat.getParcelable(it, HelpCenterMainFragment.ARG_HELP_CENTER_CATEGORY, HelpCenterCategory::class.java)
        }
        // Set before the text watcher below can start any search.
        viewModel.selectedCategory = category
        // Without a category the results are grouped by category, with the matching topics of all its sub-categories.
        adapter = HelpCenterAdapter(true, category == null, emptyList(), topicListener())
        with(binding) {
            // Shows the category's title, or the generic search title when no category was passed.
            tvTitle.text = category?.mainCategoryTitle ?: getString(R.string.help_center_search)
            ibBack.setOnClickListener {
                hideKeyboard()
                findNavController().popBackStack()
            }
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter
            tvCenterDefault.setText(R.string.help_center_no_result)
            // Hidden until a result list arrives, so an untouched page shows no "no result"
            // message.
            tvCenterDefault.isVisible = false
            keywordSearch.setHint(R.string.help_center_search_hint)
            keywordSearch.doAfterTextChanged { text ->
                val searchText = text?.toString()?.trim().orEmpty()
                // Clearing the field or typing only spaces starts no search, so the last results
                // stay on screen.
                if (searchText.isNotEmpty()) viewModel.searchSubCategories(searchText)
            }
        }
        viewModel.categoryList.observe(viewLifecycleOwner) { results ->
            adapter.setHighlightText(binding.keywordSearch.text?.toString()?.trim().orEmpty(), false)
            adapter.replaceData(results)
            binding.tvCenterDefault.isVisible = results.isEmpty()
        }
        viewModel.errorEvent.observe(viewLifecycleOwner) { requireContext().showToast(it) }
    }
}
