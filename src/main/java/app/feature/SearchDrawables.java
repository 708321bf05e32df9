package app.feature;

import com.obvitix.transitia.R;

/**
 * Drawables of the search result rows.
 */
public final class SearchDrawables {
    public static int defaultNetworkIcon = R.drawable.ic_default_network;
    public static int defaultNodeIcon = R.drawable.ic_default_node;
}
