/*
 * Shows a dialog for editing one favorite node, passed in as a Node argument. The node's current
 * favorite type is shown in a header row and its other types fill a horizontal list. Picking a
 * type calls the view model's setFavorite, and the button calls observeFavoriteNode with the
 * node's favoriteNodeUuid and slnd. Both actions collect a Result flow that turns the loading
 * state on and off. On success they post a fragment result under one shared request key and
 * dismiss the wall, while an error only clears the loading state and keeps the dialog open.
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
import com.bumptech.glide.Glide
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.WallEditIxvoToBinding
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.favorite.IxvoToType
import com.obvitix.transitia.model.`object`.node.Node
import app.dialog.ProgressDialogs
import app.ui.favorite.FavoriteTypeAdapter
import pellalin.IxvoToViewModel
import app.ui.injection.BaseDialogFragment
import app.ui.injection.ConsentWallCallback
import io.belbevia.viaui.view.textview.ViaTextView
import kotlinx.coroutines.launch
import res.Dimens
import usecase.Result
import app.ui.widgets.HorizontalSpacingDecoration

class IxvoToEditFragment : BaseDialogFragment(), ConsentWallCallback {

    companion object {
        private const val ARG_NODE = "ARG_NODE"

        @JvmStatic
        fun newInstance(node: Node) = IxvoToEditFragment().apply {
            // The node goes into the arguments bundle rather than a field, so onCreate can read it
            // back when the fragment is recreated.
            arguments = bundleOf(ARG_NODE to node)
        }
    }

    /**
     * Only valid between onViewCreated and onDestroyView, because the fragment can outlive its
     * view.
     */
    private var binding: WallEditIxvoToBinding? = null

    /**
     * Stays null when the arguments lack the node, and then every action below returns without
     * doing anything.
     */
    private var node: Node? = null

    private val viewModel by viewModels<IxvoToViewModel>()

    override fun getLayoutResId(): Int {
        return R.layout.wall_edit_node_favorite
    }

    override fun createDialog(context: Context): AlertDialog {
        return ProgressDialogs.createDialog(requireContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // BundleCompat reads the Parcelable in a way that works on all API levels; with no
        // arguments the result is null.
        node = arguments?.let {
            BundleCompat.getParcelable(it, ARG_NODE, Node::class.java)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so a destroyed view is not kept alive while the fragment
        // remains.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If contentView is null the binding stays null, so the title is still set but the early
        // return below leaves the list and button unwired.
        binding = contentView?.let { WallEditIxvoToBinding.bind(it) }
        titleBinding?.apply {
            subtitleTextView.apply {
                setText(R.string.favorite_edit_subtitle)
                setIcon(R.drawable.ic_dot_vertical)
                setIconPosition(ViaTextView.IconPosition.START)
            }
            titleTextView.text = node?.getName()
        }
        // The adapter starts empty and is filled only when the type flow emits, so the list is
        // blank until then.
        val adapter = FavoriteTypeAdapter(emptyList()) { nodeFavType ->
            saveFavoriteType(nodeFavType)
        }

        val binding = binding ?: return
        (binding as WallEditIxvoToBinding).apply {
            // The header row is always drawn as selected, which marks it as the current type.
            itemBinding.root.isSelected = true
            recyclerView.apply {
                addItemDecoration(
                    HorizontalSpacingDecoration(
                        resources.getDimensionPixelSize(Dimens.item_spacing),
                        includeEnd = false,
                        includeStart = false
                    )
                )
                this.adapter = adapter
            }
            button.setOnClickListener {
                onFavoriteButtonClick(it)
            }
            node?.also {
                viewModel.observeSystemIxvoTo(it.slnd).apply {
                    viewLifecycleOwner.lifecycleScope.launch {
                        // Collection stops while the view is below STARTED and begins again when
                        // it returns, so every emission after that refreshes both the header and
                        // the list.
                        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                            collect {
                                // The type already set is shown on top; the others go to the list
                                val favType = it.find { it.isFavoriteSet }
                                // If no type is set, the header keeps its layout defaults. If
                                // several are set, find takes the first, and the filter below
                                // removes all of them from the list.
                                if (favType != null) {
                                    itemBinding.label.text = favType.favTypeName
                                    Glide.with(itemBinding.icon)
                                        .load(favType.iconUrl)
                                        .placeholder(R.drawable.ic_empty_dir)
                                        .error(R.drawable.ic_empty_dir)
                                        .into(itemBinding.icon)
                                }
                                // Example: for types A, B and C with only B set, the header shows
                                // B and the adapter gets A and C.
                                val typeList = it.filter { !it.isFavoriteSet }
                                adapter.ixvoToTypes = typeList
                            }
                        }
                    }
                }
            }
        }
    }

    private fun onFavoriteButtonClick(view: View) {
        val favoriteNodeUuid = node?.favoriteNodeUuid
        val slnd = node?.slnd
        // Both ids are needed to look up the favorite node, so a node missing either one makes the
        // button do nothing.
        if (favoriteNodeUuid == null || slnd == null) {
            return
        }
        // Each click launches another collector on the view's lifecycle scope, and each one stays
        // active until the view is destroyed.
        viewModel.observeFavoriteNode(favoriteNodeUuid, slnd).apply {
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    collect {
                        when (it) {
                            Result.Loading -> {
                                setLoading(true)
                            }

                            is Result.Success<*> -> {
                                setLoading(false)
                                val bannerAttrs = ViaBannerAttributes(
                                    body = getString(R.string.favorite_node_updated_info),
                                    iconDrawableRes = R.drawable.icon_alert_notice,
                                    style = "info",
                                )
                                // This result carries only the banner, so the receiver must treat
                                // the node key as optional under this shared request key.
                                setFragmentResult(
                                    "REQUEST_KEY_EDIT_FAVORITE_NODE_RESULT",
                                    bundleOf(
                                        "RESULT_KEY_EDIT_FAVORITE_NODE" to bannerAttrs
                                    )
                                )
                                // Dismiss comes after setFragmentResult so the result is posted
                                // before the wall closes.
                                wallController.dismiss()
                            }

                            is Result.Error -> {
                                setLoading(false)
                            }
                        }
                    }
                }
            }

        }
    }

    private fun saveFavoriteType(nodeFavType: IxvoToType) {
        // Copied to a local val so it can be smart-cast to non-null, because the property is a
        // mutable var.
        val node = node
        if (node == null) {
            return
        }
        viewModel.setFavorite(node, nodeFavType).apply {
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    collect {
                        when (it) {
                            Result.Loading -> {
                                setLoading(true)
                            }

                            is Result.Success<*> -> {
                                setLoading(false)
                                val bannerAttrs = ViaBannerAttributes(
                                    body = getString(R.string.favorite_type_saved),
                                    iconDrawableRes = R.drawable.icon_alert_notice,
                                    style = "success",
                                )
                                // The node is updated in place before it is bundled, so the
                                // receiver gets the newly chosen type along with the banner.
                                node.ixvoToType = nodeFavType
                                setFragmentResult(
                                    "REQUEST_KEY_EDIT_FAVORITE_NODE_RESULT",
                                    bundleOf(
                                        "RESULT_KEY_EDIT_FAVORITE_NODE" to bannerAttrs,
                                        "NODE_KEY_EDIT_FAVORITE_NODE" to node
                                    )
                                )
                                wallController.dismiss()
                            }

                            is Result.Error -> {
                                // On failure the dialog stays open with no message, so the user
                                // can pick again.
                                setLoading(false)
                            }
                        }
                    }
                }
            }

        }
    }


}
