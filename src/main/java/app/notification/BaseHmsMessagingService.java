/*
 * Adds Hilt injection to an HMS push message service. onCreate calls injectMembers before the
 * platform onCreate. That call casts this object to MyHmsMessagingService and passes it to the
 * generated component through HmsServiceInjector. The component manager is built lazily, at most
 * once, and the injected flag turns repeat injections into no-ops.
 */
package app.notification;

import com.huawei.hms.push.HmsMessageService;
import com.obvitix.transitia.firebase.notification.MyHmsMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseHmsMessagingService extends HmsMessageService
        implements GeneratedComponentManager<Object> {
  private volatile ServiceComponentManager component;
  private final Object componentLock = new Object();

  private boolean injected = false;

  // Lazily creates the component manager once.
  public final ServiceComponentManager getComponent() {
    // The volatile field and the re-check inside componentLock make sure that concurrent first
    // callers share a single manager instead of creating two.
    if (component == null) {
      synchronized (componentLock) {
        if (component == null) {
          component = createComponent();
        }
      }
    }
    return component;
  }

  /** Creates the component manager; subclasses may override. */
  protected ServiceComponentManager createComponent() {
    return new ServiceComponentManager(this);
  }

  protected void injectMembers() {
    if (!injected) {
      injected = true;
      // This cast throws ClassCastException unless the running object is a MyHmsMessagingService.
      final MyHmsMessagingService service = (MyHmsMessagingService) UnsafeCasts.unsafeCast(this);
      ((HmsServiceInjector) generatedComponent()).injectService(service);
    }
  }

  @Override
  public void onCreate() {
    injectMembers();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return getComponent().generatedComponent();
  }
}
