/*
 * Firebase messaging service base that injects its MyFirebaseMessagingService subclass in
 * onCreate, before the superclass onCreate runs. Its ServiceComponentManager is created on first
 * use by getComponentManager, and x() and inject() both reach it through that getter.
 */
package com.obvitix.transitia.firebase.notification;

import dagger.hilt.internal.UnsafeCasts;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;


public abstract class Hilt_MyFirebaseMessagingService extends FirebaseMessagingService implements c_2 {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  Hilt_MyFirebaseMessagingService() {}

  public final ServiceComponentManager getComponentManager() {
    // The volatile field lets this unlocked read see a fully built manager. The second null test
    // inside the lock stops two racing threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Overridable hook; getComponentManager calls it at most once per instance.
   */
  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object x() {
    return getComponentManager().x();
  }

  private boolean injected = false;

  protected void inject() {
    if (!injected) {
      injected = true;
      ((MyFirebaseMessagingService_GeneratedInjector) x()).injectMyFirebaseMessagingService((MyFirebaseMessagingService) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }
}
