/*
 * Base class that links a plain Fragment to a lazily created Hilt FragmentComponentManager. The
 * component injects the fragment once, cast to BaseAlertFragment, through FragmentInjector. Either
 * onAttach overload wraps the host context and then injects. getContext and the inflater use
 * wrapped contexts. The Activity overload fails fast if a saved wrapper belongs to a different
 * activity.
 */
package app.ui.injection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltFragment extends Fragment implements GeneratedComponentManager {
    /**
     * Volatile so that a thread passing the unlocked null check in getComponentManager never sees
     * a partly built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private ContextWrapper componentContext;
    /**
     * Holds the result of isFragmentGetContextFixDisabled. When true, getContext returns the
     * wrapper even once the base context is null.
     */
    private boolean contextReady = false;
    private final Object componentLock = new Object();

    HiltFragment() {
    }

    private void attachContext() {
        // The wrapper is created on the first attach only. Later calls reuse it, which
        // onAttach(Activity) guards against an activity change.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    private boolean injected = false;
    protected void injectIfNeeded() {
        // Fields are injected only once, even if onAttach runs more than once.
        if (!injected) {
            // Set first, so if injectFragment throws, later attaches skip injection.
            injected = true;
            ((FragmentInjector) generatedComponent()).injectFragment((BaseAlertFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null while unattached, unless the fix is disabled.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        attachContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context wrapper derived from the inflater and this fragment, not
        // the raw host context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Check that componentContext was not retained inappropriately and attached to a different
        // parent.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");
        attachContext();
        injectIfNeeded();
    }

    /**
     * Forwards a layout resource id to Fragment's constructor.
     */
    HiltFragment(int contentLayoutId) {
        super(contentLayoutId);
    }
}
