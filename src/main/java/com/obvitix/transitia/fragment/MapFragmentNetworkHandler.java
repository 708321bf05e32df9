/*
 * Continuation handed to MainViewModel.checkHideNetworkAllowed when a network is tapped on the
 * map. A true Boolean runs the HIDDEN_ROUTES feature gate, and a gate result that is a flexible
 * update or ViewNotShow hides the network through the main view model; false does nothing. Any
 * other result goes to the launching coroutine's continuation, whose context this object reports
 * as its own.
 */
package com.obvitix.transitia.fragment;

import androidx.annotation.NonNull;

import com.obvitix.transitia.model.object.feature.AppUpdatePriority;
import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;
import com.obvitix.transitia.model.object.feature.ViewNotShow;
import com.obvitix.transitia.model.object.network.Network;

import app.async.FragmentExtensionsKt;
import app.feature.FeatureFlags;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

class MapFragmentNetworkHandler implements Continuation {
    final MapFragmentNodeHandler handler;
    final Continuation continuation;
    final Network network;

    MapFragmentNetworkHandler(MapFragmentNodeHandler handler, Continuation continuation, Network network) {
        this.handler = handler;
        this.continuation = continuation;
        this.network = network;
    }

    /**
     * A FLEXIBLE priority is enough to hide the network even when the result is not ViewNotShow;
     * hiding is skipped while the main view model is unset.
     */
    private void applyNetworkUpdate(Network network, ShowFeatureAppUpdateViewResult result) {
        final boolean isFlexibleUpdate = result.getAppUpdatePriority() == AppUpdatePriority.FLEXIBLE;
        if (isFlexibleUpdate || result instanceof ViewNotShow) {
            if (MapFragment.getMapViewModel(handler.fragment) != null) {
                MapFragment.getMapViewModel(handler.fragment).hideNetwork(network);
            }
        }
    }

    @NonNull
    @Override
    public CoroutineContext getContext() {
        return continuation.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        // Any result that is not a Boolean, such as a failure, is passed on to the outer
        // continuation.
        if (result instanceof Boolean) {
            final boolean isUnlocked = (Boolean) result;
            if (isUnlocked) {
                FragmentExtensionsKt.<ShowFeatureAppUpdateViewResult>requireFeatureOnActivity(handler.fragment, FeatureFlags.Feature.HIDDEN_ROUTES, updateResult -> applyNetworkUpdate(network, updateResult));
            }
        } else {
            continuation.resumeWith(result);
        }
    }
}
