package com.obvitix.transitia;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import hp.a_2;
import hp.g_2;

import io.belbevia.viaui.ui.ViaThemeActivity;

import kp.c_2;
import kp.e;

/**
 * Root injecting base; subclasses reach the component through u() via e.a(this).
 */
public abstract class Hilt_BelbeViaBaseActivity extends ViaThemeActivity implements c_2 {
    /**
     * Volatile so the double-checked read in getComponentManager sees a fully built holder from
     * any thread.
     */
    private volatile a_2 componentHolder;
    private final Object componentLock = new Object();
    private g_2 lifecycleHelper;
    private boolean injected = false;

    Hilt_BelbeViaBaseActivity() {
        registerContextListener();
    }

    /**
     * Both constructors must register the listener, or activities built with a layout id would
     * never be injected.
     */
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

    /**
     * Runs after super.onCreate, so view-model creation extras are available when handed to the
     * helper.
     */
    private void initComponentManager() {
        lifecycleHelper = getComponentManager().b();
        if (lifecycleHelper.b()) {
            lifecycleHelper.c(getDefaultViewModelCreationExtras());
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
            ((BelbeViaBaseInjector) u())
                    .injectBelbeViaBase(((BelbeViaBaseActivity) e.a(this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models for this activity are created through the
        // injection graph.
        return gp.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initComponentManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onDestroy runs without onCreate having reached initComponentManager.
        if (lifecycleHelper != null) {
            lifecycleHelper.a();
        }
    }

    @Override
    public final Object u() {
        return getComponentManager().u();
    }
}
