package auth;

import com.obvitix.transitia.fragment.auth.PasswordWall;

/**
 * Implemented by the app component (BelbeViaComponent) to fill the injected fields of a PasswordWall.
 */
public interface PasswordWallComponent {
    void injectPasswordWall(PasswordWall passwordWall);
}
