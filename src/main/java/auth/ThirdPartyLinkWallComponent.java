package auth;

import com.obvitix.transitia.fragment.auth.ThirdPartyLinkWall;

/**
 * Implemented by the app component (BelbeViaComponent) to fill the injected fields of a ThirdPartyLinkWall.
 */
public interface ThirdPartyLinkWallComponent {
    void injectThirdPartyLinkWall(ThirdPartyLinkWall thirdPartyLinkWall);
}
