/*
 * Each value is stored as Base64 text of the nonce the cipher chose, followed by the AES/GCM
 * ciphertext with its 128-bit tag, under a key that never leaves the Android key store. The
 * constructor fetches or creates that key, then opens the preferences, then calls open(); open()
 * already goes through read and write, so both fields must be set first. A value that cannot be
 * decoded or authenticated reads as null, and writing null removes the entry.
 */
package io.belbevia.viaauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * The auth storage in shared preferences, each value encrypted (AES/GCM) with a key of the
 * device's Android key store. The constructor throws where the key store can't be had.
 */
class SecureAuthStorage extends MarkerItem {

    private static final String KEY_ALIAS = "io.belbevia.viaauth.storage";

    private final SharedPreferences preferences;
    private final SecretKey key;

    SecureAuthStorage(Context context) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android key store must be loaded, with a null parameter, before any alias lookup.
        keyStore.load(null);
        // Reusing the key from an earlier run keeps the stored values readable; a new key would
        // make every one of them read as null.
        if (keyStore.containsAlias(KEY_ALIAS)) {
            key = (SecretKey) keyStore.getKey(KEY_ALIAS, null);
        } else {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // The key allows only encryption and decryption in GCM without padding, which matches
            // the "AES/GCM/NoPadding" transformation that read and write ask for.
            generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            key = generator.generateKey();
        }
        preferences = context.getSharedPreferences("io.belbevia.viaauth.secure_storage", Context.MODE_PRIVATE);
        // open() must come last: it reads, and may clear, values through the key and the
        // preferences set above.
        open();
    }

    @Override
    String read(String name) {
        String stored = preferences.getString(name, null);
        if (stored == null) {
            return null;
        }
        try {
            // Bytes 0 to 11 are the nonce and the rest is ciphertext plus tag. For example, a
            // 5-byte value with a 16-byte tag decodes to 12 + 5 + 16 = 33 bytes.
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, 12));
            return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    void write(String name, String value) {
        if (value == null) {
            preferences.edit().remove(name).apply();
            return;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No nonce is passed in, so the cipher picks a fresh one on each call, and getIV reads
            // it back to be stored.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] iv = cipher.getIV();
            byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // The nonce goes first so that read can split it off at offset 12.
            byte[] data = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, data, 0, iv.length);
            System.arraycopy(sealed, 0, data, iv.length, sealed.length);
            preferences.edit().putString(name, Base64.encodeToString(data, Base64.NO_WRAP)).apply();
        } catch (GeneralSecurityException e) {
            // Unlike read, a failed encryption is not swallowed; it surfaces as an unchecked
            // exception to the caller of the setter.
            throw new IllegalStateException(e);
        }
    }
}
