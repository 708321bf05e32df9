/*
 * Writes three dependencies straight into VehicleLocationTrackingService fields, with one static
 * setter for each. The setter names differ from the fields they fill, so match them by parameter
 * type.
 */
package app.tracking;

import com.obvitix.transitia.ui.brisano.VehicleLocationTrackingService;

import alert.via.AlertByCodeUseCase;
import alert.via.UpdateAlertStatUseCase;

import app.notification.NotificationCenter;

public abstract class VehicleTrackingMemberSetter {
  /**
   * Stores the AlertByCodeUseCase in the loadAlertListUseCase field.
   */
  public static void injectLocationProvider(
          VehicleLocationTrackingService instance, AlertByCodeUseCase value) {
    instance.loadAlertListUseCase = value;
  }

  public static void injectNotifier(
      VehicleLocationTrackingService instance, NotificationCenter value) {
    instance.notificationCenter = value;
  }

  public static void injectRepository(
      VehicleLocationTrackingService instance, UpdateAlertStatUseCase value) {
    instance.updateAlertStateUseCase = value;
  }
}
