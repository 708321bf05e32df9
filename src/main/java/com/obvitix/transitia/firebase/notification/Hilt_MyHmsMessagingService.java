/*
 * HMS push service base that injects its MyHmsMessagingService subclass when onCreate runs, ahead
 * of the superclass onCreate. Its ServiceComponentManager is made lazily in getComponentManager,
 * which x() uses, and inject() casts x() to MyHmsMessagingService_GeneratedInjector.
 */
package com.obvitix.transitia.firebase.notification;

import dagger.hilt.internal.UnsafeCasts;

import com.huawei.hms.push.HmsMessageService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;


public abstract class Hilt_MyHmsMessagingService extends HmsMessageService implements c_2 {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  Hilt_MyHmsMessagingService() {}

  public final ServiceComponentManager getComponentManager() {
    // Double-checked locking: the volatile read skips the lock once the manager exists, and the
    // re-check under the lock keeps creation to one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object x() {
    return getComponentManager().x();
  }

  private boolean injected = false;

  protected void inject() {
    // The flag flips before injecting, so a second onCreate call injects nothing.
    if (!injected) {
      injected = true;
      ((MyHmsMessagingService_GeneratedInjector) x()).injectMyHmsMessagingService((MyHmsMessagingService) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }
}
