/*
 * Assigns the given PushMessageHandler directly to a MyHmsMessagingService's xcmServiceHandler
 * field.
 */
package app.notification;

import com.obvitix.transitia.firebase.notification.MyHmsMessagingService;

public abstract class HmsServiceMemberSetter {
  public static void injectMember(MyHmsMessagingService instance, PushMessageHandler value) {
    instance.xcmServiceHandler = value;
  }
}
