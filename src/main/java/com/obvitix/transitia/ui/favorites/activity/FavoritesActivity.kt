/*
 * Hosts the favourites screens in one container and acts as the listener for its main, map and
 * search fragments. onCreate reads the start mode from the intent, shows the main fragment on a
 * fresh start and watches the view model for a picked stop. Close and search-closed requests go
 * through the back-press dispatcher, so they take the same path as the system back button. A stop
 * chosen in a fragment goes back to the caller as the activity result before the activity
 * finishes.
 */
package com.obvitix.transitia.ui.favorites.activity

import app.support.DialogFragmentUtils
import ixvoto.IxvoToEditFragment
import ixvoto.IxvoToFragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import app.animation.ActivityAnimator
import app.async.hideKeyboard
import com.obvitix.transitia.R
import com.obvitix.transitia.BelbeViaBaseActivity
import com.obvitix.transitia.databinding.ActivityFavoritesBinding
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.ui.favorites.fragment.FavoritesMainFragment
import com.obvitix.transitia.ui.favorites.fragment.FavoritesMapFragment
import com.obvitix.transitia.ui.favorites.fragment.FavoritesSearchFragment
import dagger.hilt.android.AndroidEntryPoint
import dev.chrisbanes.insetter.applyInsetter
import nodesearch.MainViewModel

@AndroidEntryPoint
class FavoritesActivity
    : Hilt_FavoritesActivity(),
    FavoritesMainFragment.FragmentListener,
    FavoritesMapFragment.FavoritesMapListener,
    FavoritesSearchFragment.FavoritesSearchListener {

    private lateinit var binding: ActivityFavoritesBinding
    private val viewModel: MainViewModel by viewModels()
    companion object {
        const val INTENT_EXTRA_START_BY_MODE = "intentExtraStartByMode"
        const val INTENT_EXTRA_NODE = "intentExtraNode"
    }



    override fun onCloseRequested() {
        onBackPressedDispatcher.onBackPressed()
    }

    // Both the back-press path and onNodeSelected end here, so the close animation runs after each
    // of their finishes.
    override fun finish() {
        super.finish()
        ActivityAnimator.animateClose(this)
    }

    override fun onSearchClosed() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun showFragment(newFragment: Fragment) {
        replaceFragment(R.id.allViewsContainer, newFragment)
    }

    // Inflates the binding at most once, so repeated calls return the same root; onCreate reads
    // binding directly and would throw if this had not run first.
    override fun getContentLayout(): View {
        if (!this::binding.isInitialized) {
            binding = ActivityFavoritesBinding.inflate(layoutInflater)
        }
        return binding.root
    }

    override fun showsConnectionBanner(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with the activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        this.onBackPressedDispatcher.addCallback(this) {
            handleBackPress(this@FavoritesActivity, this)
        }


        // A missing extra gives EDIT_MODE; a string that names no Mode makes valueOf throw.
        val mode =
            intent?.getStringExtra(INTENT_EXTRA_START_BY_MODE)?.run {
                FavoritesMainFragment.Mode.valueOf(this)
            } ?: FavoritesMainFragment.Mode.EDIT_MODE

        binding.root.applyWindowInsets()

        // After a restore the fragment manager brings back the shown fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            replaceFragment(
                R.id.allViewsContainer,
                FavoritesMainFragment.newInstance(mode)
            )
        }

        // A stop picked on the search page opens the set-favourite sheet, or the edit sheet for a stop that is one.
        viewModel.getNodeSnap().observe(this) { (node, _) ->
            node ?: return@observe
            val sheet = if (node.ixvoToType == null) IxvoToFragment.create(node) else IxvoToEditFragment.newInstance(node)
            DialogFragmentUtils.showDialogFragment(sheet, supportFragmentManager, sheet.javaClass.canonicalName)
        }
    }

    override fun onNodeSelected(node: Node) {
        val resultIntent = Intent().apply {
            putExtra(INTENT_EXTRA_NODE, node)
        }
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    // The base activity gets the back press first; the activity closes when it is not handled there.
    private fun handleBackPress(activity: FavoritesActivity, callback: OnBackPressedCallback) {
        // The keyboard is hidden even when the base activity consumes the press.
        activity.hideKeyboard()
        if (!activity.consumeBackPress()) {
            activity.finish()
        }
    }

    // Pads the root by the status and navigation bar insets so content is not drawn under the
    // system bars.
    private fun View.applyWindowInsets() {
        this.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                padding()
            }
        }
    }
}
