/*
 * Base activity that owns a lazily built ActivityComponentManager and has that manager's component
 * inject the activity, viewed as BelbeViaBaseActivity. The constructor registers a
 * context-available listener, so inject() is triggered by the first context callback and not by a
 * lifecycle method a subclass overrides. generatedComponent() always goes through
 * getComponentManager(), so the manager is built on first use, whichever thread asks. In onCreate
 * the SavedStateHandleHolder is fetched from that manager and given default creation extras if it
 * is invalid, and onDestroy clears it.
 */
package com.obvitix.transitia;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import io.belbevia.viaui.ui.ViaThemeActivity;


/**
 * Root injecting base; subclasses reach the component through generatedComponent() via UnsafeCasts.unsafeCast(this).
 */
public abstract class Hilt_BelbeViaBaseActivity extends ViaThemeActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the unlocked first check in getComponentManager sees a fully built manager when
     * another thread created it.
     */
    private volatile ActivityComponentManager componentHolder;
    /**
     * Private monitor for creating the manager, so code that locks on the activity itself does not
     * contend with it.
     */
    private final Object componentLock = new Object();
    /**
     * Null until onCreate runs initComponentManager; onDestroy checks for that before clearing.
     */
    private SavedStateHandleHolder lifecycleHelper;
    /**
     * Set before the injector call, so a second context callback or a re-entrant call does not
     * inject again.
     */
    private boolean injected = false;

    Hilt_BelbeViaBaseActivity() {
        // Both constructors register the same listener, so injection happens whichever super
        // constructor a subclass chooses.
        registerContextListener();
    }

    Hilt_BelbeViaBaseActivity(int contentLayoutId) {
        super(contentLayoutId);
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        Hilt_BelbeViaBaseActivity.this.inject();
                    }
                });
    }

    private void initComponentManager() {
        // An invalid holder receives the activity's default view-model creation extras, so view
        // models created later can build their SavedStateHandle from them.
        lifecycleHelper = getComponentManager().getSavedStateHandleHolder();
        if (lifecycleHelper.isInvalid()) {
            lifecycleHelper.setExtras(getDefaultViewModelCreationExtras());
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
     * Casts the component to BelbeViaBaseInjector and this activity to BelbeViaBaseActivity; both
     * casts assume the concrete instance and its component have those types.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((BelbeViaBaseInjector) generatedComponent())
                    .injectBelbeViaBase(((BelbeViaBaseActivity) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so Hilt can supply view models from the activity component
        // and fall back to the superclass factory for the others.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate, so the holder is fetched from a manager that inject() may
        // already have created through generatedComponent().
        initComponentManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens without initComponentManager having run.
        if (lifecycleHelper != null) {
            lifecycleHelper.clear();
        }
    }

    @Override
    public final Object generatedComponent() {
        // Goes through the lazy manager, so inject() can call this before onCreate has finished.
        return getComponentManager().generatedComponent();
    }
}
