package credentials;

import encoding.TokenEncoder;

import io.belbevia.viaauth.model.object.ClientDevice;

/**
 * The account of this installation's anonymous user: the device's unique id, and as secret an
 * HMAC-SHA256 of it keyed with the app's package name, so every run of the app sends the same pair.
 */
public final class ClientCredentials {

    private ClientCredentials() {
    }

    public static String getClientId(ClientDevice clientDevice) {
        return clientDevice.getDeviceId();
    }

    public static String getClientSecret(ClientDevice clientDevice) {
        String deviceId = clientDevice.getDeviceId();
        String packageName = clientDevice.getSoftwareBundleId();
        if (deviceId == null || packageName == null) {
            return null;
        }
        try {
            return TokenEncoder.encryptRefreshToken(packageName, deviceId);
        } catch (Exception e) {
            return null;
        }
    }
}
