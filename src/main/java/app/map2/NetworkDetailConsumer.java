/*
 * Holds the listener and the tapped network from the moment of the tap. When the gate's result
 * arrives, it passes both, with that result, to NetworkListener.handleNetworkFeatureOf.
 */
package app.map2;

import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;
import com.obvitix.transitia.model.object.network.Network;

import java.util.function.Consumer;

/**
 * Opens the tapped network's map once the network detail feature gate has passed.
 */
class NetworkDetailConsumer implements Consumer<ShowFeatureAppUpdateViewResult> {

    final NetworkListener listener;
    /**
     * Kept from construction so the result is handled for the network that was tapped.
     */
    final Network network;

    NetworkDetailConsumer(NetworkListener listener, Network network) {
        this.listener = listener;
        this.network = network;
    }

    @Override
    public void accept(ShowFeatureAppUpdateViewResult viewResult) {
        NetworkListener.handleNetworkFeatureOf(listener, network, viewResult);
    }
}
