/*
 * Declares the three button views and the listener variable of the login/register start binding.
 * LoginRegisterMainBindingImpl fills the button fields through the constructor and implements
 * setListener. getListener reads back whichever listener was stored last.
 */
package com.obvitix.transitia.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.obvitix.transitia.fragment.auth.LoginRegisterMainFragment;
import io.belbevia.viaui.view.button.ViaButton;

/**
 * Data-binding base for the login/register start screen: its buttons call the fragment's navigate
 * methods through the listener variable.
 */
public abstract class LoginRegisterMainBinding extends ViewDataBinding {
  @NonNull
  public final ViaButton loginButton;

  @NonNull
  public final ViaButton registerButton;

  @NonNull
  public final View backButton;

  /**
   * Null until setListener runs; the subclass stores the fragment here before it requests a
   * rebind.
   */
  protected LoginRegisterMainFragment mListener;

  protected LoginRegisterMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViaButton loginButton, ViaButton registerButton, View backButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginButton = loginButton;
    this.registerButton = registerButton;
    this.backButton = backButton;
  }

  public abstract void setListener(@Nullable LoginRegisterMainFragment listener);

  @Nullable
  public LoginRegisterMainFragment getListener() {
    return mListener;
  }
}
