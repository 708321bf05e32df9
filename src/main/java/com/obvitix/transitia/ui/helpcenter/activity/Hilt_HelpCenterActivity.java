/*
 * Runs dependency injection for HelpCenterActivity as soon as the activity has a context. The
 * constructor adds a context-available listener that calls inject(). inject casts the generated
 * component to HelpCenterActivityInjector and passes this activity.
 */
package com.obvitix.transitia.ui.helpcenter.activity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obvitix.transitia.ConnectionWarningLayoutBaseActivity;


public abstract class Hilt_HelpCenterActivity extends ConnectionWarningLayoutBaseActivity {
    private boolean injected = false;

    Hilt_HelpCenterActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    protected void inject() {
        if (injected) {
            return;
        }

        // Flag goes up before the injector runs, so repeated context callbacks or direct calls
        // inject only once.
        injected = true;
        ((HelpCenterActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                .injectHelpCenterActivity((HelpCenterActivity) UnsafeCasts.unsafeCast(this));
    }
}
