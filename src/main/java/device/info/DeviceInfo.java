/*
 * Reports the device brand, device name, model and OS release from android.os.Build fields. Brand
 * and model have spaces replaced with underscores, and every getter swaps a null or empty value
 * for the configured default through StringSanitizer.
 */
package device.info;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceInfo {
    private final Context context;
    private final TelephonyManager telephonyManager;

    public DeviceInfo(Context context) {
        this.context = context;
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public final String getBrand() {
        // Replacement runs before orDefault, so "Acme Phone" becomes "Acme_Phone" and a null brand
        // passes through unchanged and then becomes the default.
        return StringSanitizer.orDefault(StringSanitizer.replaceSpacesWithUnderscores(Build.BRAND));
    }

    public final String getDeviceName() {
        return StringSanitizer.orDefault(Build.DEVICE);
    }

    public final String getModel() {
        return StringSanitizer.orDefault(StringSanitizer.replaceSpacesWithUnderscores(Build.MODEL));
    }

    public final String getOsVersion() {
        return StringSanitizer.orDefault(Build.VERSION.RELEASE);
    }
}
