/*
 * Shows a dialog that lets the user change or remove the favorite type of a single node passed in
 * its arguments. onCreate reads the node back from the arguments. onViewCreated binds the content
 * view, fills the title and collects the view model's type list: the entry marked as set fills the
 * current-favorite row, and the other entries go to the adapter. Picking an adapter item runs an
 * update flow, and the remove button runs a remove flow. On success, each flow posts a banner
 * result through setFragmentResult and closes the wall host.
 */
package com.obvitix.transitia.fragment.favorite

import adapter.IxvoToTypeAdapter
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.obvitix.transitia.DrawableRes
import com.obvitix.transitia.LayoutRes
import com.obvitix.transitia.StringRes
import com.obvitix.transitia.databinding.WallEditIxvoToBinding
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.favorite.IxvoToType
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.viewmodel.favorite.IxvoToViewModel
import dagger.hilt.android.AndroidEntryPoint
import decoration.SpacingItemDecoration
import dialog.DialogFactory
import io.belbevia.viaui.view.textview.ViaTextView
import kotlinx.coroutines.launch
import resource.DimenRes
import result.LoadResult
import wall.WallContract

@AndroidEntryPoint
class EditIxvoToWall : DialogueContentFragment(), WallContract {

    private val viewModel: IxvoToViewModel by viewModels()
    /**
     * Stays null if the arguments hold no Node, and then every action below does nothing.
     */
    private var node: Node? = null
    private var binding: WallEditIxvoToBinding? = null

    companion object {
        private const val ARG_NODE = "ARG_NODE"
        /**
         * Callers listen under this request key. Each result bundle carries a banner under
         * RESULT_KEY_EDIT_FAVORITE_NODE, and only an add also carries the updated node under
         * NODE_KEY_EDIT_FAVORITE_NODE.
         */
        private const val REQUEST_KEY_EDIT_FAVORITE_NODE_RESULT =
            "REQUEST_KEY_EDIT_FAVORITE_NODE_RESULT"
        private const val RESULT_KEY_EDIT_FAVORITE_NODE = "RESULT_KEY_EDIT_FAVORITE_NODE"
        private const val NODE_KEY_EDIT_FAVORITE_NODE = "NODE_KEY_EDIT_FAVORITE_NODE"

        @JvmStatic
        fun newInstance(node: Node): EditIxvoToWall {
            return EditIxvoToWall().apply {
                arguments = bundleOf(
                    ARG_NODE to node
                )
            }
        }
    }

    override fun getContentLayoutRes(): Int {
        return LayoutRes.WALL_EDIT_NODE_FAVORITE
    }

    override fun createDialog(context: Context): AlertDialog {
        // The context parameter is ignored, and requireContext() is used instead.
        return DialogFactory.create(requireContext())
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        node = arguments?.let {
            // API 33 and up use the typed lookup. Older versions use the deprecated untyped call
            // with a safe cast, so a value of another type gives null rather than an exception.
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable(ARG_NODE, Node::class.java)
            } else {
                it.getParcelable<Parcelable>(ARG_NODE) as? Node
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Binding is valid only between onViewCreated and onDestroyView, so it is dropped here.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If contentView is null, binding stays null and every binding?.apply block below is
        // skipped.
        binding = contentView?.let {
            WallEditIxvoToBinding.bind(it)
        }
        titleBinding?.apply {
            subtitleTextView.apply {
                setText(StringRes.EDIT_FAVORITE_TITLE)
                setIcon(DrawableRes.FAVORITE_ICON)
                setIconPosition(ViaTextView.IconPosition.START)
            }
            titleTextView.text = node?.name
        }

        // The adapter starts empty and is filled by the flow collection further down.
        val adapter = IxvoToTypeAdapter(emptyList()) { favType ->
            addFavorite(favType)
        }

        binding?.apply {
            with(currentFavoriteLayout) {
                // Marking the root selected gives the current-favorite row its chosen appearance.
                with(root) { isSelected = true }
            }
        }


        binding?.favoriteTypeRecyclerView?.apply {

            val spacing = resources.getDimensionPixelSize(DimenRes.ITEM_SPACING)
            addItemDecoration(
                SpacingItemDecoration(
                    spacing,
                    includeEdge = false,
                    verticalItemsOnly = false
                )
            )

            this.adapter = adapter
        }

        binding?.apply {
            removeButton.setOnClickListener(this@EditIxvoToWall::onRemoveClick)

            node?.let {
                // The flow is fetched once, and each lifecycle restart collects this same flow
                // again.
                val favoriteTypesFlow = viewModel.getIxvoToTypes(it.slnd)
                viewLifecycleOwner.lifecycleScope.launch {
                    // Collection stops when the view drops below STARTED and resumes when it
                    // returns, so list updates arrive only while the view is visible.
                    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        // For entries [A, B, C] where only B is set, the row shows B and the
                        // adapter receives [A, C]. If no entry is set, the row keeps its previous
                        // content and the adapter gets all three.
                        favoriteTypesFlow.collect { favorite ->
                            favorite.firstOrNull { favEntry ->
                                favEntry.isFavoriteSet
                            }?.let { nodeFavType ->
                                currentFavoriteLayout.apply {
                                    nameTextView.text = nodeFavType.favTypeName
                                    // The placeholder shows while the icon loads and also replaces
                                    // it if the load fails.
                                    Glide.with(iconImageView)
                                        .load(nodeFavType.iconUrl)
                                        .placeholder(DrawableRes.NODE_FAVORITE_PLACEHOLDER)
                                        .error(DrawableRes.NODE_FAVORITE_PLACEHOLDER)
                                        .into(iconImageView)
                                }
                            }
                            adapter.submitList(favorite.filter { favEntry ->
                                !favEntry.isFavoriteSet
                            })

                        }
                    }
                }
            }
        }
    }

    private fun addFavorite(type: IxvoToType) {
        addFavoriteType(type)
    }

    private fun removeFavorite() {
        val favoriteUuid = node?.favoriteNodeUuid
        val slnd = node?.slnd
        // Removal needs both the favorite UUID and slnd. Without either, it returns silently, with
        // no loading state and no result.
        if (favoriteUuid == null || slnd == null) {
            return
        }
        val removeFlow = viewModel.removeFavoriteNode(
            favoriteUuid,
            slnd
        )
        viewLifecycleOwner.lifecycleScope.launch {
            // CREATED keeps collecting while the view is stopped, so a success that arrives then
            // still posts its result and closes the wall.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                removeFlow.collect {
                    when (it) {
                        LoadResult.LoadResultLoading -> {
                            setLoading(true)
                        }

                        is LoadResult.Failure -> {
                            // On failure, only the loading state is cleared. The wall stays open
                            // and no result is posted.
                            setLoading(false)
                        }

                        is LoadResult.LoadResultSuccess -> {
                            setLoading(false)
                            val result = ViaBannerAttributes(
                                title = getString(StringRes.FAVORITE_REMOVED),
                                iconDef = DrawableRes.BANNER_ICON,
                                status = "info"
                            )

                            // A removal result carries only the banner, with no node.
                            setFragmentResult(
                                REQUEST_KEY_EDIT_FAVORITE_NODE_RESULT,
                                bundleOf(
                                    RESULT_KEY_EDIT_FAVORITE_NODE to result
                                )
                            )

                            // The result is posted before the host closes, so the listener
                            // receives it even as this wall goes away.
                            getWallHost().close()
                        }
                    }
                }
            }
        }
    }

    private fun addFavoriteType(nodeFavType: IxvoToType) {
        // With no node, tapping a type does nothing.
        node?.let { node ->
            val updateFlow = viewModel.updateIxvoToType(
                node,
                nodeFavType
            )
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    updateFlow.collect {
                        when (it) {
                            LoadResult.LoadResultLoading -> {
                                setLoading(true)
                            }

                            is LoadResult.Failure -> {
                                setLoading(false)
                            }

                            is LoadResult.LoadResultSuccess -> {
                                setLoading(false)
                                val result = ViaBannerAttributes(
                                    title = getString(StringRes.FAVORITE_ADDED),
                                    iconDef = DrawableRes.BANNER_ICON,
                                    status = "success"
                                )
                                // The held node is updated in place before being bundled, so the
                                // listener receives it with the newly chosen type.
                                node.ixvoToType = nodeFavType
                                setFragmentResult(
                                    REQUEST_KEY_EDIT_FAVORITE_NODE_RESULT,
                                    bundleOf(
                                        RESULT_KEY_EDIT_FAVORITE_NODE to result,
                                        NODE_KEY_EDIT_FAVORITE_NODE to node
                                    )
                                )
                                // Same close order as removal: the result is posted first, then
                                // the host closes.
                                getWallHost().close()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The view argument is unused. It exists so this method matches the click listener's shape for
     * the method reference.
     */
    private fun onRemoveClick(view: View) {
        removeFavorite()
    }

}
