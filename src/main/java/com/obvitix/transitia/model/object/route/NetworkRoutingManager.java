package com.obvitix.transitia.model.object.route;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.NodeSequenceCallback;
import app.callback.NodeSequenceListener;

import com.obvitix.transitia.model.object.SystemLayerNetworkId;
import com.obvitix.transitia.model.object.SystemLayerNodeId;
import com.obvitix.transitia.model.object.data.SessionManager;
import com.obvitix.transitia.model.object.network.LanneRix;
import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.node.NodeSequence;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import app.di.EntryPointHelper;

import drawing.MapCameraController;
import drawing.PolylineBounds;
import drawing.PolylineDrawer;

import app.lannerix.LanneRixUseCase;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.CollectionsKt;

import app.map.MapController;

import org.xms.g.maps.model.LatLng;
import org.xms.g.maps.model.LatLngBounds;
import org.xms.g.maps.model.PolylineOptions;

import page.MapPage;

import com.annimon.stream.Stream;

import app.mainthread.ThreadHelper;

import app.util.DimensionUtils;

/**
 * Tracks one router per network id in a single system and layer. Only ids in
 * drawnRoutingNetworkIdSet get drawn; the rest are just preloaded.
 */
public class NetworkRoutingManager {
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    public interface NetworkRoutingManagerEntryPoint {
        LanneRixUseCase getAllLanneRixListUseCase();
    }

    public interface OnDrawListener<K> extends NodeSequenceListener<K> {

        void beforeDraw();

        @Override
        void onComplete(K result);
    }

    private Set<Integer> drawnRoutingNetworkIdSet = new HashSet<>();
    private List<Network> currentRoutingNetwork = new ArrayList<>();
    private Map<Integer, NetworkRouter> networkRouteDicts = new HashMap<>();
    private final int systemId;
    private final int layerId;

    @NonNull
    private final LanneRixUseCase getAllLanneRixListUseCase;

    @NonNull
    private final MapCameraController mapCameraController;

    @NonNull
    private final Context mContext;

    public int getLayerId() {
        return layerId;
    }

    public int getSystemId() {
        return systemId;
    }

    public NetworkRoutingManager(@NonNull Context mContext, int systemId, int layerId) {
        this.mContext = mContext;
        this.systemId = systemId;
        this.layerId = layerId;

        this.mapCameraController = new MapCameraController(null, mContext);
        NetworkRoutingManagerEntryPoint entryPoint = EntryPointHelper.getEntryPoint(mContext, NetworkRoutingManagerEntryPoint.class);
        getAllLanneRixListUseCase = entryPoint.getAllLanneRixListUseCase();
    }

    /**
     * Works on a copy of the ids, since removeNetworkRoute changes the map while it runs. The
     * drawn-id set is left as it is.
     */
    public void cancelAllFetch() {

        List<Integer> netIds = Stream.of(networkRouteDicts.keySet()).toList();
        for (int networkId : netIds) {
            removeNetworkRoute(networkId);
        }
    }

    private Set<Integer> getCurrentDrawnRoutingNetworkIdSet() {
        return new HashSet<>(
                Stream.of(drawnRoutingNetworkIdSet).toList()
        );
    }

    /**
     * Preloaded and drawn networks both load their stops, but only drawRoutingNts are drawn. The
     * listener runs only after every router in the map has loaded, including routers from earlier
     * calls.
     */
    public void displayNetworkRoutes(
            MapController googleMap,
            List<Network> preloadRoutingNts,
            List<Network> drawRoutingNts,
            boolean clearExisting,
            boolean useCameraZoom,
            OnDrawListener<Map<Integer, List<NodeSequence>>> onLoadListener
    ) {
        if (clearExisting) {
            Set<Integer> ids = getCurrentDrawnRoutingNetworkIdSet();
            for (int networkId : ids) {
                removeNetworkRoute(networkId);
                // Also forgets the drawn id, so a later draw without clearExisting leaves it off.
                drawnRoutingNetworkIdSet.remove(networkId);
            }
        }

        for (Network nt : preloadRoutingNts) {
            addNetworkRoute(nt);
        }

        for (Network nt : drawRoutingNts) {
            addNetworkRoute(nt);
            drawnRoutingNetworkIdSet.add(nt.id);
        }

        loadAllNodeSequence(new NodeSequenceListener<Map<Integer, List<NodeSequence>>>() {
            @Override
            public void onComplete(Map<Integer, List<NodeSequence>> mapObject) {
                if (onLoadListener != null) onLoadListener.beforeDraw();

                drawPolylinePath(googleMap);
                if (useCameraZoom) setCoordinateBounds(googleMap);
                if (onLoadListener != null) onLoadListener.onComplete(mapObject);
            }
        });
    }


    /**
     * Keeps an existing router for the id, so stops already loaded are not fetched again. Returns
     * false for a duplicate.
     */
    private boolean addNetworkRoute(Network network) {
        NetworkRouter networkRoute = new NetworkRouter(mContext, this.getSystemId(), this.getLayerId(),network.getId());
        if (networkRouteDicts.containsKey(network.getId())) {
            return false;
        }
        networkRouteDicts.put(network.getId(), networkRoute);
        return true;
    }

    private void removeNetworkRoute(int networkId) {
        if (networkRouteDicts.containsKey(networkId)) {
            NetworkRouter networkRoute = networkRouteDicts.get(networkId);
            if (networkRoute != null) {
                networkRoute.clearRoute();
                networkRoute.cancelAllFetch();
            }
        }
        networkRouteDicts.remove(networkId);
    }

    /**
     * Completes once the count reaches the map size taken at the start. An empty map completes at
     * once with an empty result.
     */
    private void loadAllNodeSequence(NodeSequenceListener<Map<Integer, List<NodeSequence>>> callback) {
        AtomicInteger count = new AtomicInteger(0);
        int maxCount = networkRouteDicts.size();

        Map<Integer, List<NodeSequence>> networkNodeDict = new HashMap<>();
        if (networkRouteDicts.isEmpty()) {
            callback.onComplete(networkNodeDict);
            return;
        }

        for (Map.Entry<Integer, NetworkRouter> pair : networkRouteDicts.entrySet()) {
            int networkId = pair.getKey();
            NetworkRouter router = pair.getValue();

            getNetworkNodeSequence(router, new NodeSequenceListener<List<NodeSequence>>() {
                @Override
                public void onComplete(List<NodeSequence> nodeSequenceArr) {
                    networkNodeDict.put(networkId, nodeSequenceArr);
                    // The counter is atomic because callbacks can arrive from other threads; only
                    // the one that reaches maxCount completes.
                    count.addAndGet(1);
                    if (count.get() >= maxCount) {
                        callback.onComplete(networkNodeDict);
                    }
                }
            });
        }
    }

    /**
     * Failures retry forever, so loadAllNodeSequence waits until every network has loaded.
     */
    private void getNetworkNodeSequence(NetworkRouter router, NodeSequenceListener<List<NodeSequence>> callback) {
        router.loadNodeSequence(new NodeSequenceCallback<List<NodeSequence>>() {
            @Override
            public void onComplete(List<NodeSequence> nodeSequenceArr) {
                callback.onComplete(nodeSequenceArr);
            }

            @Override
            public void onFailure() {
                // Keep retrying until the node sequence loads
                ThreadHelper.INSTANCE.runLater(()-> {
                    getNetworkNodeSequence(router, callback);
                });
            }
        });
    }

    public void drawPolylinePath(MapController googleMap) {
        List<Integer> networkIds = new ArrayList<>(drawnRoutingNetworkIdSet);

        drawPolylinePath(googleMap, networkIds, true);
    }

    /**
     * Returns null, not an empty set, when no network is marked for drawing. Stop ids shared by
     * several networks appear once.
     */
    @Nullable
    public Set<SystemLayerNodeId> getDrawnSLNds() {
        if(getCurrentDrawnRoutingNetworkIdSet().isEmpty()) return null;

        Set<SystemLayerNodeId> slndSet = new HashSet<>();
        for (int networkId: getCurrentDrawnRoutingNetworkIdSet()) {
            NetworkRouter router = networkRouteDicts.get(networkId);
            if(router == null) continue;

            List<NodeSequence> nodeSeqArr = router.getNodeSeqArr();

            if(nodeSeqArr != null) {
                slndSet.addAll(
                        Stream.of(nodeSeqArr)
                                .map(NodeSequence::getSLNd)
                                .distinct().toList()
                );
            }
        }

        return slndSet;
    }

    public void removeAllPolylinePath() {
        for (Integer networkId: networkRouteDicts.keySet()) {
            removePolylinePath(networkId);
        }
    }

    public void setCoordinateBounds(@NonNull MapController googleMap) {
        setCoordinateBounds(googleMap, networkRouteDicts);
    }

    /**
     * Joins every router's points, drawn or only preloaded, into one bounds. The camera does not
     * move when there are no points.
     */
    private void setCoordinateBounds(@NonNull MapController googleMap, Map<Integer, NetworkRouter> networkRouteDicts) {
        PolylineOptions polyline = new PolylineOptions();
        Collection<NetworkRouter> routers = networkRouteDicts.values();
        for (NetworkRouter router : routers) {
            List<LatLng> coordArray = router.getPathLatLngArray();
            for (LatLng pos : coordArray) {
                polyline.add(pos);
            }
        }

        LatLngBounds bounds = PolylineBounds.boundsOf(polyline);
        if (bounds != null ) {
            mapCameraController.setMap(googleMap);
            mapCameraController.moveToBounds(bounds);
        }
    }

    public void removePolylinePath(int networkId) {
        if (networkRouteDicts.containsKey(networkId)) {
            NetworkRouter networkRoute = networkRouteDicts.get(networkId);

            if (networkRoute != null) {
                networkRoute.clearRoute();
            }
        }
    }

    /**
     * The hidden list is read on the io scheduler and drawing happens in its callback. If reading
     * fails, nothing is drawn.
     */
    public void drawPolylinePath(MapController googleMap, List<Integer> networkIds, boolean useCameraZoom) {
        getAllLanneRixListUseCase.observeHiddenNetworks(false)
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<LanneRix>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull List<LanneRix> hiddenNetworks) {
                        Map<SystemLayerNetworkId, LanneRix> lanneRixMap =
                                CollectionsKt.associateBy(hiddenNetworks, Network::getSLNt);
                        for (int networkId : networkIds) {
                            // Ids with no router or no network are still passed on;
                            // drawPolylinePath returns early when the id has no router.
                            NetworkRouter router = networkRouteDicts.get(networkId);
                            if (router != null) {
                                Network network = router.getNetwork();
                                if (network == null) {
                                    drawPolylinePath(networkId, googleMap);
                                    continue;
                                }
                                // Hidden networks are skipped only on the main page
                                if (SessionManager.INSTANCE.getCurrentMapUIPage() == MapPage.MAIN_PAGE) {
                                    LanneRix lanneRix = lanneRixMap.get(network.getSLNt());
                                    if(lanneRix ==null){
                                        drawPolylinePath(networkId, googleMap);
                                    }
                                } else {
                                    drawPolylinePath(networkId, googleMap);
                                }
                            } else {
                                drawPolylinePath(networkId, googleMap);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                });

    }

    public void drawPolylinePath(int networkId, @NonNull MapController googleMap) {

        NetworkRouter networkRoute = networkRouteDicts.get(networkId);
        if (networkRoute == null) return;

        // Each call uses a new drawer 3 dp wide; displayRoute clears the router's previous drawer
        // first.
        PolylineDrawer polylineDrawer = new PolylineDrawer(googleMap);
        polylineDrawer.setLineWidth(DimensionUtils.dpToPx(3));
        networkRoute.displayRoute(polylineDrawer, null);
    }
}
