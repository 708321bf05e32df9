package com.obvitix.transitia;

/**
 * String resource ids under the names the code uses. Each member stands for its R.string entry and is
 * added with that resource by the code that first uses it: public static int name = R.string.resource_name;
 */
public abstract class StringRes {
    public static int CONNECTION_WARNING_BODY = R.string.connection_warning_body;
    public static int CONNECTION_WARNING_ACTION = R.string.connection_warning_action;
    public static int NETWORK_ERROR_MESSAGE = R.string.network_error_message;
}
