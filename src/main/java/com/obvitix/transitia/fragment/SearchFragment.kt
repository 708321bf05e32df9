/*
 * Hosts a two-tab search screen: one shared search field above a pager that holds a node-search
 * page and a network-search page, each given the current system id. The pages call back through
 * the listener interfaces this class implements, and the fragment relays selections and navigation
 * to its activity, which must implement Listener. The system id is saved in the instance state and
 * restored in onViewCreated. Changing the id clears the search field and pushes the new id into
 * every page. Showing the fragment again re-runs the feature check for the search feature.
 */
package com.obvitix.transitia.fragment

import adapter.PagerAdapter
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.FragmentSearchBinding
import com.obvitix.transitia.model.`object`.search.SearchObject
import com.obvitix.transitia.model.`object`.subsystem.LayerModeShortcut
import dagger.hilt.android.AndroidEntryPoint
import app.async.hideKeyboard
import app.async.hideKeyboardAndClearFocus
import app.async.resolveFeature
import com.obvitix.transitia.model.`object`.feature.ShowFeatureAppUpdateViewResult
import app.feature.FeatureFlags
import dev.chrisbanes.insetter.InsetterDsl as InsetsApplier
import dev.chrisbanes.insetter.InsetterApplyTypeDsl as InsetsType
import dev.chrisbanes.insetter.applyInsetter
import io.belbevia.viaui.view.textfield.ClearableEditText
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import logging.Logger
import app.viewbinding.fragmentViewBinding

/**
 * Implements both page listener interfaces so the pages can reach the shared search field and
 * report results and navigation.
 */
@AndroidEntryPoint
class SearchFragment : Hilt_SearchFragment(R.layout.fragment_search),
    SearchNodeFragment.SearchNodeListener, SearchNetworkFragment.Listener {
    /**
     * Contract the hosting activity must meet; onAttach casts the activity to it.
     */
    interface Listener {
        fun navigateToFragment(fragmentIndex: Int, addToBackStack: Boolean)
        fun onSearchObjectSelected(systemId: Int, layerId: Int, searchObject: SearchObject)
        fun onLayerModeSelected(layerModeShortcut: LayerModeShortcut)
    }

    companion object {
        @JvmStatic
        fun newInstance(): SearchFragment {
            val fragment = SearchFragment()
            fragment.arguments = bundleOf()
            return fragment
        }
    }

    /**
     * Index of the last tab selected, set only by onTabSelected after its bounds check.
     */
    private var selectedIndex = 0
    private var listener: SearchFragment.Listener? = null

    /**
     * requireView means the binding can only be read while the fragment's view exists; before that
     * it throws.
     */
    private val binding by fragmentViewBinding(SearchBindingProvider())

    class SearchBindingProvider : (Fragment) -> FragmentSearchBinding {
        override fun invoke(fragment: Fragment): FragmentSearchBinding {
            return FragmentSearchBinding.bind(fragment.requireView())
        }
    }

    /**
     * Starts at -1, so the first applySystemId with any other id clears the search field.
     */
    private var systemId = -1
    /**
     * Filled by setupPager in tab order (node page at 0, network page at 1); the tab titles and
     * onTabSelected both index into it.
     */
    private val fragments: MutableList<Fragment> = mutableListOf<Fragment>()

    /**
     * Adds the status bar inset to the root as a margin.
     */
    private fun configureInsets(params: InsetsApplier) {
        params.type(statusBars = true) {
            configureTextInsets(this)
        }
    }

    private fun configureTextInsets(params: InsetsType) {
        params.margin()
    }

    /**
     * The back button always asks the host for fragment index 0 without adding to the back stack.
     */
    private fun onNavigateClick(searchFragment: SearchFragment, backButton: View) {
        searchFragment.onFragmentChange(0, false)
    }

    private fun setupPager() {
        val city = SearchNodeFragment.newInstance()
        city.setListener(this)
        city.layerIndex = systemId
        val trains = SearchNetworkFragment.createFragment()
        trains.setListener(this)
        trains.setSystemId(systemId)
        // Clearing first keeps a repeated call from adding the pages twice.
        fragments.clear()
        fragments.add(city)
        fragments.add(trains)
        // The pager saves no state of its own, and swiping is off, so pages change only through
        // the tabs.
        binding.pager.isSaveEnabled = false
        binding.pager.isUserInputEnabled = false
        binding.pager.adapter = PagerAdapter(this, fragments)


        // Titles follow the page type, not the position; a position outside the list leaves the
        // tab text unset.
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
            val fragment = fragments.getOrNull(position)
            if (fragment is SearchNodeFragment) {
                tab.text = getText(R.string.search_node_tab)
            } else if (fragment is SearchNetworkFragment) {
                tab.text = getText(R.string.search_network_tab)
            }
        }.attach()
    }

    private fun onEditorAction(
        searchField: ClearableEditText,
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // Only the IME Done action is consumed, by hiding the keyboard; other actions return false
        // and keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard()
            return true
        }
        return false
    }

    /**
     * Needs an existing view, since getSearchField reads the binding and viewLifecycleOwner throws
     * without one.
     */
    fun applySystemId(newSystemId: Int) {
        // Example: with systemId 3, applySystemId(5) clears the field, while applySystemId(3)
        // keeps the typed text.
        if (this.systemId != newSystemId) {
            getSearchField().setText("")
        }

        // Assigned before the coroutine so that setupPager, which runs after this during a
        // restore, builds its pages with the new id.
        this.systemId = newSystemId

        // The block runs while the fragment is at least CREATED, and again each time it returns
        // there, until the view's scope ends.
        viewLifecycleOwner.lifecycleScope.launch {
            this@SearchFragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
                val iterator = fragments.iterator()
                while (iterator.hasNext()) {
                    val fragment = iterator.next()
                    if (fragment is SearchNodeFragment) {
                        fragment.layerIndex = newSystemId
                    } else if (fragment is SearchNetworkFragment) {
                        fragment.setSystemId(newSystemId)
                    }
                }
            }

        }

    }

    /**
     * The keyboard is dismissed before the host switches fragments.
     */
    override fun onFragmentChange(fragmentIndex: Int, addToBackStack: Boolean) {
        hideKeyboardAndClearFocus()
        listener?.navigateToFragment(fragmentIndex, addToBackStack)
    }

    /**
     * Each call installs the editor action listener again, replacing the old one, and returns the
     * same view.
     */
    override fun getSearchField(): ClearableEditText {
        val searchField = binding.searchInput
        searchField.setOnEditorActionListener { v, actionId, event ->
            this.onEditorAction(
                searchField,
                v,
                actionId,
                event
            )
        }
        return searchField
    }

    override fun onResultSelected(systemId: Int, layerId: Int, searchObject: SearchObject) {
        listener?.onSearchObjectSelected(systemId, layerId, searchObject)
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()

        viewLifecycleOwner.lifecycleScope.launch {
            // The flow is collected with no action of its own, so any effect comes from
            // resolveFeature.
            this@SearchFragment.resolveFeature<ShowFeatureAppUpdateViewResult>(FeatureFlags.Feature.SEARCH_NETWORK_AND_NODE).collect()
        }

    }

    override fun onShortcutSelected(layerModeShortcut: LayerModeShortcut) {
        listener?.onLayerModeSelected(layerModeShortcut)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A non-null activity that does not implement Listener makes the cast throw, which is
        // rethrown with a clearer message; a null activity leaves listener null.
        listener = try {
            activity as Listener?
        } catch (e: ClassCastException) {
            throw ClassCastException(
                context.toString() + " must implement OnFragmentInteractionListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that later callbacks reach no activity, because every use goes through a safe
        // call.
        listener = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.debug("Fragment Hidden: %s", hidden)
        // Hiding drops the keyboard, and showing the fragment again repeats the visibility work.
        if (hidden) {
            hideKeyboard()
        } else {
            onFragmentVisible()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in onViewCreated.
        outState.putInt("save_instance_systemid_key", this.systemId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.applyInsetter { configureInsets(this) }

        // Restored only when saved state exists; if the key is missing, getInt gives 0.
        if (savedInstanceState != null) {
            this.applySystemId(savedInstanceState.getInt("save_instance_systemid_key"))
        }

        binding.backButton.setOnClickListener { searchFragment: View ->
            this.onNavigateClick(this, searchFragment)
        }

        binding.tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                this@SearchFragment.hideKeyboardAndClearFocus()
                // A null tab maps to -1, which the bounds check rejects, as it also rejects any
                // tab chosen before the pages exist.
                val index = tab?.position ?: -1
                if (index < 0 || index >= this@SearchFragment.fragments.size) {
                    return
                }

                selectedIndex = index
                val fragment = fragments[index]
                if (fragment is SearchNodeFragment) {
                    getSearchField().setHint(R.string.search_node_hint)
                } else if (fragment is SearchNetworkFragment) {
                    getSearchField().setHint(R.string.search_network_hint)
                    // Only the network page is told it is visible; nothing is sent to a page when
                    // its tab is unselected.
                    fragment.setVisibleToUser(true)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })

        // Runs after the restore above, so the pages are created with the restored system id.
        setupPager()
    }

}
