/*
 * Builds HTTP Authorization header values (Basic and Bearer) and Base64 HMAC-SHA256 signatures,
 * all as static helpers.
 */
package geo.auth;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class AuthHeaders {

    /**
     * Produces "Basic " followed by "<user>:<pass>" encoded as a whole in standard Base64 with no
     * wrapping.
     */
    public static String basic(String username, String password) {
        // The pair becomes bytes in the platform default charset; for example user a and password
        // b give "a:b", which encodes to "Basic YTpi".
        return String.format("Basic %s",
                Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP));
    }

    public static String bearer(String token) {
        // The token is inserted unchanged; a null token yields the text "Bearer null".
        return String.format("Bearer %s", token);
    }

    private static String hmacSign(String key, String msg, String hashName) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        Mac hmac = Mac.getInstance(hashName);
        SecretKeySpec secret = new SecretKeySpec(key.getBytes("UTF-8"), hashName);
        hmac.init(secret);
        // Key and message are both UTF-8. A SHA-256 MAC is 32 bytes, which Base64 turns into 44
        // characters ending in one '='. Algorithm and key errors propagate as the declared checked
        // exceptions.
        byte[] result = hmac.doFinal(msg.getBytes("UTF-8"));
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    public static String hmacSha256(String secret, String msg) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        return hmacSign(secret, msg, "HmacSHA256");
    }

}
