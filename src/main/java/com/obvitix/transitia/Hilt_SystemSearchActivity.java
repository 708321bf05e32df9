/*
 * Base for SystemSearchActivity whose constructor registers a context-available listener, and that
 * listener calls inject(). The injected flag makes inject() do its work only once per instance.
 * The code reaches the component by casting this to GeneratedComponentManager, so some ancestor
 * must implement that interface, and it passes the activity to the component's
 * SystemSearchListener.onSystemSearch.
 */
package com.obvitix.transitia;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SystemSearchActivity extends ConnectionWarningLayoutBaseActivity {
    private boolean injected = false;

    Hilt_SystemSearchActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        Hilt_SystemSearchActivity.this.inject();
                    }
                });
    }

    @Override
    protected void inject() {
        // The flag is set first, so a repeated callback returns at once.
        if (!injected) {
            injected = true;
            ((SystemSearchListener) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .onSystemSearch(((SystemSearchActivity) UnsafeCasts.unsafeCast(this)));
        }
    }
}
