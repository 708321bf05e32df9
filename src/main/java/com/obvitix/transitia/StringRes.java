package com.obvitix.transitia;

/**
 * String resource ids under the names the code uses. Each member stands for its R.string entry and is
 * added with that resource by the code that first uses it: public static int name = R.string.resource_name;
 */
public abstract class StringRes {
    public static int CONNECTION_WARNING_BODY = R.string.connection_warning_body;
    public static int CONNECTION_WARNING_ACTION = R.string.connection_warning_action;
    public static int NETWORK_ERROR_MESSAGE = R.string.network_error_message;
    // P12-transit
    public static int GUIDE_ALERT = R.string.GUIDE_ALERT;
    public static int GUIDE_CHANGE_SYSTEM = R.string.GUIDE_CHANGE_SYSTEM;
    public static int GUIDE_DIRECTION = R.string.GUIDE_DIRECTION;
    public static int GUIDE_MENU = R.string.GUIDE_MENU;
    public static int fromtoview_destination_hint = R.string.fromtoview_destination_hint;
    public static int fromtoview_from_hint = R.string.fromtoview_from_hint;
    public static int request_vehicle_cooldown_message = R.string.request_vehicle_cooldown_message;
    public static int request_vehicle_no_node_button = R.string.request_vehicle_no_node_button;
    public static int request_vehicle_no_node_message = R.string.request_vehicle_no_node_message;
    public static int request_vehicle_no_node_title = R.string.request_vehicle_no_node_title;
    // P13-booking
    public static int cancel_ticket_success = R.string.cancel_ticket_success;
    public static int error_email_invalid_format = R.string.error_email_invalid_format;
    public static int error_email_invalid_length = R.string.error_email_invalid_length;
    public static int error_email_not_filled = R.string.error_email_not_filled;
    public static int error_field_required = R.string.error_field_required;
    public static int error_invalid_phone_number = R.string.error_invalid_phone_number;
    public static int success_booking_ticket_cancelled = R.string.success_booking_ticket_cancelled;
}
