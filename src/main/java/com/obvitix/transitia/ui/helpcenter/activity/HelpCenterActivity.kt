/*
 * Hosts the help center's navigation graph and picks its start screen and arguments from the
 * launching intent. onCreate registers a back handler, pads the nav host container for the
 * navigation bar and then calls setupNavGraph, which inflates the graph, sets one of three start
 * destinations and passes arguments to it through setGraph. Back presses pop the nav back stack
 * and finish the activity once nothing is popped, and every finish also plays the close animation.
 */
package com.obvitix.transitia.ui.helpcenter.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.content.IntentCompat
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.animation.ActivityAnimator
import app.async.hideKeyboardAndClearFocus
import com.obvitix.transitia.ResourceIdsD
import com.obvitix.transitia.databinding.ActivityHelpCenterBinding
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterContentId
import dagger.hilt.android.AndroidEntryPoint
import dev.chrisbanes.insetter.applyInsetter

@AndroidEntryPoint
class HelpCenterActivity : Hilt_HelpCenterActivity() {
    private lateinit var binding: ActivityHelpCenterBinding

    /**
     * Inflates the binding only on the first call and returns the same root afterwards; onCreate
     * reads binding.container right after super.onCreate, so this must have run by then or the
     * lateinit access throws.
     */
    override fun getContentLayout(): View {
        if (!::binding.isInitialized) {
            binding = ActivityHelpCenterBinding.inflate(layoutInflater)
        }
        return binding.root
    }

    override fun showsConnectionBanner(): Boolean {
        return false
    }

    /**
     * Depending on the data in the intent, one of the following will happen:
     *
     * * Open the main content
     * * Open a content (deep link handling)
     * * Open a feedback content
     *
     * */
    private fun setupNavGraph() {
        val navHostFragment =
            binding.container.getFragment<NavHostFragment>()
        val navController = navHostFragment.findNavController()
        val graph =
            navController.navInflater.inflate(ResourceIdsD.helpCenterNavGraph)
        // A non-null data URI is checked before any action, so an intent carrying both is handled
        // as a link and its extras are ignored.
        val data = intent?.data
        val builtUri = Uri.Builder()
            .scheme("co.belbevia")
            .authority("link")
            .appendPath("help_center")
            .build()

        when {
            data != null -> {
                // Only an exact match with the bare help_center URI opens the main screen; any
                // other URI, including one that just adds query parameters, goes to the content
                // screen.
                if (data == builtUri) {
                    // default help center screen
                    graph.setStartDestination(com.obvitix.transitia.ResourceIds.helpCenterMainFragment)
                    navController.setGraph(graph, null)
                } else {
                    graph.setStartDestination(com.obvitix.transitia.ResourceIds.helpCenterContentFragment)

                    // A missing or non-numeric system becomes 0 and missing strings become empty;
                    // for example ?system=3&topic=t1 yields system 3, empty category and
                    // subcategory, and topic t1, while the three other string slots are always
                    // passed empty.
                    val systemValue =
                        data.getQueryParameter("system")?.toIntOrNull() ?: 0
                    val categoryValue = data.getQueryParameter("category") ?: ""
                    val subcategoryValue = data.getQueryParameter("subcategory") ?: ""
                    val topicValue = data.getQueryParameter("topic") ?: ""

                    // setGraph hands this bundle to the start destination as its arguments, so the
                    // key must match what the content screen reads.
                    navController.setGraph(
                        graph,
                        bundleOf(
                            "ARG_HELP_CENTER_CONTENT_ID" to HelpCenterContentId(
                                systemValue,
                                categoryValue,
                                "",
                                subcategoryValue,
                                "",
                                topicValue,
                                ""
                            )
                        )
                    )
                }
            }
            // Reached only when there is no data URI; a missing content extra falls back to the
            // main screen instead of opening content without an id.
            intent.action == Intent.ACTION_VIEW -> {
                val content = intent.getParcelableExtra<HelpCenterContentId>(
                    "ARG_HELP_CENTER_CONTENT_ID",
                )
                if (content != null) {
                    graph.setStartDestination(com.obvitix.transitia.ResourceIds.helpCenterContentFragment)
                    navController.setGraph(
                        graph,
                        bundleOf(
                            "ARG_HELP_CENTER_CONTENT_ID" to content,
                        )
                    )
                } else {
                    // default help center screen
                    graph.setStartDestination(com.obvitix.transitia.ResourceIds.helpCenterMainFragment)
                    navController.setGraph(graph, null)
                }
            }
            intent.action == "com.obvitix.transitia.helpcenter.ACTION_OPEN_FEEDBACK" -> {
                val content = intent.getParcelableExtra<HelpCenterContentId>(
                    "ARG_HELP_CENTER_CONTENT_ID",
                )
                // An absent flag reads as 0, and it is forwarded only when a content id is
                // present, since the fallback branch passes no arguments.
                val feedbackColumnFlag = intent.getIntExtra("ARG_FEEDBACK_COLUMN_FLAG", 0)
                if (content != null) {
                    graph.setStartDestination(com.obvitix.transitia.ResourceIds.helpCenterFeedbackFragment)
                    navController.setGraph(
                        graph,
                        bundleOf(
                            "ARG_HELP_CENTER_CONTENT_ID" to content,
                            "ARG_FEEDBACK_COLUMN_FLAG" to feedbackColumnFlag
                        )
                    )
                } else {
                    // default help center screen
                    graph.setStartDestination(com.obvitix.transitia.ResourceIds.helpCenterMainFragment)
                    navController.setGraph(graph, null)
                }
            }
            else -> {
                // default help center screen
                graph.setStartDestination(com.obvitix.transitia.ResourceIds.helpCenterMainFragment)
                navController.setGraph(graph, null)
            }
        }
    }

    private fun handleBackPressed() {
        hideKeyboardAndClearFocus()
        val navController = binding.container.findNavController()
        // The activity finishes only when popBackStack returns false, so back walks through the
        // help center screens before leaving.
        val handled = navController.popBackStack()
        if (handled.not()) {
            this@HelpCenterActivity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is at least started.
        onBackPressedDispatcher.addCallback(this) { handleBackPressed() }
        binding.container.applyInsetter {
            type(navigationBars = true) {
                padding()
            }
        }
        setupNavGraph()
    }

    /**
     * Every finish, including the one from handleBackPressed, plays the close animation after
     * super.finish.
     */
    override fun finish() {
        super.finish()
        ActivityAnimator.animateClose(this)
    }

    companion object {}
}
