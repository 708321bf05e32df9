package com.ironsource.adqualitysdk.sdk.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class DeviceChecker {
    public static final String[] checkedFilePaths = {
            StringFog.decrypt("", ""),
            StringFog.decrypt("", ""),
            StringFog.decrypt("", ""),
            StringFog.decrypt("", ""),
            StringFog.decrypt("", ""),
            StringFog.decrypt("", ""),
            StringFog.decrypt("", ""),
            StringFog.decrypt("", ""),
            StringFog.decrypt("", ""),
            StringFog.decrypt("", "")
    };

    public static final String[] checkedPackageNames = {
            StringFog.decrypt("", ""),
            StringFog.decrypt("", ""),
            StringFog.decrypt("", ""),
            StringFog.decrypt("", ""),
            StringFog.decrypt("", ""),
            StringFog.decrypt("", ""),
            StringFog.decrypt("", ""),
            StringFog.decrypt("", ""),
            StringFog.decrypt("", "")
    };

    public static final String[] buildMarkers = {
            StringFog.decrypt("", ""),
            StringFog.decrypt("", ""),
            StringFog.decrypt("", ""),
            StringFog.decrypt("", ""),
            StringFog.decrypt("", ""),
            StringFog.decrypt("", ""),
            StringFog.decrypt("", ""),
            StringFog.decrypt("", ""),
            StringFog.decrypt("", "")
    };

    public static StateSnapshot collectDeviceFlags(Context context) {
        ArrayList<Integer> violations = new ArrayList<>();

        for (String path : checkedFilePaths) {
            try {
                if (new File(path).exists()) {
                    violations.add(1);
                    break;
                }
            } catch (SecurityException ignored) {}
        }

        PackageManager pm = context.getPackageManager();
        for (String pkg : checkedPackageNames) {
            try {
                pm.getPackageInfo(pkg, 0);
                violations.add(2);
                break;
            } catch (Exception ignored) {}
        }

        String tags = Build.TAGS;
        if (tags != null && tags.contains(StringFog.decrypt("", ""))) {
            violations.add(3);
        }

        try {
            Process p = Runtime.getRuntime().exec(StringFog.decrypt("", ""));
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            boolean found = false;
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.contains(StringFog.decrypt("", "")) &&
                            line.contains(StringFog.decrypt("", ""))) {
                        found = true;
                        break;
                    }
                }
            } finally {
                reader.close();
                p.destroy();
            }
            // the process is only awaited when no matching line was found
            if (found) {
                violations.add(4);
            } else {
                p.waitFor();
            }
        } catch (Throwable ignored) {}

        String[] buildInfo = {
                Build.FINGERPRINT,
                Build.MODEL,
                Build.MANUFACTURER,
                Build.BRAND,
                Build.DEVICE,
                Build.PRODUCT
        };

        outer:
        for (String value : buildInfo) {
            for (String marker : buildMarkers) {
                if (value != null && value.toLowerCase().contains(marker.toLowerCase())) {
                    violations.add(5);
                    break outer;
                }
            }
        }

        String hw = Build.HARDWARE;
        if (hw == null || !hw.toLowerCase().contains(StringFog.decrypt("", "").toLowerCase())) {
            if (hw == null || !hw.toLowerCase().contains(StringFog.decrypt("", "").toLowerCase())) {
                if (hw != null && hw.toLowerCase().contains(StringFog.decrypt("", "").toLowerCase())) {
                    violations.add(6);
                }
            } else {
                violations.add(6);
            }
        } else {
            violations.add(6);
        }

        boolean systemFlagged = false;
        for (Integer code : violations) {
            if (code == 1 || code == 2 || code == 3 || code == 4) {
                systemFlagged = true;
                break;
            }
        }

        boolean buildFlagged = false;
        for (Integer code : violations) {
            if (code == 5 || code == 6) {
                buildFlagged = true;
                break;
            }
        }

        return new StateSnapshot(systemFlagged, buildFlagged, violations);
    }
}
