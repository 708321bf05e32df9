/*
 * Injection contract through which a BrisaNoVehicleSelectedFragment receives its dependencies via
 * inject.
 */
package brisano.injection;

import com.obvitix.transitia.ui.brisano.fragment.BrisaNoVehicleSelectedFragment;

public interface BrisaNoVehicleSelectedFragmentInjector {
    void inject(BrisaNoVehicleSelectedFragment brisaNoVehicleSelectedFragment);
}
