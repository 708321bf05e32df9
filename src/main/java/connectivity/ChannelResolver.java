package connectivity;

import android.content.Context;

import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.preference.TransitPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The network ids whose vehicles count for a network: its own id, and its paired network's id when
 * the network may track the pair's vehicles and the user shows paired networks.
 */
public final class ChannelResolver {
    private ChannelResolver() {
    }

    public static List<Integer> getChannels(Context context, Network network) {
        List<Integer> channels = new ArrayList<>();
        channels.add(network.id);
        if (new TransitPreferences(context).isShowPairNetwork()
                && network.canTrackPairNetwork && network.pairNetId > 0 && network.pairNetId != network.id) {
            channels.add(network.pairNetId);
        }
        return channels;
    }
}
