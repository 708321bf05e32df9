/*
 * Hosts the trip search screen, using the binding root from getContentLayout as content, and feeds
 * the launching intent's system id and group id into TripSearchViewModel.
 */
package com.obvitix.transitia

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import booking.viewmodel.TripSearchViewModel
import com.obvitix.transitia.databinding.ActivitySearchTicketBinding
import dagger.hilt.android.AndroidEntryPoint
import dev.chrisbanes.insetter.applyInsetter

@AndroidEntryPoint
class SearchNetworkTripActivity : Hilt_SearchNetworkTripActivity() {

    private lateinit var binding: ActivitySearchTicketBinding
    private val viewModel: TripSearchViewModel by viewModels()

    override fun getContentLayout(): View {
        if (!::binding.isInitialized) {
            binding = ActivitySearchTicketBinding.inflate(layoutInflater)
        }

        return binding.root
    }

    override fun showsConnectionBanner(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.fragmentContainer.applyInsetter {
            type(navigationBars = true) { padding() }
        }

        // A missing key yields 0 from getInt, so an intent with extras but no
        // "arg_current_system_id" sets system id 0; without any extras, neither setter runs.
        intent?.extras?.let { extras ->
            viewModel.setSystemId(extras.getInt("arg_current_system_id"))
            viewModel.setFromIndex(extras.getInt("arg_current_system_group_id"))
        }
    }

    companion object
}
