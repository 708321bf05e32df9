/*
 * Shows a login screen whose title and description come from the fragment arguments, and wires
 * four buttons: LINE login through a fragment-scoped LoginViewModel, navigation to email login,
 * navigation to sign-up, and a guest button that resets the login state. The LoginViewModel is
 * built lazily through an injected factory and launcher, and its loading, error and user streams
 * drive the screen. Every reset path clears loading and calls sendSignal on an activity-scoped
 * SignalViewModel.
 */
package com.obvitix.transitia.fragment.auth

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.ResourceIdsB2
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.ThirdPartyRegisterActivity
import com.obvitix.transitia.databinding.FragmentLoginBinding
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginAccount
import javax.inject.Inject
import app.thirdpartylogin.LineLoginLauncher
import app.async.navigateSafely
import app.viewbinding.fragmentViewBinding
import app.account3.LoginViewModel
import app.account3.SignalViewModel

/**
 * The layout id goes to the base constructor, which inflates the view that the binding below binds
 * to.
 */
class LoginFragment : Hilt_LoginFragment(ResourceIdsB2.fragment_login) {

    /**
     * Scoped to the activity, so the signal sent in resetLoginState reaches anything else in that
     * activity that shares this view model.
     */
    private val viewModel: SignalViewModel by activityViewModels()
    /**
     * Binding calls requireView, so it only works between onViewCreated and the destruction of the
     * view.
     */
    private val bindingDelegate by fragmentViewBinding { fragment ->
        FragmentLoginBinding.bind(fragment.requireView())
    }

    /**
     * Title and description stay null when the fragment has no arguments bundle, which leaves both
     * text views empty.
     */
    private var title: String? = null
    private var description: String? = null

    @Inject
    lateinit var thirdPartyLoginViewModelFactory: ThirdPartyLoginViewModelFactory

    @Inject
    lateinit var thirdPartyLoginLauncher: LineLoginLauncher

    // Built through the injected factory so the view model receives the launcher
    private val thirdPartyViewModel: LoginViewModel by viewModels {
        // The key, class and handle are ignored, and the unchecked cast assumes the requested
        // class is LoginViewModel; creation is lazy, so first use in onViewCreated comes after
        // injection.
        object : AbstractSavedStateViewModelFactory(this@LoginFragment, arguments) {
            override fun <T : ViewModel> create(
                key: String, modelClass: Class<T>, handle: SavedStateHandle
            ): T {
                return thirdPartyLoginViewModelFactory.create(thirdPartyLoginLauncher) as T
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The default string is used only when the key is absent, for example a bundle holding
            // just KEY_TITLE.
            title = it.getString("KEY_TITLE", getString(StringIds.login_title))
            description = it.getString("KEY_DESCRIPTION", getString(StringIds.login_description))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initialize views
        bindingDelegate.tvTitle.text = title
        bindingDelegate.tvVersion.text = description

        bindingDelegate.btnLineLogin.setOnClickListener(::onLoginClick)
        bindingDelegate.btnMemberLogin.setOnClickListener(::navigateToEmailLogin)
        bindingDelegate.btnNewTourist.setOnClickListener(::navigateToSignUp)
        bindingDelegate.btnGuestLogin.setOnClickListener(::onCloseClick)

        // All observers use viewLifecycleOwner, so they stop when the view is destroyed rather
        // than when the fragment is.
        thirdPartyViewModel.loading.observe(viewLifecycleOwner) { loading ->
            onLoginDismissed(loading)
        }

        // An account that still needs registering opens the third-party register screen
        thirdPartyViewModel.errorMessages().observe(viewLifecycleOwner) { messages ->
            openThirdPartyRegister(messages)
        }

        thirdPartyViewModel.userLiveData.observe(viewLifecycleOwner) {
            setLoading(it)
        }
    }

    private fun onLoginClick(view: View) {
        thirdPartyViewModel.observeLineLogin()
    }

    private fun navigateToEmailLogin(view: View) {
        findNavController().navigate(com.obvitix.transitia.R.id.emailLoginFragment)
    }

    private fun navigateToSignUp(view: View) {
        findNavController().navigateSafely(ResourceIds.signUpFragment)
    }

    // Cancel button handler
    private fun onCloseClick(view: View) {
        resetLoginState()
    }

    /**
     * Only true resets the state, while false is ignored.
     */
    private fun onLoginDismissed(wasLoggedIn: Boolean) {
        if (wasLoggedIn) {
            resetLoginState()
        }
    }

    private fun openThirdPartyRegister(loginAccount: ThirdPartyLoginAccount) {
        val intent = Intent(requireContext(), ThirdPartyRegisterActivity::class.java)
        // The account is passed as an intent extra, and the local state is reset right after the
        // register activity starts.
        intent.putExtra("KEY_3RD_PARTY_LOGIN_ACCOUNT", loginAccount)
        startActivity(intent)
        resetLoginState()
    }

    /**
     * Shared by the close, dismissal and register paths, so each of them clears loading and sends
     * the same signal.
     */
    private fun resetLoginState() {
        setLoading(false)
        viewModel.sendSignal()
    }

    /**
     * Lets the launcher be handed in when the view model is created, through the factory delegate
     * above.
     */
    interface ThirdPartyLoginViewModelFactory {
        fun create(launcher: LineLoginLauncher): LoginViewModel
    }

    companion object {
    }
}
