/*
 * Fragment base over ImageTitleDescriptionCtaViaWall that injects its FeatureAppUpdateWall
 * subclass on attach. The first attach wraps the host context once and keeps the wrapper for
 * getContext. inject() then casts x() to FeatureAppUpdateWall_GeneratedInjector, and the component
 * manager is built lazily under a lock.
 */
package com.obvitix.transitia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import appupdatewall.FeatureAppUpdateWall_GeneratedInjector;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import io.belbevia.viaui.view.wall.ImageTitleDescriptionCtaViaWall;

import ji.c_2;
import ji.d;
import ji.e_2;

public abstract class Hilt_FeatureAppUpdateWall extends ImageTitleDescriptionCtaViaWall implements c_2 {
  private ContextWrapper componentContext;

  private boolean injectedContext;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private void initializeComponentContext() {
    // The body runs once, so later calls keep the first wrapper and the injectedContext value read
    // at that time.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      injectedContext = ei.a_2.a(super.getContext());
    }
  }

  public final FragmentComponentManager getComponentManager() {
    // The volatile field plus the re-check under the lock mean only one manager is created, even
    // with racing threads.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object x() {
    return getComponentManager().x();
  }

  private boolean injected = false;

  protected void inject() {
    if (!injected) {
      injected = true;
      ((FeatureAppUpdateWall_GeneratedInjector) x()).injectFeatureAppUpdateWall((FeatureAppUpdateWall) e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
    // Returns null whenever the superclass has no context and injectedContext is false, even if a
    // wrapper was kept. With injectedContext true it falls through and returns the kept wrapper.
    if (super.getContext() == null && !injectedContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return hi.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clone the inflater so it is bound to the fragment's component context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The copy is taken before initializeComponentContext, so on a first attach it is null and the
    // condition holds. On a later attach from a different activity, d.c receives a false
    // condition.
    ContextWrapper componentContext = this.componentContext;
    d.c(componentContext == null
                || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
         + " should not be retained.");
    initializeComponentContext();
    inject();
  }
}
