/*
 * Lets a component fill the injected fields of a SearchNodeFragment.
 */
package app.dialog3;

import com.obvitix.transitia.fragment.SearchNodeFragment;

public interface SearchNodeFragmentInjector {
    void injectSearchNodeFragment(SearchNodeFragment fragment);
}
