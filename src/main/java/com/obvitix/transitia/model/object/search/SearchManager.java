/*
 * Collects search results for one transit system as an ordered list of entries, each pairing a
 * layer id with a SearchObject that wraps a node, a network or a map marker. The search methods
 * first cancel any request still running on this manager's client. They then strip format
 * characters and surrounding whitespace from the query. On success they clear the list, re-add
 * every returned item through addNode or addNetwork, and give the listener the list as (Layer,
 * SearchObject) pairs; failures go straight to the listener. Node and network adds do nothing when
 * TDataManager has no system for this manager's id. getNetworkArray takes networks from
 * TDataManager where it can and fetches only the ones that are missing.
 */
package com.obvitix.transitia.model.object.search;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.di.EntryPointHelper;

import app.favorite.node.SystemLayerIxvoToUseCase;

import app.network.TransitApiClient;

import app.network.error.NetworkErrorStatus;

import app.callback.NetworkCallback;

import com.obvitix.transitia.model.object.data.TDataManager;
import com.obvitix.transitia.model.object.favorite.FavoriteNode;
import com.obvitix.transitia.model.object.layer.Layer;
import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.node.Node;

import java.util.Optional;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.util.Pair;

public class SearchManager {

    /**
     * Looked up once in the constructor; addNode calls it for each node to copy the favorite uuid
     * and type onto that node.
     */
    private final @NonNull SystemLayerIxvoToUseCase getFavoriteNodeUseCase;

    public interface SearchManagerEntryPoint {
        SystemLayerIxvoToUseCase getFavoriteNodeUseCase();
    }
    public enum SearchMode {
        RECENT, //init search
        SEARCH, //actual search
    }

    /**
     * Entries in the order they were added, each an android Pair of an Integer layer id and a
     * SearchObject; getTrackAddedOrderSearchObject turns the ids into Layer objects on every call.
     */
    private List<Pair> trackAddedOrderSearchObject;
    private int systemId;
    /**
     * One client per manager, so suspendCurrentSearch cancels only requests started through this
     * manager.
     */
    private TransitApiClient networkQuery;
    /**
     * Only stored and returned here; nothing in this class behaves differently by mode.
     */
    private SearchManager.SearchMode mode = SearchMode.RECENT;


    public SearchManager(@NonNull final Context context, int systemId) {
        this.trackAddedOrderSearchObject = new ArrayList<>();
        this.networkQuery = new TransitApiClient();

        // The favorite use case comes from the dependency-injection entry point resolved for the
        // given context.
        SearchManagerEntryPoint hiltEntryPoint = EntryPointHelper.getEntryPoint(context, SearchManagerEntryPoint.class);
        this.systemId = systemId;
        this.getFavoriteNodeUseCase = hiltEntryPoint.getFavoriteNodeUseCase();
    }

    /**
     * Add network - add network to the list.
     *
     */
    public void addNetwork(int layerId, Network network, @NonNull final String searchText) {
        // Checked here and again in the four-argument overload, so both entry points stop when the
        // system is not loaded.
        if (this.getSystem() == null) {
            return;
        }
        addNetwork(layerId, network, searchText, SearchObject.SearchContent.NETWORK);
    }

    /**
     * Add network - add network to the list.
     *
     */
    public void addNetwork(int layerId, Network network, @NonNull final String searchText, SearchObject.SearchContent contentType) {
        if (this.getSystem() == null) {
            return;
        }
        // Any other content type is dropped silently, so a network can never be stored as NODE or
        // MAP.
        if (contentType != SearchObject.SearchContent.NETWORK && contentType != SearchObject.SearchContent.RECENT_NETWORK) {
            return;
        }
        // The constructor sets NETWORK, and setContentType then overrides it with the caller's
        // type, e.g. RECENT_NETWORK.
        SearchObject searchObject = new SearchObject(network, searchText);
        searchObject.setContentType(contentType);
        this.trackAddedOrderSearchObject.add(new Pair<>(layerId, searchObject));
    }

    /**
     * Add network - add networks to the list.
     *
     */
    public void addNetwork(int layerId, List<Network> networkList, @NonNull final String searchText) {
        if (this.getSystem() == null) {
            return;
        }
        for (Network network:
             networkList) {
            this.addNetwork(layerId, network, searchText);
        }
    }

    /**
     * Add node - add node to the list.
     *
     */
    public void addNode(int layerId, Node node, @NonNull final String searchText) {
        // No system check here; the four-argument overload does it.
        this.addNode(layerId, node, searchText, SearchObject.SearchContent.NODE);
    }

    /**
     * Add node - add node to the list.
     *
     */
    public void addNode(int layerId, Node node, @NonNull final String searchText, SearchObject.SearchContent contentType) {
        if (this.getSystem() == null) {
            return;
        }

        // Only the three node types are kept; anything else returns before the favorite lookup and
        // before the TDataManager write.
        if (contentType != SearchObject.SearchContent.CURRENT_NODE
                && contentType != SearchObject.SearchContent.NODE
                && contentType != SearchObject.SearchContent.RECENT_NODE) {
            return;
        }

        // blockingGet waits on the calling thread for the lookup, so every added node costs one
        // wait; during a search this runs once per returned node inside the completion callback.
        Optional<FavoriteNode> optFavoriteNode = getFavoriteNodeUseCase.getFavoriteSingle(node.getSlnd()).blockingGet();
        if (optFavoriteNode.isPresent()) {
            FavoriteNode favoriteNode = optFavoriteNode.get();
            // The node is changed in place, so the instance stored in TDataManager and wrapped in
            // the SearchObject carries the favorite data.
            node.setFavoriteNodeUuid(favoriteNode.getUuid());
            node.setIxvoToType(favoriteNode.getIxvoToType());
        }
        // The node stays registered in TDataManager under this system and layer even after
        // clearAll empties the result list.
        TDataManager.getInstance().addNode(this.systemId, layerId, node);
        SearchObject searchObject = new SearchObject(node, searchText);
        searchObject.setContentType(contentType);
        this.trackAddedOrderSearchObject.add(new Pair<>(layerId, searchObject));
    }

    /**
     * Add node - list of nodes to the list.
     *
     */
    public void addNode(int layerId, List<Node> nodeList, @NonNull final String searchText) {
        // Each call checks the system, so with no system loaded the loop adds nothing.
        for (Node node:
                nodeList) {
            this.addNode(layerId, node, searchText);
        }
    }

    /**
     * Add map - add a map entry to the list.
     *
     */
    public void addMap() {
        SearchObject mapObject = new SearchObject();
        mapObject.setContentType(SearchObject.SearchContent.MAP);
        // Unlike nodes and networks, the map entry is added even when no system is loaded; -1
        // stands for no layer.
        this.trackAddedOrderSearchObject.add(new Pair<>(-1, mapObject));
    }

    /**
     * Clear all
     *
     */
    public void clearAll() {
        // A new list is assigned, so a list passed to setTrackAddedOrderSearchObject keeps its
        // entries and is no longer shared.
        this.trackAddedOrderSearchObject = new ArrayList<>();
    }

    public com.obvitix.transitia.model.object.system.System getSystem() {
        return TDataManager.getInstance().getSystem(this.systemId);
    }

    private Layer getLayer(int layerId) {
        return TDataManager.getInstance().getLayer(this.systemId, layerId);
    }

    /**
     * Returns a new list of the layer map's keys in that map's iteration order; it is empty, never
     * null, when the system or its layer map is missing.
     */
    public java.util.List<Integer> getLayerIds() {
        com.obvitix.transitia.model.object.system.System system = this.getSystem();
        java.util.List<Integer> layers;
        if (null != system) {
            Map<Integer, Layer> layerData = system.getLayerMap();
            if (layerData != null) {
                layers = new ArrayList<>(layerData.keySet());
            } else {
                layers = new java.util.ArrayList();
            }
        } else {
            layers = new java.util.ArrayList<>();
        }
        return layers;
    }

    public SearchMode getMode() {
        return mode;
    }

    public int size() {
        return this.trackAddedOrderSearchObject.size();
    }

    /**
     * Converts layer ids into Layer objects. A non-MAP entry whose layer is not loaded is skipped,
     * and later entries are still included. MAP entries are paired with a null
     * layer.
     */
    public List<Pair> getTrackAddedOrderSearchObject() {
        // Example: entries (3, node A), (-1, map), (7, node B) with only layer 3 loaded give
        // [(layer 3, A), (getLayer(-1), map)], and B is skipped; layers are looked up at call
        // time, so B appears once layer 7 is loaded.
        List<Pair> result = new ArrayList<>();
        List<Pair> trackObjectList = this.trackAddedOrderSearchObject;
        for (Pair pair : trackObjectList) {
            Layer layer = getLayer((int)pair.first);
            if (((SearchObject)pair.second).getContentType() != SearchObject.SearchContent.MAP
                    && layer == null) {
                continue;
            }
            result.add(new Pair<>(layer, pair.second));
        }
        return result;
    }

    public void setMode(SearchManager.SearchMode mode) {
        this.mode = mode;
    }

    public int getSystemId() {
        return systemId;
    }
    /**
     * search nodes
     *
     */
    private void searchNode(@NonNull final String keyword, @Nullable Integer layerId, final NetworkCallback listener) {
        // Runs first so a request still pending on this client is cancelled before the new query
        // starts.
        this.suspendCurrentSearch();
        // remove Unicode format characters
        final String searchKeyword = keyword.replaceAll("[\\p{Cf}]", "").trim();
        networkQuery.fetchNodeSearch(this.systemId, searchKeyword, layerId, new NetworkCallback<java.util.List<Node>, NetworkErrorStatus>() {
            @Override
            public void onComplete(@Nullable java.util.List<Node> data) {

                // Old results are dropped only when the response arrives, so until then readers
                // still see the previous list.
                clearAll();

                String searchText = searchKeyword;
                // data is annotated nullable, so a null result adds nothing.
                if (data != null) {
                    data.forEach(node -> {
                        // The layer id comes from each node, not from the layerId argument that
                        // filtered the request.
                        addNode(node.getLayerId(), node, searchText);
                    });
                }
                // Nodes whose layer is not loaded were stored in TDataManager but are left out of
                // what the listener receives.
                listener.onComplete(getTrackAddedOrderSearchObject());
            }

            @Override
            public void onFailure(@NonNull NetworkErrorStatus error) {
                // Failures are forwarded unchanged and leave the current list as it was.
                listener.onFailure(error);
            }
        });
    }

    /**
     * search networks
     *
     */
    public void searchNetwork(@NonNull final String networkName, @Nullable Integer layerId, @Nullable Integer id, final NetworkCallback listener) {
        this.suspendCurrentSearch();
        // remove Unicode format characters
        final String searchKeyword = networkName.replaceAll("[\\p{Cf}]", "").trim();
        // Same flow as the node search: cancel, clean the query, then clear and rebuild the list
        // from the response.
        networkQuery.fetchNetworkSearch(this.systemId, searchKeyword, layerId, id, new NetworkCallback<java.util.List<Network>, NetworkErrorStatus>() {
            @Override
            public void onComplete(@Nullable java.util.List<Network> data) {

                clearAll();

                // Each network goes through the overload that checks for the system, so nothing is
                // added if the system is not loaded. A null result adds nothing.
                if (data != null) {
                    data.forEach(network -> {
                        addNetwork(network.getLayerId(), network, searchKeyword);
                    });
                }
                listener.onComplete(getTrackAddedOrderSearchObject());
            }

            @Override
            public void onFailure(@NonNull NetworkErrorStatus error) {
                listener.onFailure(error);
            }
        });
    }

    public void searchNode(@NonNull final String nodeName, @NonNull final List<Network> networkList, @Nullable Integer layerId, final NetworkCallback listener) {
        // With no networks to filter by, the query falls back to the plain keyword search,
        // optionally limited to layerId.
        if (networkList.isEmpty()) {
            this.searchNode(nodeName, layerId, listener);
            return;
        }
        this.suspendCurrentSearch();
        // remove Unicode format characters
        final String searchKeyword = nodeName.replaceAll("[\\p{Cf}]", "").trim();
        // The network list is sent with the query; the response is handled exactly as in the
        // keyword search.
        networkQuery.fetchNetworksByList(this.systemId, searchKeyword, networkList, layerId, new NetworkCallback<java.util.List<Node>, NetworkErrorStatus>() {
            @Override
            public void onComplete(@Nullable java.util.List<Node> data) {

                clearAll();

                String searchText = searchKeyword;
                if (data != null) {
                    data.forEach(node -> {
                        addNode(node.getLayerId(), node, searchText);
                    });
                }
                listener.onComplete(getTrackAddedOrderSearchObject());
            }

            @Override
            public void onFailure(@NonNull NetworkErrorStatus error) {
                listener.onFailure(error);
            }
        });
    }

    public void suspendCurrentSearch() {
        // Cancels every request started through this manager's client, including fetches made by
        // getNetworkArray.
        networkQuery.cancelAll();
    }

    /**
     * The key is ignored; the signature fits computeIfAbsent, so each new layer id gets its own
     * empty set.
     */
    public static Set createIdSet(Integer k) { return new HashSet(); }

    /**
     * get networks
     *
     */
    public void getNetworkArray(Integer layerId, List<Network> networkList, NetworkCallback listener) {
        // Results come back in two groups: networks already in TDataManager in input order, then
        // fetched ones in response order.
        List<Network> networkArray = new ArrayList<>();
        HashMap<Integer, Set<Integer>> fetchNetworksMap = new HashMap<Integer, Set<Integer>>();
        networkList.forEach(n -> {
            int systemId = n.getSystemId();
            int layerId1 = n.getLayerId();
            int id = n.getId();
            // Each network is looked up by its own system, layer and id, not by this manager's
            // system or the layerId argument.
            Network network = TDataManager.getInstance().getNetwork(systemId,
                    layerId1,
                    id
            );
            if (network != null) {
                networkArray.add(network);
            } else {
                // Example: (layer 2, id 5) cached and (layer 2, id 8), (layer 4, id 1) missing
                // give networkArray [5] and fetchNetworksMap {2: {8}, 4: {1}}; repeated ids
                // collapse in the set.
                fetchNetworksMap.computeIfAbsent(layerId1, SearchManager::createIdSet).add(id);
            }
        });
        if (fetchNetworksMap.isEmpty()) {
            // When everything is cached, the listener runs synchronously before this method
            // returns.
            listener.onComplete(networkArray);
        } else {
            // systemId here is the manager's field, since the lambda's local of the same name is
            // out of scope, so the request targets this manager's system.
            networkQuery.fetchIncludedNetworks(systemId, fetchNetworksMap, new NetworkCallback<java.util.List<Network>, NetworkErrorStatus>() {
                @Override
                public void onComplete(@Nullable java.util.List<Network> data) {
                    if (data != null) {
                        data.forEach(n -> {
                            // Fetched networks are cached, so a later call finds them without a
                            // request.
                            TDataManager.getInstance().addNetwork(n.getSystemId(), n.getLayerId(), n);
                            networkArray.add(n);
                        });
                    }
                    listener.onComplete(networkArray);
                }

                @Override
                public void onFailure(@NonNull NetworkErrorStatus error) {
                    // On failure onComplete still runs, carrying only the networks found in
                    // TDataManager.
                    listener.onComplete(networkArray);
                }
            });
        }
    }

    /**
     * The list is kept by reference, so later adds also change the caller's list until clearAll
     * replaces it.
     */
    public void setTrackAddedOrderSearchObject(List<Pair> result) {
        this.trackAddedOrderSearchObject = result;
    }
}
