/*
 * Continuation passed to FavoriteViewModel.checkLoginWall when a favorite is tapped on the map. A
 * true Boolean runs the FAVORITES feature gate; on a flexible update or ViewNotShow the favorite
 * guide is marked shown and a dialog opens, IxvoToFragment for a node with no IxvoTo type and
 * IxvoToEditFragment otherwise. False does nothing, and any non-Boolean result goes to the
 * launching coroutine's continuation.
 */
package com.obvitix.transitia.fragment;

import androidx.annotation.NonNull;

import com.obvitix.transitia.model.object.feature.AppUpdatePriority;
import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;
import com.obvitix.transitia.model.object.feature.ViewNotShow;
import com.obvitix.transitia.model.object.node.Node;

import app.support.DialogFragmentUtils;
import app.async.FragmentExtensionsKt;
import ixvoto.IxvoToFragment;
import ixvoto.IxvoToEditFragment;
import app.feature.FeatureFlags;
import androidx.fragment.app.DialogFragment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

class MapFragmentNodeSelector implements Continuation {
    final MapFragmentNodeHandler handler;
    final Continuation continuation;
    final Node node;

    MapFragmentNodeSelector(MapFragmentNodeHandler handler, Continuation continuation, Node node) {
        this.handler = handler;
        this.continuation = continuation;
        this.node = node;
    }

    private void applyIxvoToUpdate(Node node, ShowFeatureAppUpdateViewResult result) {
        final boolean isFlexibleUpdate = result.getAppUpdatePriority() == AppUpdatePriority.FLEXIBLE;
        if (isFlexibleUpdate || result instanceof ViewNotShow) {
            // Once that flag's LiveData reports true, MapFragment's onFavoriteGuideChanged queues
            // FAVORITE_NODE, which takes the in-list favorite guide down if it is the displayed
            // one.
            handler.fragment.appHintPreferences.setFavoriteNodeGuideAlreadyShown(true);
            final DialogFragment sheetFragment;
            if (node.getIxvoToType() == null) {
                sheetFragment = IxvoToFragment.create(node);
            } else {
                sheetFragment = IxvoToEditFragment.newInstance(node);
            }
            // Shown on the map fragment's parent manager, tagged with the dialog's canonical class
            // name.
            DialogFragmentUtils.showDialogFragment(sheetFragment, handler.fragment.getParentFragmentManager(), sheetFragment.getClass().getCanonicalName());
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
                FragmentExtensionsKt.<ShowFeatureAppUpdateViewResult>requireFeatureOnActivity(handler.fragment, FeatureFlags.Feature.FAVORITES, updateResult -> applyIxvoToUpdate(node, updateResult));
            }
        } else {
            continuation.resumeWith(result);
        }
    }
}
