/*
 * Hosts the user profile navigation graph inside a NavHostFragment and picks the start screen from
 * the launch intent's action. getContentLayout inflates the binding on its first call and reuses
 * it afterwards. onCreate pads for the status bar, collects the feature check in lifecycleScope,
 * then sets up the graph. finish plays a close animation.
 */
package com.obvitix.transitia

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.animation.ActivityAnimator
import com.obvitix.transitia.databinding.ActivityUserProfileBinding
import dagger.hilt.android.AndroidEntryPoint
import dev.chrisbanes.insetter.applyInsetter
import app.feature.FeatureFlags
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

@AndroidEntryPoint
class UserProfileActivity : Hilt_UserProfileActivity() {

    override fun showsConnectionBanner(): Boolean = false

    private lateinit var binding: ActivityUserProfileBinding

    /**
     * onCreate calls this before setupNavGraph, so binding is initialized by the time the graph is
     * set up.
     */
    override fun getContentLayout(): View = if (::binding.isInitialized) binding.root else ActivityUserProfileBinding.inflate(layoutInflater).also { binding = it }.root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getContentLayout().applyInsetter {
            type(statusBars = true) { padding() }
        }

        lifecycleScope.launch {
            // Runs the user profile feature check within the activity's lifecycle
            showFeatureAppUpdateView(FeatureFlags.Feature.USER_PROFILE).collect()

        }

        setupNavGraph()
    }

    override fun finish() {
        super.finish()
        ActivityAnimator.animateClose(this)
    }

    companion object

    private fun setupNavGraph() {
        val host = binding.profileContainer.getFragment<NavHostFragment>()
        val navController = host.findNavController()
        val graph = navController.navInflater.inflate(R.navigation.nav_profile)
        // Only ACTION_OPEN_EDIT_USER_PROFILE starts on the editor; any other action, including
        // null, starts on the profile view.
        graph.setStartDestination(
            if (intent.action == "ACTION_OPEN_EDIT_USER_PROFILE")
                R.id.userProfileEditorFragment
            else
                R.id.userProfileFragment
        )
        navController.setGraph(graph, null)
    }
}
