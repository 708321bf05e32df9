package app.notification;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.obvitix.transitia.firebase.notification.MyFirebaseMessagingService;

import hp.h_2;

import kp.c_2;

/**
 * Builds the component lazily and injects members into this service before the platform onCreate
 * runs.
 */
public abstract class BaseFirebaseMessagingService extends FirebaseMessagingService
        implements c_2 {
  private volatile h_2 component;
  private final Object componentLock = new Object();

  private boolean injected = false;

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
      final MyFirebaseMessagingService service =
              (MyFirebaseMessagingService) kp.e.a(this);
      ((FirebaseServiceInjector) u()).injectService(service);
    }
  }
}
