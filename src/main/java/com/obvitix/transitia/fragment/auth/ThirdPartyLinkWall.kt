package com.obvitix.transitia.fragment.auth

import account.viewmodel.ThirdPartyLoginViewModel
import account.viewmodel.UserAccountViewModel
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.async.showBanner
import com.obvitix.transitia.R
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.thirdpartylogin.LineLoginLauncher

/**
 * Links a third-party (LINE) account to the signed-in account; the profile's link button opens it. Its LINE button
 * starts the LINE login through the injected launcher, and the account that login gives is linked by the profile's
 * view model, which shows the outcome.
 */
@AndroidEntryPoint
class ThirdPartyLinkWall : Hilt_ThirdPartyLinkWall(R.layout.wall_third_party_link) {

    @Inject
    lateinit var thirdPartyLinkViewModelFactory: ThirdPartyLinkViewModelFactory

    @Inject
    lateinit var thirdPartyLoginLauncher: LineLoginLauncher

    private val viewModel: ThirdPartyLoginViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                thirdPartyLinkViewModelFactory.create(thirdPartyLoginLauncher) as T
        }
    }

    private val accountViewModel by activityViewModels<UserAccountViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.third_party_link_line_button).setOnClickListener { viewModel.collectLoginResults() }

        // A cancelled LINE login sends nothing: the wall stays as it was.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getAccountFlow().collect { account ->
                accountViewModel.linkThirdPartyAccount(account)
                dismiss()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getErrorFlow().collect { status ->
                showBanner(ViaBannerAttributes.getSimpleNetworkErrorViaBannerAttributes(requireContext(), status))
            }
        }
    }

    interface ThirdPartyLinkViewModelFactory {
        fun create(launcher: LineLoginLauncher): ThirdPartyLoginViewModel
    }
}
