/*
 * Connects the start screen's three buttons to a LoginRegisterMainFragment listener through the
 * data-binding rebind cycle. setListener and invalidateAll mark the binding dirty and request a
 * rebind. executeBindings later clears the flags and sets or removes the click listeners, using
 * the listener held at that moment.
 */
package com.obvitix.transitia.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.obvitix.transitia.fragment.auth.LoginRegisterMainFragment;

/**
 * Concrete binding of fragment_login_register_main: once the listener is set, the login, register
 * and back buttons call its navigateToLogin, navigateToRegister and navigateBack.
 */
public class LoginRegisterMainBindingImpl extends LoginRegisterMainBinding {
  /**
   * Starts with every bit set, so hasPendingBindings answers true until the first executeBindings
   * clears the flags.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public LoginRegisterMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings collects four views: slots 1 to 3 become the buttons, and slot 0 only has its
    // tag cleared.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
  }

  private LoginRegisterMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The count 0 means no observable fields are watched, which is why onFieldChange always
    // returns false.
    super(bindingComponent, root, 0
        , (io.belbevia.viaui.view.button.ViaButton) bindings[1]
        , (io.belbevia.viaui.view.button.ViaButton) bindings[2]
        , (View) bindings[3]
        );
    this.loginButton.setTag(null);
    this.registerButton.setTag(null);
    this.backButton.setTag(null);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Whatever the variable id, null or a LoginRegisterMainFragment becomes the listener; any
    // other value is refused with false.
    if (variable == null || variable instanceof LoginRegisterMainFragment) {
      setListener((LoginRegisterMainFragment) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setListener(@Nullable LoginRegisterMainFragment listener) {
    this.mListener = listener;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // The listener is read once, so the lambdas call the fragment set at this rebind; a null
    // listener clears all three click listeners.
    final LoginRegisterMainFragment listener = mListener;
    if (listener == null) {
      loginButton.setOnClickListener(null);
      registerButton.setOnClickListener(null);
      backButton.setOnClickListener(null);
      return;
    }
    loginButton.setOnClickListener(v -> listener.navigateToLogin());
    registerButton.setOnClickListener(v -> listener.navigateToRegister());
    backButton.setOnClickListener(v -> listener.navigateBack());
  }
}
