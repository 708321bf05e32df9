/*
 * An abstract type with no members that collects entry-point interfaces, most of them nested in
 * views, adapters, view holders, presenters, controllers and managers, such as
 * NetworkViewHolder.NetworkDependencies or LayerManager.LayerManagerEntryPoint. An object of a
 * concrete subclass can be cast to any one of them, so each of those classes can reach its own
 * dependencies through its own nested interface.
 */
package com.obvitix.transitia;

import co.belbevia.viaadsdigital.view.PrireNiaView;

import com.obvitix.transitia.model.object.layer.LayerManager;
import com.obvitix.transitia.model.object.network.NetworkManager;
import com.obvitix.transitia.model.object.route.NetworkRouter;
import com.obvitix.transitia.model.object.route.NetworkRoutingManager;
import com.obvitix.transitia.model.object.search.SearchManager;
import com.obvitix.transitia.view.recyclerview.SystemAdderRecyclerView;
import com.obvitix.transitia.view.recyclerview.SystemSelectorRecyclerView;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import app.networkmap.NetworkMapController;

import app.search.SearchNetworkViewHolder;

import favorites.FavoritesAdapter;
import favorites.SearchAdapter;

import app.direction.DirectionPagePresenter;

import app.map2.MapController;

import ui.network.NetworkViewHolder;

import app.search2.NodeListAdapter;

/**
 * Listing BelbeViaAppInjector here lets an object of a subclass satisfy the cast in
 * BelbeViaApplicationBase.inject(). The last four entries are Hilt's: the context-fix flag entry
 * point, plus the two builder entry points that let Hilt create activity-retained and service
 * components from this one.
 */
public abstract class BelbeViaUiComponent implements PrireNiaView.EntryPoint, BelbeViaAppInjector,
    NetworkViewHolder.NetworkDependencies, SearchNetworkViewHolder.RepositoryProvider,
    NodeListAdapter.NodeViewHolder.NodeService, DirectionPagePresenter.Dependencies,
    MapController.PreferencesProvider, NetworkMapController.AppHintProvider,
    LayerManager.LayerManagerEntryPoint, NetworkManager.NetworkManagerEntryPoint,
    NetworkRouter.NetworkRouterEntryPoint, NetworkRoutingManager.NetworkRoutingManagerEntryPoint,
    SearchManager.SearchManagerEntryPoint, FavoritesAdapter.NodeViewHolder.NodeRepositoryProvider,
    SearchAdapter.SearchViewHolder.SearchRepositoryProvider, SystemAdderRecyclerView.SystemAdderComponentProvider,
    SystemSelectorRecyclerView.SystemSelectorPreferencesProvider, FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
}
