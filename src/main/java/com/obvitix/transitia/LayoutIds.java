package com.obvitix.transitia;

/**
 * Layout resource ids under the names the code uses. Each member stands for its R.layout entry and is
 * added with that resource by the code that first uses it: public static int name = R.layout.resource_name;
 */
public abstract class LayoutIds {
    public static int view_fromto_large_tab = R.layout.view_fromto_large_tab;

  // UI kit
  public static int view_app_hint_bubble = R.layout.view_app_hint_bubble;
  public static int view_country_dropdown_selection = R.layout.view_country_dropdown_selection;
    // transit
    public static int searchNodeLayout = R.layout.fragment_search_node;
  public static int viewCountryDropdownSelection = R.layout.view_country_dropdown_selection;
  // map
  public static int bookingNodeInfoWindowLayout = R.layout.view_infowindow_booking_node;
    // booking
    public static int view_history_ticket = R.layout.view_history_ticket;
    public static int view_ticket = R.layout.view_ticket;
    public static int historyTicketView = R.layout.view_history_ticket;
    // alerts
    public static int via_alert_list_fragment = R.layout.via_alert_list_fragment;
    public static int viewBrisaNoBottomHeader = R.layout.view_brisa_no_bottom_header;
    public static int viewTitleWithNumber = R.layout.view_title_with_number;
    public static int FEEDBACK_FORM_LAYOUT = R.layout.activity_feedback_form;
    public static int activitySettings = R.layout.activity_settings;
    public static int fragmentSecondOnboarding = R.layout.fragment_second_onboarding;
    public static int fragmentThirdOnboarding = R.layout.fragment_third_onboarding;
    public static int view_fromto_date_large_tab = R.layout.view_fromto_date_large_tab;
    public static int route_header = R.layout.route_header;
    public static int route_item = R.layout.route_item;
}
