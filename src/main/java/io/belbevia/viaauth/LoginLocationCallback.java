/*
 * Second stage of loginWithMethod: once LocationProvider delivers a location, it sends the login
 * request with the carried username, password, method, client device and that location.
 * LoginResultCallback handles the reply. The request id ties this callback to one call, so a newer
 * login or logout can supersede it.
 */
package io.belbevia.viaauth;

import android.location.Location;

import io.belbevia.viaauth.model.object.LoginMethod;
import location.LocationUpdateCallback;
import callbacks.LoginCallback;

class LoginLocationCallback implements LocationUpdateCallback {
  final ViaAuthObj outer;
  final int requestId;
  final LoginCallback callback;
  final String username;
  final String password;
  final LoginMethod method;
  final boolean rememberMe;

  LoginLocationCallback(
    final ViaAuthObj outer,
    final int requestId,
    final LoginCallback callback,
    final String username,
    final String password,
    final LoginMethod method,
    final boolean rememberMe
  ) {
    this.outer = outer;
    this.requestId = requestId;
    this.callback = callback;
    this.username = username;
    this.password = password;
    this.method = method;
    this.rememberMe = rememberMe;
  }

  @Override
  public void onLocationUpdated(final Location location) {
    // Every loginWithMethod and logoutWithOptions call increments requestCounter, so a mismatch
    // means another request started while the location was pending. For example, a login takes id
    // 3 and a logout then takes 4; when the login's location arrives it is cancelled instead of
    // sent.
    if (this.requestId != ViaAuthObj.getRequestCounter(this.outer).get()) {
      if (this.callback != null) {
        this.callback.onCancel();
      }
      return;
    } else {
      ViaAuthObj.getNetworkManager(this.outer).login(
        this.username, this.password, this.method, this.outer.getClientDevice(),
        location, new LoginResultCallback(this));
    }
  }
}
