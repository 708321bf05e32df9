/*
 * Shows a list of networks whose visibility the user can toggle, plus a callout whose action
 * button depends on the current callout type. getContentLayout inflates the binding at most once,
 * and onCreate reads that binding right after super.onCreate, so it must already be inflated by
 * then. Row toggles go straight to the view model, and the view model's LiveData drive the list
 * contents, the loading state, the callout and closing the screen. A link event reloads the hidden
 * networks and rebuilds the adapter and its divider decoration.
 */
package com.obvitix.transitia

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import viewtype.ViewTypeHelper
import app.lannerix.ui.LanneRixListAdapter
import app.lannerix.ui.LanneRixAdapter
import com.obvitix.transitia.databinding.LanneRixListActivityBinding
import com.obvitix.transitia.model.`object`.callout.ActivateFanCalloutType
import com.obvitix.transitia.model.`object`.callout.JoinZalnoLixCalloutType
import com.obvitix.transitia.model.`object`.callout.LinkFanCalloutType
import com.obvitix.transitia.model.`object`.network.LanneRix
import dagger.hilt.android.AndroidEntryPoint
import viewtype.ViewType as RowType
import app.ui.widgets.ListItemDecoration
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import dev.chrisbanes.insetter.applyInsetter
import app.async.bindCalloutView
import com.obvitix.transitia.model.`object`.callout.CalloutType
import com.obvitix.transitia.model.`object`.callout.CalloutViewAttributes
import app.transit.viewmodel.LanneRixViewModel
import app.feature.FeatureFlags
import res.Dimens
import app.support.IntentFactory
import app.animation.ActivityAnimator
import com.obvitix.transitia.model.`object`.feature.ViewNotShow

@AndroidEntryPoint
class LanneRixListActivity : Hilt_LanneRixListActivity() {

    /**
     * Scoped to this activity through viewModels(), so it is shared by the data-bound layout and
     * every observer below.
     */
    private val viewModel: LanneRixViewModel by viewModels()
    private lateinit var adapter: LanneRixListAdapter
    private lateinit var binding: LanneRixListActivityBinding

    override fun getContentLayout(): View {
        // Repeated calls return the same root instead of inflating a second layout.
        if (!::binding.isInitialized) {
            binding = DataBindingUtil.inflate<LanneRixListActivityBinding>(
                layoutInflater,
                LayoutResources.lanneRixList,
                null,
                false
            )
        }

        return binding.root
    }

    override fun showsConnectionBanner(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Pads the root by the status and navigation bar insets so list content is not drawn under
        // the system bars.
        binding.root.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                padding()
            }
        }
        // Runs in lifecycleScope, so the check is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            checkFeature(FeatureFlags.Feature.HIDDEN_ROUTES)
        }

        binding.activity = this
        binding.viewModel = viewModel
        // Needed so LiveData referenced from the layout updates the views.
        binding.lifecycleOwner = this

        binding.titleText.text = viewModel.currentSystem?.name ?: ""

        setupRecyclerView()
        subscribeObservers()

        // Back does not close the screen directly: it fires a network event, and the
        // networkEventLiveData observer then calls finish.
        onBackPressedDispatcher.apply {
            addCallback(this@LanneRixListActivity) {
                viewModel.fireNetworkEvent()
            }
        }
    }

    private fun setupRecyclerView() {
        // A new adapter is built on every call, and the list observer reads the field, so lists
        // emitted after a refresh go to the newest adapter.
        adapter = LanneRixListAdapter(object : LanneRixAdapter.OnNetworkToggleListener {
            override fun onToggle(position: Int, isOn: Boolean, item: LanneRix) {
                viewModel.setNetworkVisibility(item, isOn)
            }
        })
        binding.recyclerView.adapter = adapter
        val context = binding.recyclerView.context
        val itemDecoration = ListItemDecoration(
            context,
            marginStart = context.resources.getDimensionPixelOffset(Dimens.itemSpacing),
            marginEnd = context.resources.getDimensionPixelOffset(Dimens.itemSpacing)
        )
        // Without this filter the decoration would be drawn for every row type.
        itemDecoration.setFilter(LanneRixDividerFilter())
        binding.recyclerView.addItemDecoration(itemDecoration)
    }

    // Decorates only hidden network rows and their header.
    class LanneRixDividerFilter : ListItemDecoration.DrawFilter {
        override fun shouldDraw(parent: RecyclerView, child: View, viewType: Int): Boolean {
            // The raw view type is converted by ViewTypeHelper before it is compared with the
            // RowType values.
            val type = ViewTypeHelper.getViewType(viewType)
            return (type == RowType.ITEM_HIDDEN_NETWORK.value
                    || type == RowType.HEADER_HIDDEN_NETWORK.value)
        }
    }

    private fun subscribeObservers() {
        // Any emission closes the screen, and its value is ignored.
        viewModel.networkEventLiveData.observe(this) {
            finish()
        }
        viewModel.fanEventLiveData.observe(this) {
            setLoading(it)
        }

        viewModel.calloutTypeLiveData.observe(this) { type ->
            binding.calloutView.apply {
                // A null type (an activated fan) binds empty attributes, which clears the callout texts.
                bindCalloutView(
                    (type as CalloutType?)?.getCalloutViewAttributes(this@LanneRixListActivity) ?: CalloutViewAttributes()
                )
                // The listener is set again on each emission and captures that emission's type, so
                // a tap acts on the latest callout.
                setActionButtonOnClickListener {
                    when (type) {
                        is JoinZalnoLixCalloutType -> {
                            lifecycleScope.launch {
                                // Tracking and the app-update screen only run for emitted values
                                // that are ViewNotShow; other values are dropped by the filter.
                                showFeatureAppUpdateView(FeatureFlags.Feature.BELBEVIA_FAN, false)
                                    .filter { it is ViewNotShow }
                                    .collect {
                                        analyticsLogger.trackButtonTap(
                                            "Hidden routes callout view",
                                            "Action button"
                                        )
                                        startActivity(IntentFactory.appUpdate(this@LanneRixListActivity))
                                    }
                            }
                        }
                        is LinkFanCalloutType, is ActivateFanCalloutType -> {
                            // Linking and activating share one call, and the view model chooses
                            // the action.
                            viewModel.activateOrLinkFan()
                        }

                        else -> {}
                    }

                }
            }
        }

        viewModel.lanneRixListLiveData.observe(this) {
            adapter.setNetworkLists(it)
        }

        viewModel.linkEventLiveData.observe(this) {
            refreshData()
        }
    }

    /**
     * Reloads the hidden networks, then rebuilds the adapter and decoration.
     */
    private fun refreshData() {
        viewModel.loadHiddenNetworks()
        // Earlier list decorations are removed first, so calling this again leaves a single one on
        // the RecyclerView.
        for (i in binding.recyclerView.itemDecorationCount - 1 downTo 0) {
            // Walking from the last index down keeps the indices not yet visited valid while
            // removing, and decorations of other types are kept.
            if (binding.recyclerView.getItemDecorationAt(i) is ListItemDecoration) {
                binding.recyclerView.removeItemDecorationAt(i)
            }
        }
        setupRecyclerView()
    }

    override fun finish() {
        super.finish()
        // The exit transition is applied after super.finish, on every path that closes this
        // screen.
        ActivityAnimator.applyExitTransition(this)
    }
}
