/*
 * Handles the logout issued after the stored token failed the privilege check. On any outcome
 * (network failure, error, authorization failure or completion), startAuthenticate runs again with
 * the caller's AuthCallback. Only cancel ends the chain instead of starting authentication over.
 */
package io.belbevia.viaauth;

import io.belbevia.viaauth.model.network.AuthSimpleResponse;
import io.belbevia.viaauth.model.network.ErrorResponse;
import callbacks.AuthorizationCallback;

class PrivilegeRetryCallback implements AuthorizationCallback {
  final PrivilegeCheckCallback outer;

  PrivilegeRetryCallback(
    final PrivilegeCheckCallback outer
  ) {
    this.outer = outer;
  }

  @Override
  public void onNetworkFailure() {
    this.outer.outer.startAuthenticate(this.outer.callback);
  }

  @Override
  public void onError(final int errorCode, final ErrorResponse errorResponse) {
    this.outer.outer.startAuthenticate(this.outer.callback);
  }

  @Override
  public void onComplete(final AuthSimpleResponse response) {
    this.outer.outer.startAuthenticate(this.outer.callback);
  }

  @Override
  public void onAuthorizationFailed(final AuthCallback.AuthFailureReason reason) {
    this.outer.outer.startAuthenticate(this.outer.callback);
  }

  @Override
  public void onCancel() {
    if (this.outer.callback != null) {
      this.outer.callback.onCancel();
    }
  }
}
