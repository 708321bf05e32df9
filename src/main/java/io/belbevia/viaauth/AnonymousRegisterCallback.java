/*
 * Handles the result of the anonymous registration that StartAuthCallback starts after a non-5xx
 * login error. Completion goes straight into loginAnonymously with a LoginAfterRegisterCallback. A
 * network failure or error hands a retry object to ButtonTypes.schedule, and that object restarts
 * startAuthenticate. Cancel is passed on to the caller's AuthCallback.
 */
package io.belbevia.viaauth;

import io.belbevia.viaauth.model.network.AuthSimpleResponse;
import io.belbevia.viaauth.model.network.ErrorResponse;
import callbacks.LoginCallback;
import logging.Logger;

class AnonymousRegisterCallback implements LoginCallback<AuthSimpleResponse> {
  /**
   * The StartAuthCallback that began registration; its outer is the ViaAuthObj and its callback is
   * the caller's AuthCallback.
   */
  final StartAuthCallback outer;

  AnonymousRegisterCallback(
    final StartAuthCallback outer
  ) {
    this.outer = outer;
  }

  @Override
  public void onNetworkFailure() {
    Logger.info("Fail to start authenticate(Registering) Retrying");
    ButtonTypes.schedule(new RegisterRetryCallback(this));
  }

  @Override
  public void onError(final int errorCode, final ErrorResponse errorResponse) {
    Logger.info("Fail to start authenticate(Register Error) Retrying");
    ButtonTypes.schedule(new RegisterErrorRetryCallback(this));
  }

  @Override
  public void onComplete(final AuthSimpleResponse authObject) {
    this.outer.outer.loginAnonymously(new LoginAfterRegisterCallback(this));
  }

  @Override
  public void onCancel() {
    Logger.warning("start authenticate (Registering) was canceled.");
    if (this.outer.callback != null) {
      this.outer.callback.onCancel();
    }
  }
}
