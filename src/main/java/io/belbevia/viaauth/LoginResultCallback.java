/*
 * Handles the server reply to a credential login. A usable reply is written into the ViaAuthObj's
 * storage before the caller is told. Network failure, error and cancel go straight through to the
 * caller's LoginCallback, if one was given.
 */
package io.belbevia.viaauth;

import io.belbevia.viaauth.model.network.AuthTokenResponse;
import io.belbevia.viaauth.model.network.ErrorResponse;
import callbacks.LoginCallback;

class LoginResultCallback implements LoginCallback<AuthTokenResponse> {
  final LoginLocationCallback outer;

  LoginResultCallback(
    final LoginLocationCallback outer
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

  @Override
  public void onComplete(final AuthTokenResponse authTokenResponse) {
    // A reply lacking the token object, the token or the refresh token is reported as a network
    // failure, so nothing partial is stored. The caller gets the same signal as for a dropped
    // connection.
    if (authTokenResponse == null
      || authTokenResponse.getAuthTokenObject() == null
      || authTokenResponse.getAuthTokenObject().getToken() == null
      || authTokenResponse.getAuthTokenObject().getRefreshToken() == null
    ) {
      if (this.outer.callback != null) {
        this.outer.callback.onNetworkFailure();
      }
      return;
    }

    ViaAuthObj.getAuthStorage(this.outer.outer).setUsername(this.outer.username);

    // The password is stored only when hasSession() is true at this point; otherwise only the
    // username, token, expiry and refresh token are written.
    if (this.outer.outer.hasSession()) {
      ViaAuthObj.getAuthStorage(this.outer.outer).setPassword(this.outer.password);
    }

    ViaAuthObj.getAuthStorage(this.outer.outer).setToken(authTokenResponse.getAuthTokenObject().getToken());
    ViaAuthObj.getAuthStorage(this.outer.outer).setExpireAt(authTokenResponse.getAuthTokenObject().getExpireAt());
    ViaAuthObj.getAuthStorage(this.outer.outer).setRefreshToken(authTokenResponse.getAuthTokenObject().getRefreshToken());

    // Persistence follows the login's rememberMe flag: loginAnonymously passes true,
    // loginWithCredentials passes false, and reLogin passes the current isRememberMe().
    ViaAuthObj.setStoragePersistedWith(this.outer.outer, this.outer.rememberMe);

    if (this.outer.callback != null) {
      this.outer.callback.onComplete(authTokenResponse);
    }
  }

  @Override
  public void onCancel() {
    if (this.outer.callback != null) {
      this.outer.callback.onCancel();
    }
  }
}
