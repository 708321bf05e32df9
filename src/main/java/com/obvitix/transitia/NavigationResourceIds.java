package com.obvitix.transitia;

/**
 * Navigation graph resource ids under the names the code uses. Each member stands for its R.navigation entry:
 * public static int name = R.navigation.resource_name;
 */
public abstract class NavigationResourceIds {
    public static int bookingNavigation = R.navigation.booking_navigation;
}
