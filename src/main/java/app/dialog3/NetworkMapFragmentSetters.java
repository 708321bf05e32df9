/*
 * Static setters that write four dependencies into public NetworkMapFragment fields. The field
 * names do not always match the setter names. Each call replaces the field's previous value and
 * does no checking, so a null argument is stored as null.
 */
package app.dialog3;

import com.obvitix.transitia.fragment.NetworkMapFragment;
import com.obvitix.transitia.model.object.system.SystemManager;
import com.obvitix.transitia.model.preference.AppHintPreferences;

import location.ServiceLocator;

import app.location2.LocationPermissionHelper;

public abstract class NetworkMapFragmentSetters {

  public static void injectAppHintPreferences(NetworkMapFragment instance, AppHintPreferences preferences) {
    instance.appHintPreferences = preferences;
  }

  /**
   * The helper lands in locationChecker.
   */
  public static void injectLocationPermissionHelper(NetworkMapFragment instance, LocationPermissionHelper source) {
    instance.locationChecker = source;
  }

  /**
   * The provider lands in locationControl, the same field name DirectionFragment uses.
   */
  public static void injectDataProvider(NetworkMapFragment instance, ServiceLocator.DataProvider dataProvider) {
    instance.locationControl = dataProvider;
  }

  public static void injectSystemManager(NetworkMapFragment instance, SystemManager systemManager) {
    instance.systemManager = systemManager;
  }
}
