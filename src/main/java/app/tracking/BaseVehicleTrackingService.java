package app.tracking;

import android.app.Service;

import com.obvitix.transitia.ui.brisano.VehicleLocationTrackingService;

import hp.h_2;

import kp.c_2;

/**
 * Same lazy component and injection scheme as the push services, for vehicle tracking.
 */
public abstract class BaseVehicleTrackingService extends Service implements c_2 {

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
      final VehicleLocationTrackingService service =
              (VehicleLocationTrackingService) kp.e.a(this);
      ((VehicleLocationInjector) u()).injectService(service);
    }
  }

  @Override
  public void onCreate() {
    // Injection must run before super.onCreate so the members are set before the service starts.
    injectMembers();
    super.onCreate();
  }

  @Override
  public final Object u() {
    return getComponent().u();
  }
}
