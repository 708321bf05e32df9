/*
 * Gathers facts about the device and the app into a map for auth requests. DeviceInfo supplies
 * brand, model, name and OS version. The app name, package, version and build come either from
 * AppInfo or from the constructor arguments. getMap(Location) adds latitude and longitude to the
 * fixed fields that the private getMap() builds. The device ID is cached in a static field shared
 * by every instance. It is read from SharedPreferences on first use, or created and stored there
 * if absent.
 */
package io.belbevia.viaauth.model.object;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.UUID;

import device.info.AppInfo;
import device.info.DeviceInfo;

public class ClientDevice {

    /**
     * Builds the fields that do not depend on location; only getMap(Location) calls it. Reading
     * device_unique_id goes through getDeviceId, so the first call may read preferences or create
     * the stored ID.
     */
    @NonNull
    private HashMap<String, Object> getMap() {
        HashMap<String, Object> map = new HashMap<>();

        map.put("hardware_brand", getDeviceBrand());

        map.put("hardware_model", getDeviceModel());

        map.put("device_name", getDeviceName());

        map.put("operating_system", getDeviceOs());

        map.put("operating_system_ver", getDeviceOsVer());

        map.put("device_unique_id", getDeviceId());

        // The software_name key receives the package (bundle) ID from getSoftwareBundleId, not the
        // softwareName field.
        map.put("software_name", getSoftwareBundleId());

        // Holds version and build together, e.g. "1.2 (Build: 34)", or just "1.2" when no build is
        // set.
        map.put("software_ver", getSoftwareVersionBuild());

        return map;
    }

    private AppInfo appMod;

    private Context mContext;
    private DeviceInfo deviceMod;
    private String softwareBundleId;
    private String softwareName;
    private String softwareVersion;
    private String softwareBuild;
    /**
     * Serves both as the name of the preferences file and as the key inside it.
     */
    private static final String PREF_UNIQUE_ID = "AuthService";

    public String getDeviceBrand() {
        return deviceMod.getBrand();
    }

    /**
     * The lock is on the class because uniqueID is static and shared across instances. The first
     * call loads the stored ID or, if none exists, stores a new random UUID. Every later call
     * returns the cached value without reading preferences, so the ID stays the same for the life
     * of the process.
     */
    public String getDeviceId() {
        synchronized (ClientDevice.class) {
        if (uniqueID == null) {
            SharedPreferences sharedPrefs = mContext.getSharedPreferences(
                    PREF_UNIQUE_ID, Context.MODE_PRIVATE);

            uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null);
            if (uniqueID == null) {
                uniqueID = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(PREF_UNIQUE_ID, uniqueID);
                // apply() writes in the background, but uniqueID is already set, so callers see
                // the value at once.
                editor.apply();
            }
        }
        return uniqueID;
        }
    }

    /**
     * Set once by getDeviceId and guarded there by the ClientDevice.class lock.
     */
    private static String uniqueID;

    public String getDeviceModel() {
        return deviceMod.getModel();
    }

    public String getDeviceName() {
        return deviceMod.getDeviceName();
    }

    public String getDeviceOs() {
        return "Android";
    }

    public String getDeviceOsVer() {
        return deviceMod.getOsVersion();
    }

    public String getSoftwareBuild() {
        return softwareBuild;
    }

    public String getSoftwareBundleId() {
        return softwareBundleId;
    }

    public String getSoftwareName() {
        return softwareName;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    /**
     * Takes every software field from AppInfo, including the build code.
     */
    public ClientDevice(Context mContext) {
        this.mContext = mContext;
        appMod = new AppInfo(mContext);
        softwareName = appMod.getAppName();
        softwareBundleId = appMod.getPackageName();
        softwareVersion = appMod.getAppVersionName();
        softwareBuild = appMod.getAppVersionCode();
        deviceMod = new DeviceInfo(mContext);
    }

    /**
     * Leaves softwareBuild null, so getSoftwareVersionBuild returns only the version.
     */
    public ClientDevice(Context mContext, String softwareName, String softwareBundleId, String softwareVersion) {
        this.mContext = mContext;
        this.softwareName = softwareName;
        this.softwareBundleId = softwareBundleId;
        this.softwareVersion = softwareVersion;
        deviceMod = new DeviceInfo(mContext);
        appMod = new AppInfo(mContext);
    }

    public ClientDevice(Context context, String softwareName, String softwareBundleId, String softwareVersion, String softwareBuild) {
        this.mContext = context;
        this.softwareName = softwareName;
        this.softwareBundleId = softwareBundleId;
        this.softwareVersion = softwareVersion;
        this.softwareBuild = softwareBuild;
        deviceMod = new DeviceInfo(context);
        appMod = new AppInfo(context);
    }

    /**
     * The lat and lon keys are always present and map to null when no location is given. putAll
     * then adds the eight fixed fields, whose keys do not overlap with these two.
     */
    @NonNull
    public HashMap<String, Object> getMap(@Nullable Location location) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("lat", location != null ? location.getLatitude() : null);

        map.put("lon", location != null ? location.getLongitude() : null);

        map.putAll(getMap());

        return map;
    }

    /**
     * With version "2.1" and build "45" this returns "2.1 (Build: 45)"; with a null build it
     * returns "2.1". A null version with build "45" gives "null (Build: 45)".
     */
    public String getSoftwareVersionBuild() {
        String build = getSoftwareBuild();
        return build == null ? getSoftwareVersion() : String.format("%s (Build: %s)", getSoftwareVersion(), build);
    }
}
