/*
 * Lets a component fill the injected fields of a SearchNetworkFragment.
 */
package app.dialog3;

import com.obvitix.transitia.fragment.SearchNetworkFragment;

public interface SearchNetworkFragmentInjector {
    void injectSearchNetworkFragment(SearchNetworkFragment fragment);
}
