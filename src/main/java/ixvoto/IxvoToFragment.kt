/*
 * Shows the favorite types available for one node and lets the user set the node as a favorite of
 * the chosen type. The node comes in through the arguments bundle written by create and is read
 * back in onCreate. onViewCreated then binds the view and fills the list from the view model's
 * flow of types. A tap on a type calls requestFavorite, which follows the save request's results,
 * shows or hides the loading state, and on success posts a fragment result with banner attributes
 * and closes the dialog.
 */
package ixvoto

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.ResourceIdsB2
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.WallSetIxvoToBinding
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.favorite.IxvoToType
import com.obvitix.transitia.model.`object`.node.Node
import app.ui.favorite.FavoriteTypeAdapter
import app.ui.injection.BaseDialogFragment
import app.ui.injection.ConsentWallCallback
import app.ui.widgets.HorizontalSpacingDecoration
import app.dialog.ProgressDialogs
import usecase.Result
import dagger.hilt.android.AndroidEntryPoint
import pellalin.IxvoToViewModel
import res.Dimens
import kotlinx.coroutines.launch

@AndroidEntryPoint
class IxvoToFragment : BaseDialogFragment(),
    ConsentWallCallback {

    /**
     * Set in onViewCreated and cleared in onDestroyView, so no view is held between views; every
     * use goes through a safe call.
     */
    private var binding: WallSetIxvoToBinding? = null
    /**
     * Stays null when the fragment was built without a node argument; the list and the favorite
     * request are then both skipped.
     */
    private var node: Node? = null
    private val vm by viewModels<IxvoToViewModel>()

    override fun createDialog(context: Context): AlertDialog = ProgressDialogs.createDialog(context)

    override val layoutRes: Int
        get() = ResourceIdsB2.ixvoToLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Typed lookup of the Parcelable stored under ARG_NODE by create.
        node = arguments?.let { BundleCompat.getParcelable(it, ARG_NODE, Node::class.java) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // bind view
        binding = contentView?.let { WallSetIxvoToBinding.bind(it) }

        // view configuration
        setTitle(node?.getName())
        setSubtitle(getString(StringIds.ixvoToSubtitle))
        binding?.recyclerView?.apply {
            addItemDecoration(
                HorizontalSpacingDecoration(
                    spacing = resources.getDimensionPixelSize(Dimens.itemSpacing),
                    includeStart = false,
                    includeEnd = false
                )
            )
        }

        // handle action
        val favoriteAdapter = FavoriteTypeAdapter(
            emptyList(),
            ::requestFavorite
        )
        binding?.recyclerView?.adapter = favoriteAdapter
        node?.let { setNode ->
            val favoriteTypesFlow = vm.observeSystemIxvoTo(setNode.slnd)
            val owner = viewLifecycleOwner
            owner.lifecycleScope.launch {
                // Collection runs under the view lifecycle, so it stops when the view stops and
                // starts again on return; each emission replaces the adapter's whole list.
                owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    favoriteTypesFlow.collect {
                        favoriteAdapter.ixvoToTypes = it
                    }
                }
            }
        }

    }

    /**
     * Passed to the adapter as the tap handler for a favorite type.
     */
    private fun requestFavorite(ixvoToType: IxvoToType) {
        node?.let { setNode ->
            val favoriteFlow = vm.setFavorite(setNode, ixvoToType)
            val owner = viewLifecycleOwner
            owner.lifecycleScope.launch {
                // CREATED keeps the collection running while the view is only stopped, so a result
                // that arrives then is still handled.
                owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    favoriteFlow.collect {
                        when (it) {
                            is Result.Error -> setLoading(false)
                            Result.Loading -> setLoading(true)
                            is Result.Success<*> -> {
                                setLoading(false)
                                val successMessage = getString(StringIds.favoriteNodeSuccess)
                                // The listener must register these exact string keys to receive
                                // the banner attributes.
                                setFragmentResult(
                                    requestKey = "REQUEST_KEY_SET_FAVORITE_NODE_RESULT",
                                    result = bundleOf(
                                        "KEY_RESULT_SET_FAVORITE_NODE" to ViaBannerAttributes(
                                            body = successMessage,
                                            iconDrawableRes = ResourceIdsB.successIcon,
                                            style = "success"
                                        )
                                    )
                                )
                                // Closes only after the result is posted, so the listener gets it.
                                navigator.close()
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val ARG_NODE = "ARG_NODE"

        /**
         * Marked static so Java callers can use create without the Companion reference.
         */
        @JvmStatic
        fun create(node: Node): IxvoToFragment {
            // Stores the node under ARG_NODE; onCreate reads it back with the same key.
            return IxvoToFragment().apply {
                arguments = bundleOf(
                    ARG_NODE to node
                )
            }
        }
    }
}
