package auth;

import com.obvitix.transitia.fragment.auth.VerificationEmailWall;

/**
 * Implemented by the app component (BelbeViaComponent) to fill the injected fields of a VerificationEmailWall.
 */
public interface VerificationEmailWallComponent {
    void injectVerificationEmailWall(VerificationEmailWall verificationEmailWall);
}
