/*
 * Hosts the booking flow as a nested navigation graph whose start screen is forced to the booking
 * main fragment, and decides what the system back button does inside it. Back on the main screen
 * is handed to that child first, and two presses within two seconds then ask the host activity to
 * exit through the listener; on any other screen back pops the stack. Nav-graph-scoped view models
 * are shared with the flow's screens, and the host activity must implement the listener before
 * attach succeeds.
 */
package app.booking

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

import com.obvitix.transitia.MainActivity
import com.obvitix.transitia.NavigationResourceIds
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.fragment.booking.BookingMainFragment
import com.obvitix.transitia.model.`object`.encapsulator.DirectionFromToEncapsulator

import dagger.hilt.android.AndroidEntryPoint

import booking.viewmodel.BookingTicketViewModel

import app.transit.viewmodel.MainViewModel
import app.transit.viewmodel.SystemListViewModel

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch


@AndroidEntryPoint
class BookingHostFragment : HiltNavHostFragment() {

    interface FragmentInteractionListener {
        fun onExitRequested()
    }

    private var listener: FragmentInteractionListener? = null
    /**
     * Scoped to the booking graph, so every screen inside that graph gets this same instance.
     */
    private val sharedViewModel by hiltNavGraphViewModels<BookingTicketViewModel>(ResourceIds.bookingNavGraph)
    private val bookingViewModel by hiltNavGraphViewModels<SystemListViewModel>(ResourceIds.bookingNavGraph)
    /**
     * Activity-scoped, so the selected system id survives across the booking graph.
     */
    private val navViewModel by activityViewModels<MainViewModel>()
    private val backCallback = BackPressCallback()
    private var destinationListener: NavController.OnDestinationChangedListener? = null


    /**
     * Writes into the graph-scoped view model so screens in the flow can read the chosen
     * direction.
     */
    fun submitDirection(value: DirectionFromToEncapsulator) {
        sharedViewModel.directionFromTo = value
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast at attach when the activity cannot receive exit requests.
        if (context is BookingHostFragment.FragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val navController = findNavController()
        val inflater = navController.navInflater
        val graph = inflater.inflate(NavigationResourceIds.bookingNavigation)
        // Overrides whatever start destination the inflated graph declares, and must happen before
        // the graph is assigned.
        graph.setStartDestination(ResourceIds.bookingMainFragment)
        navController.graph = graph
        return view
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onDestroyView() {
        // The listener is detached here because the view it was added for is going away.
        destinationListener?.let { navController.removeOnDestinationChangedListener(it) }
        destinationListener = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        sharedViewModel.setFragmentHidden(isHidden)
        // While hidden, the callback is disabled so back presses fall through to other handlers.
        backCallback.isEnabled = !hidden
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle, so the callback is removed when the view is destroyed.
        activity?.onBackPressedDispatcher
            ?.addCallback(viewLifecycleOwner, backCallback)
        // Each change of the selected system triggers a fresh fetch for the booking list.
        navViewModel.selectedSystemId().observe(viewLifecycleOwner) { systemId ->
            bookingViewModel.fetchSystem(systemId)
        }
        destinationListener = NavController.OnDestinationChangedListener { _, destination, _ ->
            if (destination.id != ResourceIds.bookingMainFragment) {
                val app = activity as? MainActivity
                app?.setBottomBarVisibility(View.GONE)
            }
        }.also { navController.addOnDestinationChangedListener(it) }
    }

    inner class BackPressCallback : OnBackPressedCallback(true) {
        private var isBackPressedOnce = false

        override fun handleOnBackPressed() {

            val navController = findNavController()
            val currentDestination = navController.currentDestination
            if (currentDestination?.id == ResourceIds.bookingMainFragment) {
                // The first child of the nav host's fragment manager is expected to be the main
                // screen while it is current.
                val fgm = childFragmentManager.fragments.firstOrNull() as? BookingMainFragment
                fgm?.clearSelection()
                // The double-press exit only runs when the child reports it handled the press
                // itself.
                if (fgm?.onBackPressed() == true) {
                    // A second back press within two seconds leaves the booking flow
                    if (isBackPressedOnce) {
                        listener?.onExitRequested()
                    } else {
                        isBackPressedOnce = true
                        Toast.makeText(
                            requireContext(),
                            getString(StringResourceIds.pressBackAgainToExit),
                            Toast.LENGTH_SHORT
                        ).show()
                        // Example: a press at 0 s shows the toast, a press at 1.5 s exits, but
                        // after 2 s the flag resets and the toast shows again; the reset is
                        // cancelled with the fragment's lifecycle.
                        lifecycleScope.launch {
                            delay(2000)
                            isBackPressedOnce = false
                        }
                    }
                }
            } else {
                navController.popBackStack()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            BookingHostFragment().apply {
                arguments = bundleOf()
            }
    }
}
