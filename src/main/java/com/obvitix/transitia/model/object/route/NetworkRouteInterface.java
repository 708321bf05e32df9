package com.obvitix.transitia.model.object.route;

/**
 * Told by a NetworkRouter when its node sequences become loaded or are dropped.
 */
public interface NetworkRouteInterface {
    void nodeSequenceReadinessChange(boolean isNodeSeqLoaded);
}
