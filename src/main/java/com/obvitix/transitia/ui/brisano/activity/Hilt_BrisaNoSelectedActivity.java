/*
 * Injects the selected activity's members a single time. The constructor forwards the layout id
 * and registers a context listener. Once the context is available, the listener triggers inject,
 * which resolves the injector from this object's component and passes the activity in.
 */
package com.obvitix.transitia.ui.brisano.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import viaalertactivityinjection.BrisaNoSelectedActivityInjector;

public abstract class Hilt_BrisaNoSelectedActivity extends BrisaNoBaseActivity {
   private boolean injected = false;

   Hilt_BrisaNoSelectedActivity(int layoutId) {
      super(layoutId);
      this.registerContextListener();
   }

   private void registerContextListener() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_BrisaNoSelectedActivity.this.inject();
         }
      });
   }

   @Override
   protected void inject() {
      // Member injection runs only once.
      if (!this.injected) {
         // The flag flips before the injector call, so a failed injection is not attempted again.
         // The casts require this object to implement GeneratedComponentManager and to be a
         // BrisaNoSelectedActivity.
         this.injected = true;
         ((BrisaNoSelectedActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectBrisaNoSelectedActivity((BrisaNoSelectedActivity) UnsafeCasts.unsafeCast(this));
      }

   }
}
