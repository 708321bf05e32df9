/*
 * Injects the main activity's members once. The constructor forwards the layout id and registers a
 * listener that calls inject when the context becomes available. inject then reads the injector
 * from this object's component and passes the activity to it.
 */
package com.obvitix.transitia.ui.brisano.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import viaalertactivityinjection.BrisaNoMainActivityInjector;

public abstract class Hilt_BrisaNoMainActivity extends BrisaNoBaseActivity {
   private boolean injected = false;

   Hilt_BrisaNoMainActivity(int layoutId) {
      super(layoutId);
      this.registerContextListener();
   }

   private void registerContextListener() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_BrisaNoMainActivity.this.inject();
         }
      });
   }

   @Override
   protected void inject() {
      // Member injection runs only once.
      if (!this.injected) {
         // This is set before the injector runs, so if injection throws, later inject calls skip
         // it. The casts fail unless this object implements GeneratedComponentManager and is a
         // BrisaNoMainActivity.
         this.injected = true;
         ((BrisaNoMainActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectBrisaNoMainActivity((BrisaNoMainActivity) UnsafeCasts.unsafeCast(this));
      }

   }
}
