/*
 * Static setters that store four dependencies in public UserMemberFragment fields. Each call
 * replaces the field's previous value without checks, so null is stored as given. The parameter
 * names differ from the target fields, and the field names are what the fragment reads.
 */
package app.dialog3;

import com.obvitix.transitia.fragment.UserMemberFragment;
import com.obvitix.transitia.model.preference.AppHintPreferences;
import com.obvitix.transitia.model.preference.FanAdsPreferences;

import di.DataSource;

import app.listener.TutorialLauncher;

public abstract class UserMemberSetters {

  public static void injectAppHintPreferences(UserMemberFragment instance, AppHintPreferences preferences) {
    instance.appHintPreferences = preferences;
  }

  public static void injectDataSource(UserMemberFragment instance, DataSource dataSource) {
    instance.dataSource = dataSource;
  }

  /**
   * The TutorialLauncher goes into tutorialLauncher, whatever its parameter is named.
   */
  public static void injectTutorialLauncher(UserMemberFragment instance, TutorialLauncher eventBus) {
    instance.tutorialLauncher = eventBus;
  }

  public static void injectFanAdsPreferences(UserMemberFragment instance, FanAdsPreferences userPrefs) {
    instance.fanAdsPreferences = userPrefs;
  }
}
