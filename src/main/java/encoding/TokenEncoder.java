package encoding;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the Authorization header values of the auth client: Basic credentials for logins and
 * registrations, Bearer tokens for everything else, and the refresh token sent with a token refresh.
 */
public final class TokenEncoder {

    private TokenEncoder() {
    }

    /** "Basic base64(account:password)". */
    public static String encodeCredentials(String accountId, String pinCode) {
        String plain = accountId + ":" + pinCode;
        try {
            return "Basic " + Base64.encodeToString(plain.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encodeBearer(String token) {
        return "Bearer " + token;
    }

    /**
     * The refresh token: HMAC-SHA256 of the message keyed with the key, hex encoded.
     */
    public static String encryptRefreshToken(String key, String message)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
        byte[] digest = mac.doFinal(message.getBytes("UTF-8"));
        StringBuilder out = new StringBuilder();
        for (byte b : digest) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
