/*
 * Retry step for a failed privilege check: onComplete runs checkLeastPrivilege again on the same
 * ViaAuthObj with the original result callback.
 */
package io.belbevia.viaauth;

class LeastPrivilegeRetryCallback implements ButtonTypes.ButtonSizeName {
    final LeastPrivilegeCallback outer;

    LeastPrivilegeRetryCallback(LeastPrivilegeCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete() {
        ViaAuthObj.checkLeastPrivilegeWith(this.outer.outer, this.outer.callback);
    }
}
