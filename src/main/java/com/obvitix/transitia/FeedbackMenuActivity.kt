/*
 * Shows a list of feedback topics and opens a feedback form for the one the user taps. onCreate
 * inflates the layout, pads the root for the system bars, routes both the back gesture and the
 * toolbar up button to finish(), which adds a close transition, and sets up the list with an item
 * decoration that skips header rows. A coroutine on a main-thread scope then reads a feature
 * toggle to choose whether includeFan is set, and hands the resulting items to the adapter. The
 * scope's job is cancelled in onDestroy.
 */
package com.obvitix.transitia

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvitix.transitia.databinding.ActivityFeedbackMenuBinding
import com.obvitix.transitia.model.`object`.feedback.FeedbackMenu
import dagger.hilt.android.AndroidEntryPoint
import dev.chrisbanes.insetter.applyInsetter
import javax.inject.Inject
import feedbackmenu.FeedbackMenuAdapter
import feedbackmenu.HeaderType
import app.ui.widgets.ListItemDecoration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.feature.toggle.FeatureToggle
import app.animation.ActivityAnimator
import app.async.setEdgeToEdge
import app.feature.FeatureFlags
import design.Dimens

@AndroidEntryPoint
class FeedbackMenuActivity : Hilt_FeedbackMenuActivity() {
    private lateinit var binding: ActivityFeedbackMenuBinding

    @Inject
    lateinit var featureToggle: FeatureToggle

    /**
     * Built on first use in onCreate with an empty list, which stays empty until the toggle check
     * submits the menu items; each tap goes to openFeedbackForm.
     */
    private val adapter by lazy {
        FeedbackMenuAdapter(listOf(), onItemClick = { feedbackItem ->
            openFeedbackForm(feedbackItem)
        })
    }
    /**
     * A SupervisorJob keeps one failing child from cancelling the others. Cancelling it in
     * onDestroy stops a menu load that is still running.
     */
    private val job = SupervisorJob()
    /**
     * Main dispatcher so submitMenus runs on the UI thread.
     */
    private val scope = CoroutineScope(job + Dispatchers.Main)

    private fun openFeedbackForm(feedbackMenuItem: FeedbackMenu.Item) {
        val intent = Intent(this, FeedbackFormActivity::class.java).also {
            // The form must read the item's name under this exact key.
            it.putExtra("selectedFeedbackItemKey", feedbackMenuItem.name)
        }
        startActivity(intent)
        // Called after startActivity so the opening animation covers the new screen.
        ActivityAnimator.openTransition(this)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so every exit path (back, up button) plays the close transition.
        ActivityAnimator.closeTransition(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFeedbackMenuBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // apply default
        setEdgeToEdge()

        // apply insets
        val mainView = binding.root
        mainView.applyInsetter {
            type(
                navigationBars = true,
                statusBars = true
            ) {
                padding()
            }
        }

        // Back presses call finish so the close animation is not skipped.
        onBackPressedDispatcher.addCallback(this) {
            finish()
        }

        // Tied to lifecycleScope, so the check ends when the activity is destroyed.
        lifecycleScope.launch {
            checkFeature(FeatureFlags.Feature.FEEDBACK)
        }

        // config toolbar
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The up button is handled in onOptionsItemSelected.
        supportActionBar?.setHomeAsUpIndicator(DrawableIds.upIndicator)

        // list
        val recyclerFeedback = binding.recyclerView
        recyclerFeedback.setHasFixedSize(true)
        recyclerFeedback.adapter = adapter
        val decoration = ListItemDecoration(
            this,
            marginStart = resources.getDimensionPixelOffset(Dimens.listItemSpacing),
            marginEnd = resources.getDimensionPixelOffset(Dimens.listItemSpacing)
        )
        // Header rows get no decoration, so only menu entries are decorated.
        decoration.setFilter(HeaderExcludeFilter())
        recyclerFeedback.addItemDecoration(decoration)
        recyclerFeedback.layoutManager = LinearLayoutManager(this)

        scope.launch {
            // check feedback order config
            val feedbackFirstPriority =
                featureToggle.getState(FeatureFlags.Feature.FEEDBACK_FIRST_PRIORITY)
            // DEFAULT behaves like ENABLED. For example, a DEFAULT state gives includeFan = true.
            // Only DISABLED gives includeFan = false.
            val menuItems = when (feedbackFirstPriority) {
                FeatureFlags.FeatureState.ENABLED,
                FeatureFlags.FeatureState.DEFAULT -> FeedbackMenu.asList(includeFan = true)

                FeatureFlags.FeatureState.DISABLED -> FeedbackMenu.asList(includeFan = false)
            }

            // submit list
            adapter.submitMenus(menuItems)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Goes through the dispatcher so the up button takes the same path as a back press.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // Skips decoration for the header items
    class HeaderExcludeFilter : ListItemDecoration.DrawFilter {
        override fun shouldDraw(parent: RecyclerView, view: View, itemViewType: Int): Boolean {
            return when (itemViewType) {
                // The item view type is compared with the HeaderType values, so both header rows
                // are left undecorated wherever they sit in the list.
                HeaderType.HEADER_FAN.value -> false
                HeaderType.HEADER_GENERAL.value -> false
                else -> true
            }
        }
    }
}
