/*
 * Injection contract through which a BrisaNoListFragment receives its dependencies.
 */
package brisano.injection;

import com.obvitix.transitia.ui.brisano.fragment.BrisaNoListFragment;

public interface BrisaNoListFragmentInjector {
    void inject(BrisaNoListFragment brisaNoListFragment);
}
