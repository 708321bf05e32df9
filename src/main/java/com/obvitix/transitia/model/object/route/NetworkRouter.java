/*
 * Loads, caches and draws the route of one transit network, identified by slnt. The node sequence
 * is not kept in this class but on the Network that slnt resolves to, so getNodeSeqArr and
 * setNodeSeqArr read and write that network's route. loadNodeSequence fetches through
 * TransitApiClient only when nothing is cached, records each node with any favourite data in
 * TDataManager, stores the sorted list and reports readiness to the delegate. displayRoute turns
 * the cached or a given sequence into one coloured polyline drawn through a PolylineDrawer, which
 * the router keeps so later calls can clear it. updateNetwork refreshes the Network itself and
 * retries errors that have a timeout.
 */
package com.obvitix.transitia.model.object.route;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.network.TransitApiClient;

import app.callback.NetworkCallback;
import app.callback.NodeSequenceCallback;

import com.obvitix.transitia.StringResourceIds;
import com.obvitix.transitia.model.object.SystemLayerNetworkId;
import com.obvitix.transitia.model.object.SystemLayerNodeId;
import com.obvitix.transitia.model.object.data.TDataManager;
import com.obvitix.transitia.model.object.favorite.FavoriteNode;
import com.obvitix.transitia.model.object.layer.Layer;
import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.node.Node;
import com.obvitix.transitia.model.object.node.NodeSequence;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import app.di.EntryPointHelper;

import drawing.ColoredPolyline;
import drawing.PolylineDrawer;

import app.network.error.ErrorTimeouts;
import app.network.error.NetworkErrorStatus;

import app.favorite.node.SystemLayerIxvoToUseCase;

import java.util.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.Logger;

import app.map.MapController;

import org.xms.g.maps.model.LatLng;
import org.xms.g.maps.model.PolylineOptions;

import app.mainthread.ThreadHelper;

import app.util.RouteUtils;

public class NetworkRouter {
    /**
     * Lets the constructors obtain the favourite-node use case from the singleton component
     * through the given Context.
     */
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    public interface NetworkRouterEntryPoint {
        SystemLayerIxvoToUseCase getFavoriteNodeUseCase();
    }

    private PolylineDrawer polylineDrawer;
    /**
     * Each router creates its own client, and cancelAllFetch acts on this client.
     */
    private TransitApiClient networkQuery = new TransitApiClient();
    private Context mContext;
    @NonNull
    private final SystemLayerIxvoToUseCase getFavoriteNodeUseCase;

    private MapController googleMap;
    @Nullable
    private NetworkRouteInterface delegate;

    @Nullable
    private SystemLayerNetworkId slnt;



    public NetworkRouter(Context context, @NonNull SystemLayerNetworkId slnt) {
        NetworkRouterEntryPoint entryPoint = EntryPointHelper.getEntryPoint(context, NetworkRouterEntryPoint.class);
        mContext = context;
        this.slnt = slnt;
        this.getFavoriteNodeUseCase = entryPoint.getFavoriteNodeUseCase();
    }

    public NetworkRouter(Context context, int systemId, int layerId, int networkId) {
        this(context, new SystemLayerNetworkId(systemId, layerId, networkId));
    }

    /**
     * Leaves slnt unset, so setSlnt must come before updateNetwork, which reads its ids directly.
     */
    public NetworkRouter(Context context) {
        NetworkRouterEntryPoint entryPoint = EntryPointHelper.getEntryPoint(context, NetworkRouterEntryPoint.class);
        mContext = context;
        this.getFavoriteNodeUseCase = entryPoint.getFavoriteNodeUseCase();
    }

    public void setDelegate(@Nullable NetworkRouteInterface delegate) {
        this.delegate = delegate;
    }

    /**
     * Switching networks drops the cached route and clears any polyline already drawn.
     */
    public void setSlnt(@NonNull SystemLayerNetworkId slnt) {
        this.slnt = slnt;
        resetAndNotifyUniqueDataChange();
    }

    public @Nullable Layer getLayer() {
        if (slnt == null) return null;
        return slnt.getLayer();
    }

    public @Nullable Network getNetwork() {
        if (slnt == null) return null;
        return slnt.getNetwork();
    }

    private void resetAndNotifyUniqueDataChange() {
        // getNetwork now resolves through the new slnt, so this sets that network's route to null
        // and the next loadNodeSequence fetches it again.
        setNodeSeqArr(null);
        if (getPolylineDrawer() != null) {
            getPolylineDrawer().clear();
        }
        if (delegate != null) {
            delegate.nodeSequenceReadinessChange(isNodeSeqLoaded());
        }
    }

    public PolylineOptions getPath() {
        return getPathColor().toPolylineOptions();
    }

    public @NonNull List<LatLng> getPathLatLngArray() {
        return RouteUtils.toLatLngList(getNodeSeqArr());
    }

    private ColoredPolyline getPathColor() {
        return new ColoredPolyline(getPathLatLngArray(), getColor());
    }

    @ColorInt
    private int getColor() {
        // Starts from the app's default route colour. A network with a theme yields the theme's
        // primary colour, and a null network theme keeps the default. The layer theme is tried
        // only when reading the network theme throws IllegalArgumentException; a null or failing
        // layer theme again ends at the default.
        int color = ContextCompat.getColor(mContext, StringResourceIds.defaultRouteColor);
        Network network = getNetwork();
        if (network != null) {
            try {
                if (network.getTheme() != null) {
                    return network.getTheme().getPrimaryColor();
                }
            } catch (IllegalArgumentException e) {
                // Fall back to the layer's theme colour
                Layer layer = getLayer();
                if (layer != null) {
                    try {
                        if (layer.getTheme() != null) {
                            return layer.getTheme().getPrimaryColor();
                        }
                    } catch (IllegalArgumentException e2) {
                        return color;
                    }
                }
            }
        }

        return color;
    }

    public void cancelAllFetch() {
        networkQuery.cancelAll();
    }

    public PolylineDrawer getPolylineDrawer() {
        return polylineDrawer;
    }

    public void setPolylineDrawer(PolylineDrawer polylineDrawer) {
        this.polylineDrawer = polylineDrawer;
    }

    /**
     * Wraps the map in a fresh PolylineDrawer, which replaces any drawer held before after it has
     * been cleared.
     */
    public void displayRouteOnMap(@NonNull MapController googleMap, @Nullable SystemLayerNodeId locNodeSLNd) {
        this.displayRoute(new PolylineDrawer(googleMap), locNodeSLNd);
    }

    public void displayRoute(PolylineDrawer polylineDrawer, @Nullable SystemLayerNodeId locNodeSLNd) {
        // The previous drawer is cleared first, so an old route is removed even when the null
        // checks below stop anything new from being drawn.
        if (getPolylineDrawer() != null) {
            getPolylineDrawer().clear();
        }
        this.setPolylineDrawer(polylineDrawer);
        // Only logs; whether anything is drawn depends on the null checks that follow.
        if (isNodeSeqLoaded()) {
            Logger.log("Node Seqeunce Node Ready!!");
        }

        PolylineDrawer polylineDrawer2 = getPolylineDrawer();
        List<NodeSequence> nodeSeqArr2 = this.getNodeSeqArr();
        if (polylineDrawer2 == null) return;
        if (nodeSeqArr2 == null) return;

        // The drawer receives -1 when no current node is given; otherwise the index comes from
        // RouteUtils.
        int locNodeIndex = -1;
        if (locNodeSLNd != null) {
            locNodeIndex = RouteUtils.indexOfNode(locNodeSLNd, nodeSeqArr2);
        }

        List<LatLng> coordArray = this.getPathLatLngArray();
        List<ColoredPolyline> lineWithColorStops = new ArrayList<>();

        // The whole route is drawn as a single polyline in one colour.
        ColoredPolyline polylineCoordinateStops = new ColoredPolyline(coordArray, this.getColor());
        lineWithColorStops.add(polylineCoordinateStops);

        polylineDrawer2.draw(lineWithColorStops, locNodeIndex);
    }


    //returns the options of the drawn polyline
    @Nullable
    public PolylineOptions displayRoute(PolylineDrawer polylineDrawer, @Nullable SystemLayerNodeId locNodeSLNd, List<NodeSequence> nodeSeqArr2) {
        // Unlike the overload above, draws the supplied sequence as given, without sorting or
        // storing it, yet takes its colour from this router's network or layer. Returns null when
        // there is no drawer or no sequence.
        PolylineOptions path = null;
        if (getPolylineDrawer() != null) {
            getPolylineDrawer().clear();
        }

        this.setPolylineDrawer(polylineDrawer);

        if (isNodeSeqLoaded()) {
            Logger.log("Node Seqeunce Node Ready!!");
        }

        if (getPolylineDrawer() == null || nodeSeqArr2 == null) return null;

        int locNodeIndex = -1;
        if (locNodeSLNd != null) {
            locNodeIndex = RouteUtils.indexOfNode(locNodeSLNd, nodeSeqArr2);
        }

        List<LatLng> coordArray = RouteUtils.toLatLngList(nodeSeqArr2);
        List<ColoredPolyline> lineWithColorStops = new ArrayList<>();

        ColoredPolyline polylineCoordinateStops = new ColoredPolyline(coordArray, this.getColor());
        lineWithColorStops.add(polylineCoordinateStops);

        polylineDrawer.draw(lineWithColorStops, locNodeIndex);

        path = polylineCoordinateStops.toPolylineOptions();

        return path;
    }

    public void clearRoute() {
        if (getPolylineDrawer() != null) {
            getPolylineDrawer().clear();
        }
    }

    private boolean isNodeSeqLoaded() {
        return this.getNodeSeqArr() != null;
    }

    /**
     * The route lives on the Network resolved from slnt, so any other holder of that Network sees
     * the same sequence. Returns null when slnt, its network or the route is missing.
     */
    public @Nullable List<NodeSequence> getNodeSeqArr() {
        Network network = this.getNetwork();
        if (network == null) { return null; }
        NetworkRoute networkRoute = network.getRoute();
        if (networkRoute == null) { return null; }
        return networkRoute.getNodeSeqArr();
    }

    public void setNodeSeqArr(List<NodeSequence> nodeSeqArr) {
        NetworkRoute networkRoute = null;
        // A null list clears the route. When no network can be resolved the list is dropped, but
        // the delegate is still notified and receives false.
        if (nodeSeqArr != null) {
            Collections.sort(nodeSeqArr, (nodeSequence1, nodeSequence2) -> nodeSequence1.getSequence() - nodeSequence2.getSequence());
            networkRoute = new NetworkRoute(nodeSeqArr);
        }

        Network network = this.getNetwork();

        if (network != null) {
            network.setRoute(networkRoute);
        }

        if (delegate != null) {
            delegate.nodeSequenceReadinessChange(isNodeSeqLoaded());
        }
    }

    private void fetchNodeSequenceArr(NodeSequenceCallback<List<NodeSequence>> callback) {
        // On success the sequence is stored here before the caller's callback runs; a null result
        // is passed on as a failure.
        networkQuery.fetchNodeSequence(this.getSLNt(), new NodeSequenceCallback<List<NodeSequence>>() {
            @Override
            public void onFailure() {
                callback.onFailure();
            }

            @Override
            public void onComplete(List<NodeSequence> nodeSequenceArr) {
                if (nodeSequenceArr == null) {
                    callback.onFailure();
                    return;
                }

                setNodeSeqArr(nodeSequenceArr);
                callback.onComplete(nodeSequenceArr);
            }
        });
    }

    /**
     * Requires slnt to be set, since its ids are read without a null check.
     */
    public void updateNetwork(@NonNull NodeSequenceCallback<Network> callback) {
        SystemLayerNetworkId slNt = getSLNt();
        networkQuery.fetchNetwork(slNt.getSystemId(), slNt.getLayerId(), slNt.getNetworkId(), new NetworkCallback<Network, NetworkErrorStatus>() {
            @Override
            public void onFailure(NetworkErrorStatus error) {
                // Retry after the delay given for this error, if any
                Long timeout = ErrorTimeouts.Companion.getTimeoutMillis(error);
                // Retries repeat for as long as each error maps to a timeout; only an error
                // without one reaches callback.onFailure.
                if (timeout != null) {
                    ThreadHelper.INSTANCE.runDelayed(timeout, () -> updateNetwork(callback));
                }else {
                    callback.onFailure();
                }
            }

            @Override
            public void onComplete(Network network) {
                // A null network is handed to the caller without being cached.
                if (network == null) {
                    callback.onComplete(network);
                    return;
                }
                TDataManager.getInstance().addNetwork(network.getSystemId(), network.getLayerId(), network);
                callback.onComplete(network);
            }
        });
    }

    private void save(List<NodeSequence> nodeSeqArr) {
        // Runs on the calling thread and blocks it for each node until the favourite lookup
        // completes.
        for (NodeSequence nodeSequence : nodeSeqArr) {
            // NodeSequence is itself a Node; when it wraps a separate Node, that inner one is the
            // one updated and cached.
            Node node = nodeSequence;
            if (nodeSequence.getNode() != null) {
                node = nodeSequence.getNode();
            }

            Optional<FavoriteNode> optFav = getFavoriteNodeUseCase.getFavoriteSingle(node.getSlnd()).blockingGet();

            if (optFav.isPresent()) {
                FavoriteNode favoriteNode = optFav.get();
                node.setFavoriteNodeUuid(favoriteNode.getUuid());
                node.setIxvoToType(favoriteNode.getIxvoToType());
            }

            TDataManager.getInstance().addNode(node.getSystemId(), node.getLayerId(), node);
        }
    }

    public SystemLayerNetworkId getSLNt() {
        return this.slnt;
    }

    public void loadNodeSequence(NodeSequenceCallback<List<NodeSequence>> callback) {
        // Fetches only when nothing is cached. On success fetchNodeSequenceArr stores the
        // sequence, save enriches and caches each node, and then the list is stored again,
        // re-sorted and with the delegate notified again, before the caller's callback runs.
        if (!isNodeSeqLoaded()) {
            this.fetchNodeSequenceArr(new NodeSequenceCallback<List<NodeSequence>>() {
                @Override
                public void onFailure() {
                    callback.onFailure();
                }

                @Override
                public void onComplete(List<NodeSequence> nodeSequenceArr) {
                    save(nodeSequenceArr);
                    setNodeSeqArr(nodeSequenceArr);
                    callback.onComplete(nodeSequenceArr);
                }
            });
        } else {
            // With a cached sequence no request is made; the delegate is still told the sequence
            // is ready, and the caller receives the cached list synchronously.
            if (delegate != null) {
                delegate.nodeSequenceReadinessChange(isNodeSeqLoaded());
            }
            callback.onComplete(this.getNodeSeqArr());
        }
    }
}
