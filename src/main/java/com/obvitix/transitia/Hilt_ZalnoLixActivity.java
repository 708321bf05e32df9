/*
 * Registers a context-available listener at construction, and that listener calls inject().
 * inject() gets the component through a GeneratedComponentManager cast, which an ancestor must
 * implement, casts it to ZalnoLixActivityListener and passes the activity to onFanActivity.
 */
package com.obvitix.transitia;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for ZalnoLixActivity that runs its member injection once the activity first has a context.
 */
public abstract class Hilt_ZalnoLixActivity extends ConnectionWarningLayoutBaseActivity {
    /**
     * Guards inject() so the component call is made at most once for each instance.
     */
    private boolean injected = false;

    Hilt_ZalnoLixActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        Hilt_ZalnoLixActivity.this.inject();
                    }
                });
    }

    @Override
    protected void inject() {
        // Overriding the inherited inject() means only this listener call runs for
        // ZalnoLixActivity.
        if (!injected) {
            injected = true;
            ((ZalnoLixActivityListener) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .onFanActivity(((ZalnoLixActivity) UnsafeCasts.unsafeCast(this)));
        }
    }
}
