/*
 * Consumer that carries a network so that a feature-update result can be passed back into
 * NetworkUpdateContinuation. It captures the continuation and the network at construction, then
 * forwards both, together with the result, to the continuation's static handler.
 */
package com.obvitix.transitia.fragment;

import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;
import com.obvitix.transitia.model.object.network.Network;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class NetworkFeatureConsumer implements Consumer {
    public final Network network;
    public final MapFragment.MapEventHandler.NetworkUpdateContinuation owner;

    public NetworkFeatureConsumer(MapFragment.MapEventHandler.NetworkUpdateContinuation networkUpdateContinuation, Network network) {
        this.owner = networkUpdateContinuation;
        this.network = network;
    }

    @Override
    public final void accept(Object obj) {
        // The raw Object is cast, so any argument that is not a ShowFeatureAppUpdateViewResult
        // throws a ClassCastException.
        MapFragment.MapEventHandler.NetworkUpdateContinuation.handleUpdateResult(this.owner, this.network, (ShowFeatureAppUpdateViewResult) obj);
    }

    public Consumer andThen(Consumer after) {
        // The desugared default returns a consumer that runs this one and then after.
        return Consumer$_CC.$default$andThen(this, after);
    }
}
