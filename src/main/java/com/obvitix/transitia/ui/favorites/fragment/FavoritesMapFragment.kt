package com.obvitix.transitia.ui.favorites.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.map.MapCameraUpdateFactory
import app.map.MapController
import app.map.MarkerClickListeners
import com.obvitix.transitia.LayoutResources
import com.obvitix.transitia.databinding.FragmentFavoritesMapBinding
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.node.Node
import dagger.hilt.android.AndroidEntryPoint
import app.viewbinding.fragmentViewBinding
import nodesearch.MainViewModel
import org.xms.g.maps.model.LatLng
import org.xms.g.maps.model.Marker
import org.xms.g.maps.model.MarkerOptions

/**
 * Favourite stops on the map: opened from FavoritesMainFragment ("add on map", or an unavailable
 * favourite's "open map") with the node to show, if any. The search button opens
 * FavoritesSearchFragment through the host; the toolbar's navigation closes the screen. A tapped stop goes to the
 * activity's view model, which opens the set-favourite sheet, as a stop picked on the search page does.
 */
@AndroidEntryPoint
class FavoritesMapFragment : Hilt_FavoritesMapFragment(LayoutResources.fragmentFavoritesMap) {

    interface FavoritesMapListener {
        fun onCloseRequested()
        fun showFragment(newFragment: Fragment)
    }

    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentFavoritesMapBinding.bind(fragment.requireView())
    }

    private var listener: FavoritesMapListener? = null

    private var node: Node? = null

    private var map: MapController? = null

    private val favoritesViewModel: MainViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? FavoritesMapListener
            ?: throw RuntimeException("$context must implement FavoritesMapListener")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        node = arguments?.let { BundleCompat.getParcelable(it, ARG_NODE, Node::class.java) }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { listener?.onCloseRequested() }
        binding.button.setOnClickListener {
            listener?.showFragment(FavoritesSearchFragment.newInstance())
        }
    }

    override fun onMapReady(map: MapController) {
        this.map = map
        // The stops of the system known so far stand on the map.
        val stops = TDataManager.getInstance().getSystem(favoritesViewModel.systemId)?.layerMap?.values
            ?.flatMap { it.nodeMap.values }.orEmpty()
        val markers = stops.associateBy { map.addMarker(MarkerOptions().position(LatLng(it.latitude, it.longitude)).title(it.getName())) }
        map.setOnMarkerClickListener(object : MapController.MarkerClickCallback {
            override fun getGoogleListener() = MarkerClickListeners.toGoogle(this)
            override fun getHuaweiListener() = MarkerClickListeners.toHuawei(this)
            override fun onMarkerClick(marker: Marker): Boolean {
                markers[marker]?.let { favoritesViewModel.snapToNode(it, true) }
                return markers.containsKey(marker)
            }
        })
        node?.let { map.moveCamera(MapCameraUpdateFactory.newLatLngZoom(LatLng(it.latitude, it.longitude), 16f)) }
    }

    companion object {
        private const val ARG_NODE = "ARG_NODE"

        fun newInstance(node: Node?): FavoritesMapFragment =
            FavoritesMapFragment().apply {
                arguments = bundleOf(ARG_NODE to node)
            }
    }
}
