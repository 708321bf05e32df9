/*
 * Shows a list of app language options and reports the user's choice to the hosting activity.
 * onCreate reads the current app locale as the selection, and onViewCreated builds the
 * RecyclerView and fills it with the view model's options for that language. Tapping an item
 * updates the selection, rebuilds the list for the new language, then notifies the host. Attaching
 * throws if the host does not implement OnLanguageSelectedListener.
 */
package com.obvitix.transitia.setting

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.language.Language
import app.language2.RecyclerAdapter
import app.support.LocaleUtils
import app.theme.Dimens
import app.ui.widgets.ListItemDecoration
import app.viewbinding.fragmentViewBinding
import com.obvitix.transitia.ResourceIdsB2
import com.obvitix.transitia.databinding.FragmentAppLanguageSettingsBinding

/**
 * A fragment that lists available languages for the app.
 */
class AppLanguageSettingsFragment : Hilt_AppLanguageSettingsFragment(ResourceIdsB2.appLanguageSettings) {
    private val viewModel: LanguageOptionsViewModel by viewModels()

    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentAppLanguageSettingsBinding.bind(fragment.requireView())
    }

    private lateinit var languageAdapter: RecyclerAdapter

    var selectedLanguage: Language? = null
        private set

    /**
     * Set in onAttach to the host context, which must implement this interface or onAttach throws.
     */
    private var listener: AppLanguageSettingsFragment.OnLanguageSelectedListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppLanguageSettingsFragment.OnLanguageSelectedListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here so it is ready before setupRecyclerView runs in onViewCreated; if it is null,
        // no items are added.
        selectedLanguage = LocaleUtils.getAppLocale(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        languageAdapter = RecyclerAdapter { handleLanguageSelected(it) }

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                ListItemDecoration(
                    context,
                    marginStart = context.resources.getDimensionPixelOffset(Dimens.itemSpacing),
                    marginEnd = context.resources.getDimensionPixelOffset(Dimens.itemSpacing)
                )
            )
            adapter = languageAdapter
        }

        selectedLanguage?.let {
            // addItems fills the new, empty adapter once; later selections use setItems to replace
            // the list instead.
            languageAdapter.addItems(viewModel.getLanguageOptions(it))
        }
    }

    private fun handleLanguageSelected(language: Language) {
        selectedLanguage = language

        // The option list is rebuilt from the view model for the newly chosen language, replacing
        // the previous items.
        languageAdapter.setItems(viewModel.getLanguageOptions(language))

        selectedLanguage?.let {
            listener?.onLanguageSelected(it)
        }
    }

    companion object Factory {
        /**
         * The arguments bundle is set, but it holds no entries.
         */
        fun newInstance() = AppLanguageSettingsFragment().apply {
            arguments = bundleOf()
        }
    }

    interface OnLanguageSelectedListener {
        fun onLanguageSelected(language: Language)
    }
}
