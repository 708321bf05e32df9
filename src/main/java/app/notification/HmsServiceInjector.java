/*
 * Declares one method that injects dependencies into a MyHmsMessagingService.
 */
package app.notification;

import com.obvitix.transitia.firebase.notification.MyHmsMessagingService;

public interface HmsServiceInjector {
  void injectService(MyHmsMessagingService service);
}
