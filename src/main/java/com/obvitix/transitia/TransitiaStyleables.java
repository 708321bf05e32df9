package com.obvitix.transitia;

/**
 * Styleable arrays of the app's own form views. The views read them by index, in the order their
 * declare-styleable gives (res/values/attrs_uikit.xml).
 */
public final class TransitiaStyleables {
  public static final int[] BaseValidateTextFormView = R.styleable.BaseValidateTextFormView;

  public static final int[] PasswordToggleEditText = R.styleable.PasswordToggleEditText;

  public static final int[] PasswordToggleValidateTextFormView = R.styleable.PasswordToggleValidateTextFormView;

  private TransitiaStyleables() {
  }
}
