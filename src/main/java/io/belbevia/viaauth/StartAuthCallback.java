/*
 * Handles the anonymous login that startAuthenticate begins when no credentials are stored.
 * Success or cancel goes to the caller's AuthCallback. A network failure or server error schedules
 * a full restart, while any other error switches to anonymous registration followed by a second
 * login through AnonymousRegisterCallback.
 */
package io.belbevia.viaauth;

import io.belbevia.viaauth.model.network.AuthTokenResponse;
import io.belbevia.viaauth.model.network.ErrorResponse;
import callbacks.LoginCallback;
import logging.Logger;

class StartAuthCallback implements LoginCallback<AuthTokenResponse> {
  final ViaAuthObj outer;
  final ViaAuthObj.AuthCallback callback;

  StartAuthCallback(
    final ViaAuthObj outer,
    final ViaAuthObj.AuthCallback callback
  ) {
    this.outer = outer;
    this.callback = callback;
  }

  @Override
  public void onNetworkFailure() {
    Logger.info("Fail to start authenticate Retrying");
    ButtonTypes.schedule(new LoginFailRetryCallback(this));
  }

  @Override
  public void onError(final int errorCode, final ErrorResponse errorResponse) {
    // Integer division groups status codes by hundreds: 503 / 100 is 5 and gets a retry, while 401
    // / 100 is 4 and leads to registering the anonymous account.
    if (errorCode / 100 == 5) { // 5xx
      ButtonTypes.schedule(new ServerErrorRetryCallback(this));
    } else {
      Logger.info("Fail to anonymous login (Error) registering..");
      ViaAuthObj.anonymousRegisterWith(this.outer, new AnonymousRegisterCallback(this));
    }
  }

  @Override
  public void onComplete(final AuthTokenResponse authTokenObject) {
    if (this.callback != null) {
      this.callback.onSuccess();
    }
  }

  @Override
  public void onCancel() {
    Logger.warning("start authenticate (login) was canceled");
    if (this.callback != null) {
      this.callback.onCancel();
    }
  }
}
