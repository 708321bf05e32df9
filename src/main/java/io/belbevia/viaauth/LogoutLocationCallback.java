/*
 * Second stage of logoutWithOptions: after a location arrives, it sends the logout request, and
 * LogoutResultCallback handles the reply. The clearing flags travel along so the result handler
 * can apply the same rules.
 */
package io.belbevia.viaauth;

import android.location.Location;

import location.LocationUpdateCallback;
import callbacks.AuthorizationCallback;

class LogoutLocationCallback implements LocationUpdateCallback {
  final ViaAuthObj outer;
  final int requestId;
  final AuthorizationCallback callback;
  /**
   * Read from storage before logoutWithOptions cleared anything, so the server still receives the
   * token being logged out.
   */
  final String token;
  final boolean clearAll;
  final boolean keepCredentials;
  final boolean forceClearPassword;

  LogoutLocationCallback(
    final ViaAuthObj outer,
    final int requestId,
    final AuthorizationCallback callback,
    final String token,
    final boolean clearAll,
    final boolean keepCredentials,
    final boolean forceClearPassword
  ) {
    this.outer = outer;
    this.requestId = requestId;
    this.callback = callback;
    this.token = token;
    this.clearAll = clearAll;
    this.keepCredentials = keepCredentials;
    this.forceClearPassword = forceClearPassword;
  }

  @Override
  public void onLocationUpdated(Location location) {
    // Same supersession check as for login: any login or logout started since this call cancels
    // this one.
    if (this.requestId != ViaAuthObj.getRequestCounter(this.outer).get()) {
      if (this.callback != null) {
        this.callback.onCancel();
      }
      return;
    } else {
      ViaAuthObj.getNetworkManager(this.outer).logout(location, this.token, new LogoutResultCallback(this));
    }
  }
}
