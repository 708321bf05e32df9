/*
 * Reads the app's label, version name, version code and package name from the PackageManager of
 * the given Context. The lookups catch NameNotFoundException and log it only when
 * DeviceInfoDefaults.logErrors is set, then pass the possibly null result through
 * StringSanitizer.orDefault. Callers therefore receive DeviceInfoDefaults.defaultValue instead of
 * null or an empty string.
 */
package device.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import config.DeviceInfoDefaults;

public class AppInfo {
    private final Context context;

    public AppInfo(Context context) {
        this.context = context;
    }

    public final String getAppName() {
        String name = null;
        PackageManager pm = this.context.getPackageManager();
        ApplicationInfo info = null;
        try {
            // Flags value 0 requests no extra metadata, only the basic ApplicationInfo needed for
            // the label.
            info = pm.getApplicationInfo(this.context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (DeviceInfoDefaults.logErrors) {
                Log.d("EasyDeviceInfo", "Name Not Found Exception", e);
            }
        }
        // When the lookup failed, info stays null and the still-null name goes to orDefault, which
        // returns the default value.
        return StringSanitizer.orDefault(info != null ? (String) pm.getApplicationLabel(info) : name);
    }

    public final String getAppVersionName() {
        String version = null;
        try {
            // versionName may itself be null even for a found package; orDefault turns that into
            // the default value too.
            version = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            if (DeviceInfoDefaults.logErrors) {
                Log.e("EasyDeviceInfo", "Name Not Found Exception", e);
            }
        }
        return StringSanitizer.orDefault(version);
    }

    public final String getAppVersionCode() {
        String version = null;
        try {
            // String.valueOf turns an int such as 42 into "42", so a found package never yields
            // the default here; only a failed lookup does.
            version = String.valueOf(this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            if (DeviceInfoDefaults.logErrors) {
                Log.e("EasyDeviceInfo", "Name Not Found Exception", e);
            }
        }
        return StringSanitizer.orDefault(version);
    }

    public final String getPackageName() {
        // orDefault still guards a null or empty package name by substituting the default value.
        return StringSanitizer.orDefault(this.context.getPackageName());
    }
}
