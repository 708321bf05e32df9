/*
 * Gives the alert map preview fragment a context wrapper and one-time member injection. Either
 * onAttach overload builds the wrapper once from the base context, then injects. getContext serves
 * that cached wrapper, and onGetLayoutInflater clones the inflater around a fresh one. Three
 * fields carry this state across lifecycle calls.
 */
package com.obvitix.transitia.ui.brisano.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import brisano.injection.AlertMapPreviewFragmentInjector;

import com.obvitix.transitia.fragment.tracked.MapContainedTrackedFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AlertMapPreviewFragment extends MapContainedTrackedFragment {
   private ContextWrapper contextWrapper;
   private boolean contextChecked = false;
   private boolean injected = false;

   Hilt_AlertMapPreviewFragment(int layoutId) {
      super(layoutId);
   }

   private void attachContext() {
      // The wrapper is built only on first use, so it stays tied to the first context.
      // contextChecked becomes true only when FragmentGetContextFix reports the fix disabled.
      if (this.contextWrapper == null) {
         this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.contextChecked = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   @Override
   protected void injectIfNeeded() {
      // Member injection runs only once.
      if (!this.injected) {
         // This is set before injecting, so a throwing injection is not retried. The casts need
         // GeneratedComponentManager and AlertMapPreviewFragment at runtime.
         this.injected = true;
         ((AlertMapPreviewFragmentInjector) ((dagger.hilt.internal.GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((AlertMapPreviewFragment) UnsafeCasts.unsafeCast(this));
      }
   }

   @Override
   public Context getContext() {
      // Before the first attach, the base context is null and contextChecked is false, so this
      // returns null. With the fix disabled, a wrapper that is already cached keeps being returned
      // after detach.
      if (super.getContext() == null && !this.contextChecked) {
         return null;
      } else {
         this.attachContext();
         return this.contextWrapper;
      }
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.attachContext();
      this.injectIfNeeded();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // A new wrapper is built on every call, so inflated views get a context tied to this
      // fragment.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper contextWrapper = this.contextWrapper;
      // A wrapper from an earlier attach must resolve to this same activity; otherwise the state
      // check fails with the given message.
      Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.attachContext();
      this.injectIfNeeded();
   }
}
