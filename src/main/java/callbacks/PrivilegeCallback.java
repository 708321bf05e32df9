/*
 * Reports how a privilege check ended: completed, failed, refused with a reason, or cancelled.
 */
package callbacks;

import io.belbevia.viaauth.AuthCallback;

/**
 * Outcome of the least-privilege check.
 */
public interface PrivilegeCallback {
    void onComplete();

    void onFailure();

    void onAuthorizationFailed(AuthCallback.AuthFailureReason reason);

    void onCancel();
}
