/*
 * Lets a component fill the injected fields of a NetworkMapFragment.
 */
package app.dialog3;

import com.obvitix.transitia.fragment.NetworkMapFragment;

public interface NetworkMapFragmentInjector {
    void injectNetworkMapFragment(NetworkMapFragment fragment);
}
