/*
 * Shows a login/register wall that hosts its own navigation graph, configured by the wall type
 * passed through `newInstance`. `onViewCreated` reads that type from the arguments, picks a title
 * and description, starts the graph at either the onboarding screen or a message screen carrying
 * those strings, and then closes the wall whenever the shared view model emits. Back navigation
 * first unwinds the inner graph and closes the wall only when nothing is left to pop.
 */
package com.obvitix.transitia.fragment.auth

import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.account3.SignalViewModel
import app.feature.FeatureFlags
import app.viewbinding.fragmentViewBinding
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.ResourceIdsB2
import com.obvitix.transitia.ResourceIdsD
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.WallLoginRegisterBinding
import com.obvitix.transitia.model.`object`.wall.LoginRegisterWallType
import kotlinx.coroutines.launch

class LoginRegisterFragment: PasswordWall(ResourceIdsB2.wall_login_register) {
  private val binding: WallLoginRegisterBinding by fragmentViewBinding { fragment: Fragment ->
    WallLoginRegisterBinding.bind(fragment.requireView())
  }
  /**
   * Scoped to the activity, so any screen in the same activity that uses this view model's signal
   * flow shares the instance that closes this wall.
   */
  private val viewModel by activityViewModels<SignalViewModel>()

  companion object Factory {
    fun newInstance(
      loginRegisterWallType: LoginRegisterWallType
    ): LoginRegisterFragment {
      val arg = bundleOf(
        "KEY_WALL_TYPE" to loginRegisterWallType
      )
      return LoginRegisterFragment().apply {
        arguments = arg
      }
    }
  }

  override fun cancelOnBack() {
    val nc = binding.container.findNavController()
    // `popBackStack` returns false when the inner stack has nothing to pop, for example at the
    // start destination, and only then is the wall dismissed.
    val done = nc.popBackStack()
    if (!done) {
      dismiss()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    isCancelable = false
    // Missing arguments or a missing key give a null feature, which falls through to the general
    // title and description.
    val flowFeature = arguments?.let {
      BundleCompat.getParcelable(it,
        "KEY_WALL_TYPE", LoginRegisterWallType::class.java)
    }?.featureName

    // These strings are built for every type but only passed on when the graph starts at the
    // message destination.
    val (title, desc) = when(flowFeature) {
      FeatureFlags.Feature.LOGIN -> {
        getString(StringIds.wall_title_during_login) to getString(StringIds.wall_desc_during_login)
      }
      FeatureFlags.Feature.BELBEVIA_FAN -> {
        getString(StringIds.wall_title_during_getting_belbevia_fan) to getString(StringIds.wall_desc_during_getting_belbevia_fan)
      }
      else -> {
        getString(StringIds.wall_title_general) to getString(StringIds.wall_desc_general)
      }
    }


    val navHost = binding.container.getFragment<NavHostFragment>()
    val navController = navHost.findNavController()

    val graph = navController.navInflater.inflate(ResourceIdsD.nav_graph_login_register)
    if (flowFeature == FeatureFlags.Feature.ONBOARDING) {
      graph.setStartDestination(ResourceIds.onboarding_destination)
      // The onboarding start destination gets no start arguments.
      navController.setGraph(
        graph,
        null
      )
    } else {
      graph.setStartDestination(ResourceIds.wall_message_destination)
      navController.setGraph(graph, bundleOf(
        Pair("KEY_TITLE", title),
        Pair("KEY_DESCRIPTION", desc)
      ))
    }
    val signalFlow = viewModel.getSignalFlow()

    viewLifecycleOwner.lifecycleScope.launch {
      // Collection stops when the view drops below STARTED and begins again on return.
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Close the wall whenever the view model signals
        signalFlow.collect {
          dismiss()
        }
      }
    }
  }
}
