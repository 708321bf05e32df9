package com.obvitix.transitia;

/**
 * String resource ids under the names the code uses. Each member stands for its R.string entry and is
 * added with that resource by the code that first uses it: public static int name = R.string.resource_name;
 */
public abstract class StringRes {
    public static int CONNECTION_WARNING_BODY = R.string.connection_warning_body;
    public static int CONNECTION_WARNING_ACTION = R.string.connection_warning_action;
    public static int NETWORK_ERROR_MESSAGE = R.string.network_error_message;
    // P09-alerts
    public static int dismiss = R.string.warning_secondary_action;
    public static int do_not_disturb_description = R.string.warning_do_not_disturb_description;
    public static int do_not_disturb_title = R.string.warning_do_not_disturb_title;
    public static int low_volume_description = R.string.warning_low_volume_description;
    public static int low_volume_title = R.string.warning_low_volume_title;
    public static int notification_channel_off_description = R.string.warning_channel_off_description;
    public static int notification_channel_off_title = R.string.warning_channel_off_title;
    public static int open_settings = R.string.warning_open_settings;
    public static int silence_mode_description = R.string.warning_silence_mode_description;
    public static int silence_mode_title = R.string.warning_silence_mode_title;
}
