/*
 * Base for SettingsActivity: each constructor registers a listener that injects the activity
 * through SettingsActivityInjector once its context is available. The injected flag keeps
 * injection to a single run even if inject is called again.
 */
package com.obvitix.transitia.setting;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obvitix.transitia.BelbeViaBaseActivity;

public abstract class Hilt_SettingsActivity extends BelbeViaBaseActivity {
    private boolean injected = false;

    Hilt_SettingsActivity() {
        super();
        // Both constructors register the listener, so injection happens whichever one a subclass
        // uses.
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
        // Makes injection one-shot, whether it starts from the context callback or another caller
        // of inject.
        if (!injected) {
            injected = true;
            ((SettingsActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectSettingsActivity((SettingsActivity) UnsafeCasts.unsafeCast(this));
        }
    }


    Hilt_SettingsActivity(int contentLayoutId) {
        super(contentLayoutId);
        registerContextListener();
    }
}
