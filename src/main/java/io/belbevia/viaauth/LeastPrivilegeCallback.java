/*
 * Turns the outcome of AuthNetworkManager.testLeastPrivilege into the PrivilegeResultCallback used
 * by startAuthenticate. Completion becomes onSuccess and cancel is passed on. An authorization
 * failure becomes onRetry, which PrivilegeCheckCallback answers by logging out and authenticating
 * again. A plain failure re-runs the same check through LeastPrivilegeRetryCallback.
 */
package io.belbevia.viaauth;

import callbacks.PrivilegeCallback;
import callbacks.PrivilegeResultCallback;
import logging.Logger;

class LeastPrivilegeCallback implements PrivilegeCallback {
  final ViaAuthObj outer;
  final PrivilegeResultCallback callback;

  LeastPrivilegeCallback(
    final ViaAuthObj outer,
    final PrivilegeResultCallback callback
  ) {
    this.outer = outer;
    this.callback = callback;
  }

  @Override
  public void onAuthorizationFailed(final AuthCallback.AuthFailureReason reason) {
    if (this.callback != null) {
      this.callback.onRetry();
    }
  }

  @Override
  public void onCancel() {
    Logger.warning("testLeastPrivilege was canceled. AuthSimpleSuccessCallback#onCancel() called");
    if (this.callback != null) {
      this.callback.onCancel();
    }
  }

  @Override
  public void onComplete() {
    if (this.callback != null) {
      this.callback.onSuccess();
    }
  }

  @Override
  public void onFailure() {
    ButtonTypes.schedule(new LeastPrivilegeRetryCallback(this));
  }
}
