package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Arrays;

public final class UncompressedPoint {

    private static final int EXPECTED_LENGTH = 65;
    private static final byte UNCOMPRESSED_POINT_MARKER = 4;
    private static final String HEX_PREFIX = StringFog.decrypt("", "");
    private static final String HEX_ALT_PREFIX = StringFog.decrypt("", "");

    public final byte[] bytes;

    public UncompressedPoint(byte[] data) {
        if (data.length != EXPECTED_LENGTH) {
            throw new IllegalArgumentException(StringFog.decrypt(
                "",
                "") + data.length);
        }
        if (data[0] != UNCOMPRESSED_POINT_MARKER) {
            throw new IllegalArgumentException(StringFog.decrypt(
                "",
                ""));
        }
        bytes = Arrays.copyOf(data, data.length);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UncompressedPoint)) return false;
        UncompressedPoint that = (UncompressedPoint) o;
        return Arrays.equals(bytes, that.bytes);
    }

    @Override
    public int hashCode() {
        return 31 + Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return StringFog.decrypt("", "") +
            "1" + StringFog.decrypt(
            "",
            "") + Arrays.toString(bytes) + "}";
    }

    public byte[] getBytes() {
        return Arrays.copyOf(bytes, bytes.length);
    }

    public static UncompressedPoint fromHex(String hex) {
        if (hex.startsWith(HEX_PREFIX) || hex.startsWith(HEX_ALT_PREFIX)) {
            hex = hex.substring(2);
        }
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException(StringFog.decrypt(
                "",
                ""));
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new UncompressedPoint(result);
    }
}
