/*
 * Runs dependency injection for FavoritesActivity once the activity has a context. The constructor
 * registers a context-available listener whose callback calls inject(). inject casts the generated
 * component to FavoritesActivityInjector and hands it this activity.
 */
package com.obvitix.transitia.ui.favorites.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obvitix.transitia.ConnectionWarningLayoutBaseActivity;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_FavoritesActivity extends ConnectionWarningLayoutBaseActivity {
    private boolean injected = false;

    Hilt_FavoritesActivity() {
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

        // Set before injecting, so any later or re-entrant call returns early and members are
        // injected at most once.
        injected = true;
        ((FavoritesActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                .injectFavoritesActivity((FavoritesActivity) UnsafeCasts.unsafeCast(this));
    }
}
