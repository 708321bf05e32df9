package com.obvitix.transitia;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.heinrichreimersoftware.materialintro.app.IntroActivity;

import hp.a_2;
import hp.g_2;

import kp.c_2;
import kp.e;

/**
 * Base for TutorialActivity that owns its own component holder, since IntroActivity is not one of
 * the app's injecting bases.
 */
public abstract class Hilt_TutorialActivity extends IntroActivity implements c_2 {
    /**
     * Volatile so the double-checked read in getComponentManager sees a fully built holder from
     * any thread.
     */
    private volatile a_2 componentHolder;
    private final Object componentLock = new Object();
    private g_2 componentManager;
    private boolean injected = false;

    Hilt_TutorialActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        Hilt_TutorialActivity.this.inject();
                    }
                });
    }

    /**
     * Runs after super.onCreate, so view-model creation extras are available when handed to the
     * manager.
     */
    private void initComponentManager() {
        componentManager = getComponentManager().b();
        // Extras are passed only when the manager reports it needs them.
        if (componentManager.b()) {
            componentManager.c(getDefaultViewModelCreationExtras());
        }
    }

    // Lazily creates the holder with double-checked locking.
    public final a_2 getComponentManager() {
        if (componentHolder == null) {
            synchronized (componentLock) {
                if (componentHolder == null) {
                    componentHolder = createComponentManager();
                }
            }
        }
        return componentHolder;
    }

    protected a_2 createComponentManager() {
        return new a_2(this);
    }

    protected void inject() {
        // Guards against the context listener firing again; injection happens at most once per
        // instance.
        if (!injected) {
            injected = true;
            ((TutorialInjector) u())
                    .injectTutorial(((TutorialActivity) e.a(this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models for this activity are created through the
        // injection graph.
        return gp.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initComponentManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onDestroy runs without onCreate having reached initComponentManager.
        if (componentManager != null) {
            componentManager.a();
        }
    }

    @Override
    public final Object u() {
        return getComponentManager().u();
    }
}
