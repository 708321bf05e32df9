/*
 * Lets a component fill the injected fields of a DirectionFragment.
 */
package app.dialog3;

import com.obvitix.transitia.fragment.DirectionFragment;

public interface DirectionFragmentInjector {
    void injectDirectionFragment(DirectionFragment fragment);
}
