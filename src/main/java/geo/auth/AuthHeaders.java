package geo.auth;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class AuthHeaders {

    /**
     * Produces "Basic <user>:<pass>", with each part separately encoded in URL-safe Base64 and no
     * wrapping.
     */
    public static String basic(String username, String password) {
        return String.format("Basic %s:%s",
                Base64.encodeToString(username.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP),
                Base64.encodeToString(password.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
    }

    public static String bearer(String token) {
        // The token is inserted as given. A null token yields "Bearer null".
        return String.format("Bearer %s", token);
    }

    /**
     * Key and message are read as UTF-8. The output is standard Base64, not URL-safe, so a 32-byte
     * HMAC-SHA256 becomes 44 characters.
     */
    private static String hmacSign(String key, String msg, String hashName) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        Mac hmac = Mac.getInstance(hashName);
        SecretKeySpec secret = new SecretKeySpec(key.getBytes("UTF-8"), hashName);
        hmac.init(secret);
        byte[] result = hmac.doFinal(msg.getBytes("UTF-8"));
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    public static String hmacSha256(String secret, String msg) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        return hmacSign(secret, msg, "HmacSHA256");
    }

}
