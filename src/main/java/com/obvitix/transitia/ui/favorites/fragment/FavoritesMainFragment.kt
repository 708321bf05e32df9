/*
 * Shows the current system's favorite nodes grouped under their favorite type, either for editing
 * or for picking one node to hand back to the host. onViewCreated wires the toolbar and action
 * button, builds the adapter, subscribes to wall, banner and edit-result events, then collects the
 * favorites flow, which rebuilds the whole list on every emission. Tapping a node opens an edit
 * dialog or reports the node to the host, depending on mode. If the node is unavailable, a
 * three-button dialog is shown instead. The host activity must implement FragmentListener, and the
 * mode must be read in onCreate before any view setup uses it.
 */
package com.obvitix.transitia.ui.favorites.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import app.async.putEnum
import app.async.showBanner
import app.async.showDialog
import app.async.showLoginRegisterWall
import app.async.showVerificationEmailWall
import app.support.DialogFragmentUtils
import app.ui.widgets.ListItemDecoration
import app.usecase.Result
import app.viewbinding.fragmentViewBinding
import com.obvitix.transitia.R
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.FragmentFavoritesMainBinding
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.favorite.IxvoToType
import com.obvitix.transitia.model.`object`.favorite.IxvoToTypeWithNodeList
import com.obvitix.transitia.model.`object`.favorite.IxvoToTypeWithNodeListUIModel
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.model.`object`.utility.DialogProperties
import com.obvitix.transitia.model.`object`.wall.LoginRegisterWallType
import com.obvitix.transitia.model.`object`.wall.VerificationEmailWallType
import favorites.FavoritesAdapter
import kotlinx.coroutines.launch
import ixvoto.IxvoToEditFragment
import nodesearch.FavoriteViewModel
import nodesearch.MainViewModel
import design.Dimens
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt injection lets the fragment obtain its view models; the layout is passed to the superclass
 * constructor, so no onCreateView override is needed.
 */
@AndroidEntryPoint
class FavoritesMainFragment : Hilt_FavoritesMainFragment(R.layout.fragment_favorites_main) {

    /**
     * Callbacks that the host activity must provide; onAttach rejects any host that does not
     * implement them.
     */
    interface FragmentListener {
        fun onCloseRequested()
        fun showFragment(fragment: Fragment)
        fun onNodeSelected(fragmentNode: Node)
    }

    /**
     * EDIT_MODE makes rows editable and shows the action button, callout and footer. SELECT_MODE
     * hides all of these and reports the tapped node to the host.
     */
    enum class Mode {
        EDIT_MODE,
        SELECT_MODE
    }

    /**
     * Set in onAttach and cleared in onDetach, so calls through it are null-safe no-ops while the
     * fragment is detached.
     */
    private var listener: FragmentListener? = null
    /**
     * Binds to requireView(), so it may only be used between view creation and view destruction.
     */
    private val binding by fragmentViewBinding { FragmentFavoritesMainBinding.bind(it.requireView()) }

    private var adapter: FavoritesAdapter? = null

    /**
     * Scoped to this fragment, so favorites state is discarded when the fragment is destroyed.
     */
    private val favoritesViewModel by viewModels<FavoriteViewModel>()
    /**
     * Shared with the activity; it supplies the system id, the system name and the banner events.
     */
    private val systemViewModel: MainViewModel by activityViewModels()

    /**
     * Defaults to EDIT_MODE until onCreate reads the launch argument.
     */
    private var mode: Mode = Mode.EDIT_MODE

    /**
     * Lazy, so mode is captured on first access in setupRecyclerView, after onCreate has set it;
     * item spacing is hidden in SELECT_MODE. Touching it before the fragment is attached would
     * fail in requireContext().
     */
    private val itemDecoration: RecyclerView.ItemDecoration by lazy {
        ListItemDecoration(
            mContext = requireContext(),
            topPadding = requireContext().resources.getDimensionPixelOffset(Dimens.listItemSpacing),
            bottomPadding = requireContext().resources.getDimensionPixelOffset(Dimens.listItemSpacing),
            hideItemDecoration = (mode == Mode.SELECT_MODE)
        )
    }
    /**
     * Stores the starting mode in the arguments so it survives fragment recreation; onCreate reads
     * it back under the same key.
     */
    companion object Factory {
        fun newInstance(startByMode: Mode): FavoritesMainFragment {
            val instance = FavoritesMainFragment().apply {
                arguments = Bundle().apply {
                    putEnum("argumentsStartByMode", startByMode)
                }
            }
            return instance
        }
    }

    /**
     * Fails fast with a RuntimeException when the host does not implement FragmentListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is FragmentListener) {
            this.listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key falls back to EDIT_MODE, but a stored value that matches no constant makes
        // valueOf throw.
        this.arguments?.let { bundle ->
            mode = Mode.valueOf(bundle.getString("argumentsStartByMode") ?: Mode.EDIT_MODE.name)
        }
    }

    override fun onDetach() {
        super.onDetach()
        this.listener = null
    }

    /**
     * Order matters: the adapter must exist before loadFavorites starts delivering items, and the
     * observers must be registered while the view lifecycle owner is valid.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        setupRecyclerView()
        observeViewModels()
        loadFavorites(systemViewModel.systemId)
    }

    /**
     * Builds the adapter with an empty list; loadFavorites fills it later. Rows are editable only
     * in EDIT_MODE.
     */
    private fun setupRecyclerView() {
        this.adapter = FavoritesAdapter(
            editable = mode == Mode.EDIT_MODE,
            datas = emptyList(),
            listener = object : FavoritesAdapter.NodeClickListener {
                // An available node is handled according to mode. An unavailable one gets a
                // dialog: positive dismisses and opens the map on that node, and negative starts
                // an update of the favorite. No neutral handler is passed here.
                override fun onNodeSelected(node: Node) {
                    if (node.isAvailable) {
                        when (mode) {
                            Mode.EDIT_MODE -> {
                                val fragment = IxvoToEditFragment.newInstance(node)
                                DialogFragmentUtils.showDialogFragment(
                                    fragment,
                                    parentFragmentManager,
                                    fragment.javaClass.name)
                            }
                            Mode.SELECT_MODE -> {
                                listener?.onNodeSelected(node)
                            }
                        }
                        // Returning here keeps the unavailable-node dialog from also appearing for
                        // available nodes.
                        return
                    }

                    // The node is no longer available: offer to open the map or to act on the favorite
                    val dialogProperties = DialogProperties(
                        dialogType = DialogProperties.DialogType.TWO_BUTTON,
                        positiveTextButton = getString(StringIds.nodeUnavailablePositiveText),
                        negativeTextButton = getString(StringIds.nodeUnavailableNegativeText),
                        description = getString(StringIds.nodeUnavailableExtraText),
                        neutralTextButton = getString(StringIds.nodeUnavailableNeutralText)
                    )

                    this@FavoritesMainFragment.showDialog(
                        dialogProperties,
                        onPositiveListener =  {
                            it.dismiss()
                            showMap(node)
                        },
                        onNegativeListener = {
                            val flow = favoritesViewModel.observeFavoriteNode(node.favoriteNodeUuid ?: "", node.slnd)
                            val scope = viewLifecycleOwner
                            scope.lifecycleScope.launch {
                                // The collection is bound to the view lifecycle, so it stops when
                                // the view is destroyed even if no result has arrived.
                                scope.repeatOnLifecycle(Lifecycle.State.CREATED) {
                                    // Loading shows progress and Error only hides it, leaving the
                                    // dialog open. Only Success dismisses the dialog and shows an
                                    // info banner.
                                    flow.collect { result ->
                                        when(result) {
                                            Result.Loading -> {
                                                setLoading(true)
                                            }
                                            is Result.Error<*> -> {
                                                setLoading(false)
                                            }
                                            is Result.Success<*> -> {
                                                it.dismiss()
                                                setLoading(false)

                                                // show success message
                                                this@FavoritesMainFragment.showBanner(ViaBannerAttributes(
                                                    body = getString(StringIds.favoriteNodeUpdatedMessage),
                                                    style = "info",
                                                    iconDrawableRes = ResourceIdsB.bannerInfoIcon
                                                ))
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    )
                }

            }
        )
        // The decoration is added once per view creation; each new view has a fresh RecyclerView,
        // so decorations do not stack.
        binding.run {
            this.favoritesList.adapter = this@FavoritesMainFragment.adapter
            this.favoritesList.addItemDecoration(itemDecoration)

        }
    }

    /**
     * Pressing toolbar navigation asks the host to close the fragment. The empty-state text shows
     * the system name, or nothing when the name is null.
     */
    private fun setupViews() {
        binding.run {
            this.toolbar.setNavigationOnClickListener {
                listener?.onCloseRequested()
            }

            this.emptyText.text = systemViewModel.system.name ?: ""

            this.actionButton.isVisible = mode == Mode.EDIT_MODE
            this.actionButton.setOnClickListener {
                // A null node opens the map without a starting node.
                showMap(null)
            }
        }
    }

    /**
     * The map opens only when checkLoginWall returns true; otherwise nothing happens here, and any
     * wall is expected to come through the getWall observer.
     */
    private fun showMap(node: Node?) {
        viewLifecycleOwner.lifecycleScope.launch {
            val result = favoritesViewModel.checkLoginWall()
            if (result) {
                listener?.showFragment(FavoritesMapFragment.newInstance(node))
            }
        }
    }

    /**
     * Collects only while the view is at least STARTED and restarts collection on each return to
     * STARTED. Each emission replaces the adapter's items entirely.
     */
    private fun loadFavorites(systemId: Int) {
        val flow = favoritesViewModel.observeNodeFavorites(systemId)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect {  favoriteTypesWithNodes ->

                    val mappedListItems = mutableListOf<IxvoToTypeWithNodeListUIModel>()

                    // Mapping logic
                    var isExistNodeInHomeGroup = false
                    var isExistNodeInWorkOrSchoolGroup = false

                    // Types with no nodes are skipped entirely, header included. For example, Home
                    // with 2 nodes and Work with 0 gives [FavoriteType(Home), FavoriteNode,
                    // FavoriteNode], sets the home flag and leaves the work/school flag false.
                    favoriteTypesWithNodes.forEach { favoriteTypeWithNodeList: IxvoToTypeWithNodeList ->
                        if (favoriteTypeWithNodeList.nodes.isNotEmpty()) {

                            // Add favorite type item
                            mappedListItems.add(IxvoToTypeWithNodeListUIModel.FavoriteType(favoriteTypeWithNodeList.ixvoToType))

                            // Add node item list
                            favoriteTypeWithNodeList.nodes.forEach { node ->
                                mappedListItems.add(IxvoToTypeWithNodeListUIModel.FavoriteNode(node))
                            }

                            // Matching uses contains on the type's group string, so a group string
                            // containing several group names can set both flags.
                            if (favoriteTypeWithNodeList.ixvoToType.group.contains(IxvoToType.Group.HOME.groupName)) {
                                isExistNodeInHomeGroup = true
                            }

                            if (favoriteTypeWithNodeList.ixvoToType.group.contains(IxvoToType.Group.WORK.groupName) ||
                                favoriteTypeWithNodeList.ixvoToType.group.contains(IxvoToType.Group.SCHOOL.groupName)) {
                                isExistNodeInWorkOrSchoolGroup = true
                            }
                        }
                    }

                    // The footer's flag is true only when no type had nodes, because the list is
                    // still empty at that point.
                    if(mode == Mode.EDIT_MODE) {
                        mappedListItems.add(IxvoToTypeWithNodeListUIModel.Footer(mappedListItems.isEmpty()))
                    }

                    // Null-safe: if the adapter is somehow absent, the update is silently dropped.
                    this@FavoritesMainFragment.adapter?.replaceItems(mappedListItems)

                    // update callout
                    updateCallout(
                        isExistNodeInHomeGroup = isExistNodeInHomeGroup,
                        isExistNodeInWorkOrSchoolGroup = isExistNodeInWorkOrSchoolGroup,
                    )
                }
            }
        }
    }

    private fun updateCallout(
        isExistNodeInHomeGroup: Boolean,
        isExistNodeInWorkOrSchoolGroup: Boolean
    ) {
        binding.run {
            // The callout is hidden in SELECT_MODE or once both the home and work/school flags are
            // set. For example, with home true and work false in EDIT_MODE, it is visible with the
            // work-or-school text.
            this.contentLayout.isVisible = (mode != Mode.SELECT_MODE) && (!isExistNodeInHomeGroup || !isExistNodeInWorkOrSchoolGroup)
            this.headerText.text = getString(
                when {
                    // The default text covers both flags false, and both flags true, when the
                    // callout is hidden anyway.
                    isExistNodeInHomeGroup && !isExistNodeInWorkOrSchoolGroup -> StringIds.addFavoritesCalloutWorkOrSchool
                    !isExistNodeInHomeGroup && isExistNodeInWorkOrSchoolGroup -> StringIds.addFavoritesCalloutHome
                    else -> StringIds.addFavoritesCalloutDefault
                }
            )
        }
    }

    /**
     * Registers three view-lifecycle observers: login or email-verification walls from the
     * favorites model, system banners, and banner results returned by the edit dialog.
     */
    private fun observeViewModels() {
        favoritesViewModel.getWall().observe(viewLifecycleOwner) { wallType ->
            when (wallType) {
                is LoginRegisterWallType -> showLoginRegisterWall(wallType)
                is VerificationEmailWallType -> showVerificationEmailWall(wallType)
            }
        }

        // Banners come from the activity-scoped model, so banners raised elsewhere in the activity
        // also appear here.
        systemViewModel.getBanner().observe(viewLifecycleOwner) { bannerAttributes ->
            showBanner(bannerAttributes)
        }

        // Fragment result listener for edit favorite node fragment
        parentFragmentManager.setFragmentResultListener(
            "REQUEST_KEY_EDIT_FAVORITE_NODE_RESULT",
            viewLifecycleOwner)
        { _, bundle ->
            BundleCompat.getParcelable(
                bundle,
                "RESULT_KEY_EDIT_FAVORITE_NODE",
                ViaBannerAttributes::class.java
            )?.let { bannerAttributes ->
                showBanner(bannerAttributes)
            }
        }
    }
}
