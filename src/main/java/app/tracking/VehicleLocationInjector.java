/*
 * Declares one method that injects dependencies into a VehicleLocationTrackingService instance.
 */
package app.tracking;

import com.obvitix.transitia.ui.brisano.VehicleLocationTrackingService;

public interface VehicleLocationInjector {
  void injectService(VehicleLocationTrackingService service);
}
