/*
 * Handles taps and actions on rows of the network list and turns them into fragment callbacks or
 * screen changes for the controller's current selection. Opening a network's detail map goes
 * through MapPageController's feature gate with a NetworkDetailConsumer, and
 * handleNetworkFeatureOf is the static entry that hands a gate result and its network to
 * handleNetworkFeature. Route requests and removals go straight to the fragment listener. The
 * listener reads the controller's state through its package accessors and never changes it.
 */
package app.map2;

import android.app.Activity;
import android.content.Intent;

import com.obvitix.transitia.NetworkMapActivity;
import com.obvitix.transitia.R;
import com.obvitix.transitia.StringIds;
import com.obvitix.transitia.model.object.SystemLayerNetworkId;
import com.obvitix.transitia.model.object.SystemLayerNodeId;
import com.obvitix.transitia.model.object.encapsulator.NetworkEncapsulator;
import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;
import com.obvitix.transitia.model.object.feature.ViewNotShow;
import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.utility.WallProperties;

import networklist.NetworkListAdapter;

import org.parceler.Parcels;

import app.animation.ActivityAnimator;
import app.feature.FeatureFlags;

class NetworkListener implements NetworkListAdapter.ItemActionListener {

    final MapPageController controller;

    NetworkListener(MapPageController controller) {
        this.controller = controller;
    }

    public static void handleNetworkFeatureOf(NetworkListener listener, Network network, ShowFeatureAppUpdateViewResult viewResult) {
        listener.handleNetworkFeature(network, viewResult);
    }

    private void handleNetworkFeature(Network network, ShowFeatureAppUpdateViewResult viewResult) {
        // Only ViewNotShow with a map and a selected node opens the network map screen; any other
        // case does nothing. The encapsulator is wrapped with Parcels so it fits in the intent.
        if (viewResult instanceof ViewNotShow && controller.getMapManagerInstance() != null) {
            SystemLayerNodeId currentNodeId = controller.getMapManagerInstance().getSelectedNode();
            if (currentNodeId != null) {
                SystemLayerNetworkId networkId = new SystemLayerNetworkId(network.getSystemId(), network.getLayerId(), network.getId());
                NetworkEncapsulator encapsulator = new NetworkEncapsulator(networkId, currentNodeId);
                Intent intent = new Intent(MapPageController.getActivity(controller), NetworkMapActivity.class);
                intent.putExtra("intentExtraNetworkEncap", Parcels.wrap(encapsulator));
                MapPageController.getActivity(controller).startActivity(intent);
                // The open animation runs only when the menu controller is itself an Activity.
                if (MapPageController.getMenuController(controller) instanceof Activity) {
                    ActivityAnimator.animateOpen((Activity) MapPageController.getMenuController(controller));
                }
            }
        }
    }

    @Override
    public void onItemRemoveRequested(int siteIdForNetwork, Network network) {
        // Forwards the row's network to the fragment listener's onNetworkSelected; the site id is
        // not used.
        MapPageController.getMapFragmentListener(controller).onNetworkSelected(network);
    }

    @Override
    public void onItemSelected(int siteIdForNetwork, Network network) {
        // Opening a network's detail waits for the feature gate; the network goes into the
        // consumer so it is still known when the result arrives.
        MapPageController.requireFeatureOf(controller, FeatureFlags.Feature.NETWORK_DETAIL, false, true, new NetworkDetailConsumer(this, network));
    }

    @Override
    public void onNetworkClicked(Network network) {
        if (controller.getMapManagerInstance() != null) {
            // The selected node may be null here; it is passed on to the route request as is.
            SystemLayerNodeId currentNodeId = controller.getMapManagerInstance().getSelectedNode();
            SystemLayerNetworkId networkId = new SystemLayerNetworkId(network);
            MapPageController.getMapFragmentListener(controller).onRouteRequested(currentNodeId, networkId);
        }
    }

    @Override
    public void onGuideDismissed() {
        // When the guide is dismissed, the fragment listener is asked to show the wall dialog with
        // its title, message and button texts from string resources; with no listener nothing
        // shows.
        if (MapPageController.getMapFragmentListener(controller) != null) {
            MapPageController.getMapFragmentListener(controller)
                    .onShowWallDialog(new WallProperties(MapPageController.getActivity(controller).getString(R.string.wall_title), MapPageController.getActivity(controller).getString(R.string.wall_message),
                    MapPageController.getActivity(controller).getString(R.string.wall_positive), MapPageController.getActivity(controller).getString(R.string.wall_negative), null));
        }
    }
}
