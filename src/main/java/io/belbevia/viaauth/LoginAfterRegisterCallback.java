/*
 * Last step of the register-then-login path: receives the result of the loginAnonymously call
 * issued once anonymous registration completed. Success reaches the caller's AuthCallback two
 * outer links up, through AnonymousRegisterCallback and StartAuthCallback. Network failures and
 * errors schedule retry objects that restart startAuthenticate from the beginning rather than
 * retrying only this login.
 */
package io.belbevia.viaauth;

import io.belbevia.viaauth.model.network.AuthTokenResponse;
import io.belbevia.viaauth.model.network.ErrorResponse;
import callbacks.LoginCallback;
import logging.Logger;

class LoginAfterRegisterCallback implements LoginCallback<AuthTokenResponse> {
  final AnonymousRegisterCallback outer;

  LoginAfterRegisterCallback(
    final AnonymousRegisterCallback outer
  ) {
    this.outer = outer;
  }

  @Override
  public void onNetworkFailure() {
    ButtonTypes.schedule(new RetryOnSuccessCallback(this));
  }

  @Override
  public void onError(final int errorCode, final ErrorResponse errorResponse) {
    ButtonTypes.schedule(new RetryOnErrorCallback(this));
  }

  @Override
  public void onComplete(final AuthTokenResponse authTokenObject) {
    if (this.outer.outer.callback != null) {
      this.outer.outer.callback.onSuccess();
    }
  }

  @Override
  public void onCancel() {
    Logger.warning("startAuthenticate (login after register) was canceled.");
    if (this.outer.outer.callback != null) {
      this.outer.outer.callback.onCancel();
    }
  }
}
