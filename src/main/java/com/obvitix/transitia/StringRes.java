/*
 * Collects string resource ids as public static int fields, each copied from R.string when the
 * class is first initialized, in groups whose headings have no runtime effect. None is final, so
 * any code may reassign a field, every later reader sees the new value, and no field can be a
 * switch case label. Most field names equal their resource names; the three upper-case constants
 * at the top and the alerts group are the exceptions, and several near-identical names point at
 * different resources.
 */
package com.obvitix.transitia;

/**
 * String resource ids under the names the code uses. Each member stands for its R.string entry and is
 * added with that resource by the code that first uses it: public static int name = R.string.resource_name;
 */
public abstract class StringRes {
    /**
     * CONNECTION_WARNING_BODY reads R.string.connection_warning_body: the upper-case field maps to
     * a lower-case resource, as do the next two.
     */
    public static int CONNECTION_WARNING_BODY = R.string.connection_warning_body;
    public static int CONNECTION_WARNING_ACTION = R.string.connection_warning_action;
    public static int NETWORK_ERROR_MESSAGE = R.string.network_error_message;
    // transit
    public static int GUIDE_ALERT = R.string.GUIDE_ALERT;
    /**
     * The GUIDE_ fields keep the resource's own upper-case names, so field and resource match
     * here.
     */
    public static int GUIDE_CHANGE_SYSTEM = R.string.GUIDE_CHANGE_SYSTEM;
    public static int GUIDE_DIRECTION = R.string.GUIDE_DIRECTION;
    public static int GUIDE_MENU = R.string.GUIDE_MENU;
    public static int fromtoview_destination_hint = R.string.fromtoview_destination_hint;
    public static int fromtoview_from_hint = R.string.fromtoview_from_hint;
    /**
     * The four request_vehicle_ fields are one cooldown message plus a title, message and button
     * for the no-node case, each its own entry.
     */
    public static int request_vehicle_cooldown_message = R.string.request_vehicle_cooldown_message;
    public static int request_vehicle_no_node_button = R.string.request_vehicle_no_node_button;
    public static int request_vehicle_no_node_message = R.string.request_vehicle_no_node_message;
    public static int request_vehicle_no_node_title = R.string.request_vehicle_no_node_title;
    // booking
    public static int cancel_ticket_success = R.string.cancel_ticket_success;
    /**
     * error_email_invalid_format, emailInvalidFormat and email_invalid_format below are three
     * distinct R.string entries, not aliases, so editing one text leaves the others as they are;
     * the same holds for the length and not-filled variants.
     */
    public static int error_email_invalid_format = R.string.error_email_invalid_format;
    public static int error_email_invalid_length = R.string.error_email_invalid_length;
    public static int error_email_not_filled = R.string.error_email_not_filled;
    public static int error_field_required = R.string.error_field_required;
    public static int error_invalid_phone_number = R.string.error_invalid_phone_number;
    public static int success_booking_ticket_cancelled = R.string.success_booking_ticket_cancelled;
    public static int birthDateInvalid = R.string.birthDateInvalid;
    public static int change_password_email_sent = R.string.change_password_email_sent;
    /**
     * change_password_failed and change_password_failure are two resources with near-identical
     * names; choosing the wrong field shows the other text.
     */
    public static int change_password_failed = R.string.change_password_failed;
    public static int change_password_failure = R.string.change_password_failure;
    public static int change_password_success = R.string.change_password_success;
    public static int change_password_wait = R.string.change_password_wait;
    public static int emailAlreadyUsed = R.string.emailAlreadyUsed;
    public static int emailInvalidFormat = R.string.emailInvalidFormat;
    public static int emailInvalidLength = R.string.emailInvalidLength;
    public static int emailNotFilled = R.string.emailNotFilled;
    public static int email_invalid_format = R.string.email_invalid_format;
    public static int email_invalid_length = R.string.email_invalid_length;
    public static int email_not_filled = R.string.email_not_filled;
    /**
     * error_username_format and error_username_length are separate from userNameInvalid and
     * userNameInvalidLength further down; each reads its own entry.
     */
    public static int error_username_format = R.string.error_username_format;
    public static int error_username_length = R.string.error_username_length;
    public static int fan_welcome_banner = R.string.fan_welcome_banner;
    public static int link_fan_account_failed = R.string.link_fan_account_failed;
    public static int link_fan_wall_button = R.string.link_fan_wall_button;
    public static int link_fan_wall_description = R.string.link_fan_wall_description;
    /**
     * link_fan_wall_ titles come in plain, alert and hidden routes forms, while the description
     * has only plain and hidden routes forms.
     */
    public static int link_fan_wall_description_hidden_routes = R.string.link_fan_wall_description_hidden_routes;
    public static int link_fan_wall_title = R.string.link_fan_wall_title;
    public static int link_fan_wall_title_alert = R.string.link_fan_wall_title_alert;
    public static int link_fan_wall_title_hidden_routes = R.string.link_fan_wall_title_hidden_routes;
    public static int link_third_party_failed = R.string.link_third_party_failed;
    public static int link_third_party_success = R.string.link_third_party_success;
    public static int link_third_party_uid_exists = R.string.link_third_party_uid_exists;
    public static int passwordInvalidFormat = R.string.passwordInvalidFormat;
    public static int passwordNotFilled = R.string.passwordNotFilled;
    public static int passwordTooLong = R.string.passwordTooLong;
    public static int passwordTooShort = R.string.passwordTooShort;
    public static int profile_completed_success = R.string.profile_completed_success;
    /**
     * profile_completion_ has four levels, full, high, medium and low, each its own resource; the
     * fields are ordered alphabetically, not by level.
     */
    public static int profile_completion_full = R.string.profile_completion_full;
    public static int profile_completion_high = R.string.profile_completion_high;
    public static int profile_completion_low = R.string.profile_completion_low;
    public static int profile_completion_medium = R.string.profile_completion_medium;
    public static int profile_updated_success = R.string.profile_updated_success;
    public static int userNameInvalid = R.string.userNameInvalid;
    public static int userNameInvalidLength = R.string.userNameInvalidLength;
    public static int vehicle_extra_disabled = R.string.vehicle_extra_disabled;
    public static int vehicle_extra_enabled = R.string.vehicle_extra_enabled;
    public static int verification_email_sent = R.string.verification_email_sent;
    /**
     * Each via_fan_dialog_activate_ field has a _for_alert twin, across title, description,
     * positive and negative button, while the dismiss dialog has only a title, description and
     * positive button.
     */
    public static int via_fan_dialog_activate_des = R.string.via_fan_dialog_activate_des;
    public static int via_fan_dialog_activate_des_for_alert = R.string.via_fan_dialog_activate_des_for_alert;
    public static int via_fan_dialog_activate_negative_btn = R.string.via_fan_dialog_activate_negative_btn;
    public static int via_fan_dialog_activate_negative_btn_for_alert = R.string.via_fan_dialog_activate_negative_btn_for_alert;
    public static int via_fan_dialog_activate_positive_btn = R.string.via_fan_dialog_activate_positive_btn;
    public static int via_fan_dialog_activate_positive_btn_for_alert = R.string.via_fan_dialog_activate_positive_btn_for_alert;
    public static int via_fan_dialog_activate_title = R.string.via_fan_dialog_activate_title;
    public static int via_fan_dialog_activate_title_for_alert = R.string.via_fan_dialog_activate_title_for_alert;
    public static int via_fan_dialog_dismiss_des = R.string.via_fan_dialog_dismiss_des;
    public static int via_fan_dialog_dismiss_positive_btn = R.string.via_fan_dialog_dismiss_positive_btn;
    public static int via_fan_dialog_dismiss_title = R.string.via_fan_dialog_dismiss_title;
    // alerts
    public static int dismiss = R.string.warning_secondary_action;
    /**
     * From dismiss above on, field names drop the warning_ prefix of their resources, so dismiss
     * reads warning_secondary_action and open_settings reads warning_open_settings; search by the
     * prefixed name to find the text.
     */
    public static int do_not_disturb_description = R.string.warning_do_not_disturb_description;
    public static int do_not_disturb_title = R.string.warning_do_not_disturb_title;
    public static int low_volume_description = R.string.warning_low_volume_description;
    public static int low_volume_title = R.string.warning_low_volume_title;
    /**
     * notification_channel_off_ fields read warning_channel_off_ resources; the notification_ part
     * exists only in the field names.
     */
    public static int notification_channel_off_description = R.string.warning_channel_off_description;
    public static int notification_channel_off_title = R.string.warning_channel_off_title;
    public static int open_settings = R.string.warning_open_settings;
    public static int silence_mode_description = R.string.warning_silence_mode_description;
    /**
     * Do not disturb, low volume, channel off and silence mode each have a title and a
     * description; dismiss and open_settings are the only alerts fields without such a pair.
     */
    public static int silence_mode_title = R.string.warning_silence_mode_title;
}
