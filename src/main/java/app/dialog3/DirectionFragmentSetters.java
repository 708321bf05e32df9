/*
 * Static setters that each write one dependency straight into a DirectionFragment field. The
 * fragment lives in another package, so those fields have to be public for these writes to
 * compile. Each call overwrites whatever value the field held before.
 */
package app.dialog3;

import com.obvitix.transitia.fragment.DirectionFragment;
import com.obvitix.transitia.model.object.system.SystemManager;

import location.ServiceLocator;

import app.location2.LocationPermissionHelper;

public abstract class DirectionFragmentSetters {

  /**
   * The helper is stored in locationChecker, a field not named after its type.
   */
  public static void injectLocationPermissionHelper(DirectionFragment instance, LocationPermissionHelper routeSource) {
    instance.locationChecker = routeSource;
  }

  /**
   * The provider goes into locationControl.
   */
  public static void injectDataProvider(DirectionFragment instance, ServiceLocator.DataProvider dataProvider) {
    instance.locationControl = dataProvider;
  }

  public static void injectSystemManager(DirectionFragment instance, SystemManager systemManager) {
    instance.systemManager = systemManager;
  }
}
