/*
 * Finishes a logout once the server answers. Only a completed logout touches storage here, and
 * only when the local clearing was not already done before the request. Every other outcome is
 * relayed unchanged to the caller's AuthorizationCallback, if one was given.
 */
package io.belbevia.viaauth;

import io.belbevia.viaauth.model.network.AuthSimpleResponse;
import io.belbevia.viaauth.model.network.ErrorResponse;
import callbacks.AuthorizationCallback;

class LogoutResultCallback implements AuthorizationCallback {
  final LogoutLocationCallback outer;

  LogoutResultCallback(
    final LogoutLocationCallback outer
  ) {
    this.outer = outer;
  }

  @Override
  public void onNetworkFailure() {
    if (this.outer.callback != null) {
      this.outer.callback.onNetworkFailure();
    }
  }

  @Override
  public void onError(final int errorCode, final ErrorResponse errorResponse) {
    if (this.outer.callback != null) {
      this.outer.callback.onError(errorCode, errorResponse);
    }
  }

  public void onComplete(final AuthSimpleResponse response) {
    // clearAll holds the unshared flag of logoutWithOptions. When it is true, the same clearing
    // already ran before the request, so it is skipped here. When it is false, the token and
    // session are dropped only after the server confirms.
    if (!this.outer.clearAll) {
      ViaAuthObj.getAuthStorage(this.outer.outer).clearToken();
      ViaAuthObj.getAuthStorage(this.outer.outer).clearSession();

      if (!this.outer.keepCredentials) {
        ViaAuthObj.getAuthStorage(this.outer.outer).clearPassword();
        ViaAuthObj.getAuthStorage(this.outer.outer).clearRefreshToken();
      }

      // Runs after keepCredentials has been honoured, so forceClearPassword, or hasSession() being
      // false, still removes the password while the refresh token stays.
      if (this.outer.forceClearPassword || !this.outer.outer.hasSession()) {
        ViaAuthObj.getAuthStorage(this.outer.outer).clearPassword();
      }
    }

    if (this.outer.callback != null) {
      this.outer.callback.onComplete(response);
    }
  }

  @Override
  public void onAuthorizationFailed(final AuthCallback.AuthFailureReason reason) {
    if (this.outer.callback != null) {
      this.outer.callback.onAuthorizationFailed(reason);
    }
  }

  @Override
  public void onCancel() {
    if (this.outer.callback != null) {
      this.outer.callback.onCancel();
    }
  }
}
