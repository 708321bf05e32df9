/*
 * Injection contract through which a BrisaNoStationSelectedFragment receives its dependencies via
 * inject.
 */
package brisano.injection;

import com.obvitix.transitia.ui.brisano.fragment.BrisaNoStationSelectedFragment;

public interface BrisaNoStationSelectedFragmentInjector {
    void inject(BrisaNoStationSelectedFragment brisaNoStationSelectedFragment);
}
