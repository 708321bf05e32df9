package com.ironsource.adqualitysdk.sdk.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public abstract class StringUtils {
    public static String digestHex(String value) {
        if (value == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(StringFog.decrypt("", ""));
            byte[] sample = digest.digest(value.getBytes(StringFog.decrypt("", "")));
            StringBuilder builder = new StringBuilder(sample.length * 2);
            for (byte item : sample) {
                builder.append(String.format(StringFog.decrypt("", ""), Integer.valueOf(item & 255)));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException err) {
            throw new RuntimeException(StringFog.decrypt("", ""), err);
        } catch (UnsupportedEncodingException err) {
            throw new RuntimeException(err);
        }
    }

    public static ArrayList findMatches(String input, String searchStringPattern, boolean stopAtFirstIteration) {
        ArrayList<String> matches = new ArrayList<String>();
        Pattern pattern = Pattern.compile(searchStringPattern);
        Matcher matcher = pattern.matcher(input);
        while (matcher.find()) {
            if (matcher.groupCount() == 0) {
                matches.add(matcher.group());
                if (stopAtFirstIteration) {
                    break;
                }
            } else {
                for (int i = 1; i <= matcher.groupCount(); i++) {
                    matches.add(matcher.group(i));
                    if (stopAtFirstIteration) {
                        return matches;
                    }
                }
            }
        }
        return matches;
    }

    public static int compareVersions(String aVersion, String bVersion) {
        String[] aNormalized = aVersion.replaceAll(StringFog.decrypt("", ""), "")
                .split(StringFog.decrypt("", ""));
        String[] bNormalized = bVersion.replaceAll(StringFog.decrypt("", ""), "")
                .split(StringFog.decrypt("", ""));
        int index = 0;
        while (index < aNormalized.length && index < bNormalized.length
                && aNormalized[index].equals(bNormalized[index])) {
            index++;
        }
        if (index < aNormalized.length && index < bNormalized.length) {
            return Integer.signum(Integer.valueOf(aNormalized[index]).compareTo(Integer.valueOf(bNormalized[index])));
        }
        return Integer.signum(aNormalized.length - bNormalized.length);
    }

    public static boolean isGzipValid(String value) {
        Handler handler = EventBus.handler;
        // Decoding is never done on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return false;
        }
        try {
            new GZIPInputStream(new ByteArrayInputStream(Base64.decode(value, 0))).close();
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isWithinLength(String value, int maxLength) {
        return !TextUtils.isEmpty(value) && value.length() >= 1 && value.length() <= maxLength;
    }

    public static String firstMatch(String haystack, String needle, boolean exactMatch) {
        if (exactMatch && !TextUtils.isEmpty(needle)) {
            if (!needle.startsWith(StringFog.decrypt("", ""))) {
                needle = ErrorMessageFormatter.concat("", "", new StringBuilder(), needle);
            }
            if (!needle.endsWith(StringFog.decrypt("", ""))) {
                needle = MessageFormatter.concat("", "", new StringBuilder().append(needle));
            }
        }
        ArrayList matches = findMatches(haystack, needle, true);
        if (matches.size() > 0) {
            return (String) matches.get(0);
        }
        return null;
    }

    public static String gunzipBase64(String compressed) {
        if (compressed == null) {
            return null;
        }
        Handler handler = EventBus.handler;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        if (!isGzipValid(compressed)) {
            return null;
        }
        try {
            byte[] compressedBytes = android.util.Base64.decode(compressed, 0);
            ByteArrayInputStream bis = new ByteArrayInputStream(compressedBytes);
            GZIPInputStream gis = new GZIPInputStream(bis);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int read;
            while ((read = gis.read(chunk)) != -1) {
                bos.write(chunk, 0, read);
            }
            gis.close();
            bis.close();
            return new String(bos.toByteArray(), StringFog.decrypt("", ""));
        } catch (Throwable t) {
            return null;
        }
    }
}
