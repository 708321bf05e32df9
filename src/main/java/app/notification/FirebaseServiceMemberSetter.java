/*
 * Assigns the given PushMessageHandler directly to a MyFirebaseMessagingService's
 * xcmServiceHandler field, with no checks.
 */
package app.notification;

import com.obvitix.transitia.firebase.notification.MyFirebaseMessagingService;

public abstract class FirebaseServiceMemberSetter {
  public static void injectMember(MyFirebaseMessagingService instance, PushMessageHandler value) {
    instance.xcmServiceHandler = value;
  }
}
