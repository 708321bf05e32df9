package app.notification;

import com.huawei.hms.push.HmsMessageService;
import com.obvitix.transitia.firebase.notification.MyHmsMessagingService;

import hp.h_2;

import kp.c_2;

/**
 * Same lazy component and injection scheme as the Firebase service, for HMS push.
 */
public abstract class BaseHmsMessagingService extends HmsMessageService
        implements c_2 {
  private volatile h_2 component;
  private final Object componentLock = new Object();

  private boolean injected = false;

  // Lazily creates the component manager once.
  public final h_2 getComponent() {
    // Double-checked locking works because the field is volatile, so the component is created at
    // most once.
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
  protected h_2 createComponent() {
    return new h_2(this);
  }

  protected void injectMembers() {
    // The injected flag makes repeated calls do nothing.
    if (!injected) {
      injected = true;
      final MyHmsMessagingService service = (MyHmsMessagingService) kp.e.a(this);
      ((HmsServiceInjector) u()).injectService(service);
    }
  }

  @Override
  public void onCreate() {
    // Injection must run before super.onCreate so the members are set before the service starts
    // handling messages.
    injectMembers();
    super.onCreate();
  }

  @Override
  public final Object u() {
    return getComponent().u();
  }
}
