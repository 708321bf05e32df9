/*
 * Base for TutorialWelcomeActivity that replaces the inject() inherited from BelbeViaBaseActivity
 * with its own. It is triggered by the context-available listener registered in its constructor
 * and runs once per instance. It reaches the component through a GeneratedComponentManager cast
 * and passes the activity to TutorialWelcomeInjector.inject.
 */
package com.obvitix.transitia;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;


abstract class Hilt_TutorialWelcomeActivity extends BelbeViaBaseActivity {
    private boolean injected = false;

    Hilt_TutorialWelcomeActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        Hilt_TutorialWelcomeActivity.this.inject();
                    }
                });
    }

    @Override
    protected void inject() {
        // This flag is separate from any flag in the superclass, so this injector runs once no
        // matter how many listeners call inject().
        if (!injected) {
            injected = true;
            ((TutorialWelcomeInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .inject(((TutorialWelcomeActivity) UnsafeCasts.unsafeCast(this)));
        }
    }
}
