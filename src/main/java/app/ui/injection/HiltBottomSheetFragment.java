/*
 * Base class that links a bottom sheet to a lazily created Hilt FragmentComponentManager. The
 * manager's component injects the fragment once through BottomSheetInjector. Both onAttach
 * overloads first wrap the host context and then inject. getContext and the layout inflater hand
 * out that wrapper so that lookups reach the component. The Activity overload also checks that a
 * repeated attach uses the same activity as the saved wrapper.
 */
package app.ui.injection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltBottomSheetFragment extends BottomSheetDialogFragment implements GeneratedComponentManager {

    /**
     * Volatile so that the double-checked lock in getComponentManager lets other threads see only
     * a fully built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private ContextWrapper componentContext;
    /**
     * True only when the get-context fix is disabled. In that case getContext keeps returning the
     * wrapper even after super.getContext() becomes null.
     */
    private boolean contextReady = false;
    private final Object componentLock = new Object();

    HiltBottomSheetFragment() {
    }

    private void attachContext() {
        // The wrapper is built once, and later attaches keep the first one. This is why
        // onAttach(Activity) checks which activity it belongs to.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    private boolean injected = false;
    protected void injectIfNeeded() {
        // Fields are injected only once, even if onAttach runs more than once.
        if (!injected) {
            // The flag is set before injection runs, so an injection that throws is never retried.
            injected = true;
            ((BottomSheetInjector) generatedComponent()).injectBottomSheet((BaseBottomSheetDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before attach, or after detach while the fix is enabled, there is no base context and
        // callers get null.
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
        // Views inflated through this inflater see a wrapper built from the inflater and this
        // fragment instead of the bare host context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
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
}
