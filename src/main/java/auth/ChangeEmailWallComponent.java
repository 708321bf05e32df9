package auth;

import com.obvitix.transitia.fragment.auth.ChangeEmailWall;

/**
 * Implemented by the app component (BelbeViaComponent) to fill the injected fields of a ChangeEmailWall.
 */
public interface ChangeEmailWallComponent {
    void injectChangeEmailWall(ChangeEmailWall changeEmailWall);
}
