/*
 * Shows announcement channels in a list and hands the user's changes to a view model. The view
 * model's channel flow feeds the adapter while the view exists. The adapter keeps the current
 * items. When the host asks, notifyIfClicked checks those items and either sends them to the view
 * model or simply runs the close callback.
 */
package com.obvitix.transitia.setting

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.util.DimensionUtils
import app.ui.widgets.ListItemDecoration
import app.viewbinding.fragmentViewBinding
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.FragmentNotificationSettingsBinding
import com.obvitix.transitia.model.`object`.announcement.AnnouncementChannel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class NotificationSettingsFragment : Hilt_NotificationSettingsFragment(
    R.layout.fragment_notification_settings
) {

    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentNotificationSettingsBinding.bind(fragment.requireView())
    }

    private val viewModel: AnnouncementChannelsViewModel by viewModels()

    /**
     * Stays null until setupRecyclerView runs; the collector and notifyIfClicked both treat a null
     * adapter as having no items.
     */
    private var adapter: ChannelAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must be created before collecting starts, because the safe call drops any
        // emission that arrives while the adapter is still null.
        setupRecyclerView()
        collectState()
    }

    private fun setupRecyclerView() {
        adapter = ChannelAdapter(
            items = listOf(),
            clickListener = object : ChannelAdapter.ClickListener {
                override fun onChannelClick(announcementChannel: AnnouncementChannel) {
                    // Clicks need no handling here.
                }
            }
        )
        binding.settingsList.apply {
            setHasFixedSize(true)
            adapter = this@NotificationSettingsFragment.adapter
            addItemDecoration(
                ListItemDecoration(
                    context,
                    dividerSize = DimensionUtils.dpToPx(2),
                    colorRes = R.color.divider
                )
            )
        }
    }

    private fun collectState() {
        val channels = viewModel.channels
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // Tied to the view's lifecycle owner, so collecting stops when the view is destroyed
            // and starts again with each new view.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                channels.collect { items ->
                    adapter?.updateItems(items)
                }
            }
        }
    }

    /**
     * If any item has isClicked set, the whole list and onClose go to the view model, which then
     * decides when to call onClose. Otherwise, including when there is no adapter, onClose runs at
     * once.
     */
    fun notifyIfClicked(onClose: (() -> Unit)?) {
        val items = adapter?.currentItems().orEmpty()
        if (items.any { it.isClicked }) {
            viewModel.updateChannels(items, onClose)
            return
        }
        onClose?.let { it() }
    }

    companion object {
        fun newInstance(): NotificationSettingsFragment {
            val fragment = NotificationSettingsFragment()
            fragment.arguments = bundleOf()
            return fragment
        }
    }
}
