/*
 * Lets a component fill the injected fields of a SearchFragment.
 */
package app.dialog3;

import com.obvitix.transitia.fragment.SearchFragment;

public interface SearchFragmentInjector {
    void injectSearchFragment(SearchFragment fragment);
}
