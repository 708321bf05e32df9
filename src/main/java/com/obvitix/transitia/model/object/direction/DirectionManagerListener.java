package com.obvitix.transitia.model.object.direction;

/**
 * Told when DirectionManager's per-mode results change.
 */
public interface DirectionManagerListener {
    void onDataCleared();

    void onDataUpdated(Direction.Mode mode, DirectionRouteResult result);
}
