package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.concurrent.ConcurrentHashMap;

public final class PublicKeyHolder {

    public final ConcurrentHashMap keys = new ConcurrentHashMap();

    public byte[] getKeyBytes() {
        int keyId = 1;

        UncompressedPoint uncompressedPoint = (UncompressedPoint)
            keys.get(keyId);
        if (uncompressedPoint == null) {
            throw new IllegalArgumentException(StringFog.decrypt(
                "", "") + keyId);
        }
        byte[] bytes = uncompressedPoint.getBytes();

        byte[] newBytes = new byte[bytes.length];
        System.arraycopy(bytes, 0, newBytes, 0, bytes.length);
        return newBytes;
    }
}
