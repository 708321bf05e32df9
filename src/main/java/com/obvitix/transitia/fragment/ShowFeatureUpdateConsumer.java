/*
 * Consumer that captures a MapEventHandler together with a node id and a network id, then passes a
 * feature-update result to the handler's static handleRouteUpdate along with both ids. Either id
 * is forwarded as given, including null.
 */
package com.obvitix.transitia.fragment;

import com.obvitix.transitia.model.object.SystemLayerNetworkId;
import com.obvitix.transitia.model.object.SystemLayerNodeId;
import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class ShowFeatureUpdateConsumer implements Consumer {
    public final SystemLayerNodeId nodeId;
    public final MapFragment.MapEventHandler owner;
    public final SystemLayerNetworkId networkId;

    public ShowFeatureUpdateConsumer(MapFragment.MapEventHandler mapEventHandler, SystemLayerNodeId systemLayerNodeId, SystemLayerNetworkId systemLayerNetworkId) {
        this.owner = mapEventHandler;
        this.nodeId = systemLayerNodeId;
        this.networkId = systemLayerNetworkId;
    }

    @Override
    public final void accept(Object obj) {
        // Any other argument type fails this cast with a ClassCastException.
        MapFragment.MapEventHandler.handleRouteUpdate(this.owner, this.nodeId, this.networkId, (ShowFeatureAppUpdateViewResult) obj);
    }

    public Consumer andThen(Consumer after) {
        // The desugared default andThen runs this consumer and then after.
        return Consumer$_CC.$default$andThen(this, after);
    }
}
