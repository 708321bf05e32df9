/*
 * Used by startAuthenticate when credentials already exist. Success or cancel of the privilege
 * check goes to the caller's AuthCallback. onRetry logs out and lets PrivilegeRetryCallback start
 * authentication again.
 */
package io.belbevia.viaauth;

import callbacks.PrivilegeResultCallback;

class PrivilegeCheckCallback implements PrivilegeResultCallback {
  final ViaAuthObj outer;
  final ViaAuthObj.AuthCallback callback;

  PrivilegeCheckCallback(
    final ViaAuthObj outer,
    final ViaAuthObj.AuthCallback callback
  ) {
    this.outer = outer;
    this.callback = callback;
  }

  @Override
  public void onRetry() {
    this.outer.logout(new PrivilegeRetryCallback(this));
  }

  @Override
  public void onCancel() {
    if (this.callback != null) {
      this.callback.onCancel();
    }
  }

  @Override
  public void onSuccess() {
    if (this.callback != null) {
      this.callback.onSuccess();
    }
  }
}
