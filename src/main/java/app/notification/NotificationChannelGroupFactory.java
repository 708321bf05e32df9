/*
 * Wraps the Android NotificationChannelGroup constructor and passes the id and name through
 * unchanged.
 */
package app.notification;

import android.app.NotificationChannelGroup;

public abstract class NotificationChannelGroupFactory {

  public static NotificationChannelGroup create(String id, CharSequence name) {
    return new NotificationChannelGroup(id, name);
  }

}
