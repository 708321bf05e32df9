package config;

/**
 * Settings of the device-info readers in device.info: the value reported for anything that cannot
 * be read, and whether lookup failures are logged.
 */
public final class DeviceInfoDefaults {
    public static String defaultValue = "unknown";

    public static boolean logErrors = false;
}
