/*
 * Tutorial activity base, built on IntroActivity, that has its own lazily created
 * ActivityComponentManager and uses the component to inject the instance as TutorialActivity. The
 * constructor registers a context-available listener that calls inject(), and the injected flag
 * limits that call to one run. onCreate fetches the SavedStateHandleHolder from the manager and
 * gives it default creation extras when it is invalid, and onDestroy clears it. The view-model
 * factory is routed through Hilt's activity factory, falling back to the IntroActivity one.
 */
package com.obvitix.transitia;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.heinrichreimersoftware.materialintro.app.IntroActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_TutorialActivity extends IntroActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the double-checked creation in getComponentManager publishes a fully constructed
     * manager to other threads.
     */
    private volatile ActivityComponentManager componentHolder;
    /**
     * Dedicated lock object for the one-time creation of componentHolder.
     */
    private final Object componentLock = new Object();
    /**
     * Holds the SavedStateHandleHolder despite its name; it stays null until onCreate has run
     * initComponentManager.
     */
    private SavedStateHandleHolder componentManager;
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

    private void initComponentManager() {
        // When the holder is invalid it gets the activity's default creation extras, so later view
        // models can build their SavedStateHandle from them.
        componentManager = getComponentManager().getSavedStateHandleHolder();
        if (componentManager.isInvalid()) {
            componentManager.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    // Lazily creates the holder with double-checked locking.
    public final ActivityComponentManager getComponentManager() {
        if (componentHolder == null) {
            synchronized (componentLock) {
                if (componentHolder == null) {
                    componentHolder = createComponentManager();
                }
            }
        }
        return componentHolder;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Runs at most once per instance, because the flag is set before the TutorialInjector call and
     * checked first.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((TutorialInjector) generatedComponent())
                    .injectTutorial(((TutorialActivity) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory supplies the view models it knows from the activity component and hands
        // the rest to IntroActivity's factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Follows super.onCreate; the manager it reads may already exist because inject() built it
        // through generatedComponent().
        initComponentManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips clearing if onCreate never got as far as initComponentManager.
        if (componentManager != null) {
            componentManager.clear();
        }
    }

    @Override
    public final Object generatedComponent() {
        // Uses the lazy manager, so it works even when called before onCreate completes.
        return getComponentManager().generatedComponent();
    }
}
