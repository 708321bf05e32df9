/*
 * Injects the survey activity's members once. The no-argument constructor registers a context
 * listener, and when the context is available, that listener calls inject. inject resolves the
 * SurveyActivityInjector from this object's component and passes the activity to it.
 */
package com.obvitix.transitia.ui.survey.activity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obvitix.transitia.ConnectionWarningLayoutBaseActivity;


public abstract class Hilt_SurveyActivity extends ConnectionWarningLayoutBaseActivity {
   private boolean injected = false;

   Hilt_SurveyActivity() {
      this.registerContextListener();
   }

   private void registerContextListener() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_SurveyActivity.this.inject();
         }
      });
   }

   @Override
   protected void inject() {
      // Member injection runs only once.
      if (!this.injected) {
         // The flag flips before injecting, so a failed injection is not retried. The casts
         // require this object to implement GeneratedComponentManager and to be a SurveyActivity.
         this.injected = true;
         ((SurveyActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSurveyActivity((SurveyActivity) UnsafeCasts.unsafeCast(this));
      }

   }
}
