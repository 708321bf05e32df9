/*
 * Gives a dialog-style wall fragment dependency injection through a component manager that is
 * created lazily. On attach, the fragment wraps its base context once, then injects itself through
 * the component returned by u(), cast to FavoriteFragmentInjector. getContext and
 * onGetLayoutInflater hand out the wrapped context and a cloned inflater instead of the raw ones.
 * The default view-model factory is passed through gp.a_2.b together with this fragment.
 */
package ixvoto;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.wall.SubtitleTitleWallFragment;

public abstract class InjectableDialogFragment extends SubtitleTitleWallFragment implements kp.c_2 {
    @Override
    public Context getContext() {
        // Returns null while detached, unless an earlier initializeContext set
        // disableGetContextFix; otherwise the wrapper is created on demand and returned.
        if ((super.getContext() == null) && !disableGetContextFix) {
            return null;
        }
        initializeContext();
        return contextWrapper;
    }

    private void initializeContext() {
        if (contextWrapper == null) {
            contextWrapper = hp.f_2.b(super.getContext(), this);
            disableGetContextFix = dp.a_2.a(super.getContext());
        }
    }

    /**
     * Double-checked locking: the volatile field is read without the lock, then checked again
     * under componentLock, so createComponentManager runs at most once even when threads race.
     */
    public final hp.f_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    private ContextWrapper contextWrapper;
    private volatile hp.f_2 componentManager;
    private boolean disableGetContextFix = false;
    private final Object componentLock = new Object();
    private boolean injected = false;

    protected hp.f_2 createComponentManager() {
        return new hp.f_2(this);
    }

    // Injects members only on the first attach.
    protected void inject() {
        if (!injected) {
            // Set before injecting, so the call from the other onAttach overload does nothing. u()
            // must implement FavoriteFragmentInjector, and kp.e.a(this) must yield a
            // IxvoToEditFragment.
            injected = true;
            ((FavoriteFragmentInjector) u()).inject((IxvoToEditFragment) kp.e.a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return gp.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.initializeContext();
        this.inject();
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(hp.f_2.c(layoutInflater, this));
    }

    @Override
    public final Object u() {
        return getComponentManager().u();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // The condition holds on the first attach, when no wrapper exists yet, or when the wrapper
        // was built from this same activity. It is evaluated before initializeContext, so it
        // compares against the wrapper from the earlier attach.
        kp.d.c(wrapper == null || hp.f_2.d(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeContext();
        this.inject();
    }
}
