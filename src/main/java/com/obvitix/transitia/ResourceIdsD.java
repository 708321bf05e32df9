/*
 * Holds resource ids as public static ints: eight are set from literal numbers, and five
 * navigation graphs are taken from R.navigation. The fields are not final, so any code can
 * reassign them at runtime.
 */
package com.obvitix.transitia;

public abstract class ResourceIdsD {
    public static int resourceIda = 2131820544;
    public static int resourceIdb = 2131820545;
    public static int resourceIdc = 2131820547;
    public static int resourceIdd = 2131820548;
    public static int resourceIde = 2131820549;
    public static int resourceIdf = 2131820551;
    public static int resourceIdg = 2131820552;
    public static int resourceIdh = 2131820553;
    public static int changeEmailNavigation = R.navigation.change_email_nav_graph;
    public static int nav_graph_login_register = R.navigation.nav_graph_login_register;
    public static int helpCenterNavGraph = R.navigation.help_center_nav_graph;
    public static int onboardingNavGraph = R.navigation.onboarding_nav_graph;
    public static int surveyNavGraph = R.navigation.survey_nav_graph;
}
