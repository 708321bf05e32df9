package callbacks;

/**
 * Outcome of ViaAuthObj's least-privilege check of the stored session: onRetry when the server
 * refused the session's token.
 */
public interface PrivilegeResultCallback {
    void onSuccess();

    void onRetry();

    void onCancel();
}
