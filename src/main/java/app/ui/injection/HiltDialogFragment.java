/*
 * Base class that links a DialogFragment to a lazily created Hilt FragmentComponentManager. The
 * manager's generated component injects the fragment once through DialogFragmentInjector. Either
 * onAttach overload wraps the host context before injecting. getContext and onGetLayoutInflater
 * then expose wrapped contexts. The Activity overload rejects a repeated attach to a different
 * activity than the one behind the saved wrapper.
 */
package app.ui.injection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltDialogFragment extends DialogFragment implements GeneratedComponentManager {
    /**
     * Volatile so that the double-checked locking in getComponentManager publishes a completely
     * constructed manager.
     */
    private volatile FragmentComponentManager componentManager;
    private ContextWrapper componentContext;
    /**
     * Copied from isFragmentGetContextFixDisabled when the wrapper is made. When true, getContext
     * still returns the wrapper after the base context is gone.
     */
    private boolean contextReady = false;
    private final Object componentLock = new Object();

    HiltDialogFragment() {
    }

    private void attachContext() {
        // Only the first call creates the wrapper, so a later attach to another activity would
        // reuse a stale one without the check in onAttach(Activity).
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
            // Marked before the injector call, so a throwing injection is never attempted again.
            injected = true;
            ((DialogFragmentInjector) generatedComponent()).injectDialog((BaseDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // With no base context and the fix enabled, callers get null instead of the old wrapper.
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
        // The returned inflater is a clone whose context is a wrapper tied to this fragment, so
        // views it inflates resolve through that wrapper.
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
     * Passes a layout resource id on to DialogFragment's constructor.
     */
    HiltDialogFragment(int contentLayoutId) {
        super(contentLayoutId);
    }
}
