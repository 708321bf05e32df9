/*
 * Shows a list of favorite types for one node and saves the one the user taps. The node arrives
 * through arguments set by newInstance and is read back in onCreate. onViewCreated binds the list
 * and feeds the adapter from the view model's flow of type items for node.slnd. A tap goes to
 * applyFavorite, which collects the save flow, toggles loading, and on success posts a fragment
 * result and dismisses. If the node is missing, no items load and taps do nothing.
 */
package com.obvitix.transitia.fragment.favorite

import adapter.IxvoToTypeAdapter
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.WallSetIxvoToBinding
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.favorite.IxvoToType
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.viewmodel.favorite.IxvoToViewModel
import dagger.hilt.android.AndroidEntryPoint
import decoration.SpacingItemDecoration
import designsystem.R as DesignSystemR
import dialog.AlertDialogFactory
import kotlinx.coroutines.launch
import result.LoadResult
import wall.WallContract

@AndroidEntryPoint
class SetIxvoToWall : Hilt_SetIxvoToWall() , WallContract {
    companion object{

        @JvmStatic
        fun newInstance(
            node : Node
        ) : SetIxvoToWall {
            return SetIxvoToWall().apply {
                arguments = bundleOf(ARG_NODE to node)
            }
        }

        /**
         * The same key is written by newInstance and read in onCreate, so both must use this
         * constant.
         */
        private const val ARG_NODE = "ARG_NODE"
    }

    override fun createDialog(context: Context): AlertDialog {
        return AlertDialogFactory.create(context)
    }

    /**
     * Null when arguments are absent or hold no Node under ARG_NODE.
     */
    private var node : Node? = null

    private val viewModel : IxvoToViewModel by viewModels ()

    override val layoutId: Int
        get() = R.layout.wall_set_node_favorite


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From Android 13 the typed getParcelable is used. Older versions use the untyped call
        // with a safe cast, so a value of another type yields null rather than throwing.
        node = arguments?.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable(
                    ARG_NODE,
                    Node::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                getParcelable(
                    ARG_NODE
                ) as? Node
            }
        }
    }

    private var binding: WallSetIxvoToBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no reference to views after its view hierarchy is torn
        // down.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If contentView is null, binding stays null and the safe calls below skip the list setup.
        binding = contentView?.let { WallSetIxvoToBinding.bind(it) }

        // Title
        setTitle(node?.name)
        setSubtitle(getString(R.string.mark_as_favorite))

        // Starts empty; the collector below replaces its items whenever the flow emits.
        val adapter = IxvoToTypeAdapter(
            data = emptyList()
        ) { ixvoToType ->
            applyFavorite(ixvoToType)
        }

        binding?.recyclerView?.apply {
            val spacePixels =
                this.resources.getDimensionPixelSize(DesignSystemR.dimen.list_item_spacing)
            addItemDecoration(SpacingItemDecoration(spacePixels, includeEdge = false, isGrid = false))
            setAdapter(adapter)
        }

        node?.also { node ->
            viewModel.getFavoriteTypeItems(node.slnd).also { dataFlow ->
                val lifecycleOwner = viewLifecycleOwner
                // Tied to viewLifecycleOwner, so collection ends at onDestroyView. It runs only
                // while STARTED and restarts each time the view returns to STARTED.
                lifecycleOwner.lifecycleScope.launch {
                    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        dataFlow.collect {
                            adapter.setItems(it)
                        }
                    }
                }
            }
        }
    }

    private fun applyFavorite(ixvoToType: IxvoToType) {
        // Without a node, a tap is ignored.
        val node = node ?: return
        // Each tap calls setFavorite again and launches its own collector, so repeated taps start
        // separate saves.
        val resultFlow = viewModel.setFavorite(
            node,
            favoriteType = ixvoToType)

        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // CREATED keeps the save result collected while the view is stopped, unlike the list
            // flow, and cancels it only when the view is destroyed.
            lifecycleOwner.repeatOnLifecycle(state = Lifecycle.State.CREATED) {
                resultFlow.collect { result ->
                    when (result) {
                        is LoadResult.Failure -> {
                            // Hide Loading
                            setLoading(false)

                        }

                        LoadResult.Loading -> {
                            setLoading(true)
                        }

                        is LoadResult.Success -> {
                            setLoading(false)

                            // Create success message
                            val successMessage = getString(
                                R.string.nav_graph_favorites_success_save_format
                            )

                            // A listener registered for this request key receives the banner
                            // attributes under KEY_RESULT_SET_FAVORITE_NODE.
                            setFragmentResult(
                                "REQUEST_KEY_SET_FAVORITE_NODE_RESULT",
                                bundleOf(
                                    "KEY_RESULT_SET_FAVORITE_NODE" to
                                        ViaBannerAttributes(
                                            title = successMessage,
                                            icon = R.drawable.ic_check_all,
                                            type = "success"
                                        )
                                )
                            )

                            // Called only after the result is set, so the result is posted before
                            // dismiss runs.
                            lifecycleOwnerInternal.dismiss()
                        }
                    }

                }
            }
        }
    }

}
