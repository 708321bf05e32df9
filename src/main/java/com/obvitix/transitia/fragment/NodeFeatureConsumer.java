/*
 * Consumer that binds a node to IxvoToContinuation so that a feature-update result can be handled
 * for that node. The constructor stores both values, and accept forwards them with the result to
 * the continuation's static handler.
 */
package com.obvitix.transitia.fragment;

import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;
import com.obvitix.transitia.model.object.node.Node;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

public final class NodeFeatureConsumer implements Consumer {
    public final Node node;
    public final MapFragment.MapEventHandler.IxvoToContinuation owner;

    public NodeFeatureConsumer(MapFragment.MapEventHandler.IxvoToContinuation ixvoToContinuation, Node node) {
        this.owner = ixvoToContinuation;
        this.node = node;
    }

    @Override
    public final void accept(Object obj) {
        // Arguments that are not a ShowFeatureAppUpdateViewResult fail the cast with a
        // ClassCastException.
        MapFragment.MapEventHandler.IxvoToContinuation.handleNodeUpdateResult(this.owner, this.node, (ShowFeatureAppUpdateViewResult) obj);
    }

    public Consumer andThen(Consumer after) {
        return Consumer$_CC.$default$andThen(this, after);
    }
}
