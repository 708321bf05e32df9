package com.obvitix.transitia;

/**
 * Layout resource ids under the names the code uses. Each member stands for its R.layout entry and is
 * added with that resource by the code that first uses it: public static int name = R.layout.resource_name;
 */
public abstract class ResourceLayouts {
    // booking
    public static int fragment_booking_history = R.layout.fragment_booking_history;
    // alerts
    public static int activityBrisaNoSelected = R.layout.activity_via_alert_selected;
}
