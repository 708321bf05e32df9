package com.obvitix.transitia;

/**
 * Layout resource ids under the names the code uses. Each member stands for its R.layout entry and is
 * added with that resource by the code that first uses it: public static int name = R.layout.resource_name;
 */
public abstract class LayoutResources {
    // P05-ads
    public static int dialog_fragment_popup_ads_campaign = R.layout.dialog_fragment_popup_ads_campaign;
    public static int dialogFragmentPopupAdsCampaign = R.layout.dialog_fragment_popup_ads_campaign;
    public static int activity_splash = R.layout.activity_splash;

  // P02-uikit
  public static int dialogRating = R.layout.dialog_rating;
  public static int layout_connection_warning = R.layout.layout_connection_warning;
  public static int view_loading_status = R.layout.view_loading_status;
    // P12-transit (search node list)
    public static int item_favorites_node_name = R.layout.item_favorites_node_name;
    // P03-model (network list rows)
    public static int item_empty_with_loading = R.layout.item_empty_with_loading;
    // P13-booking
    public static int activity_search_ticket = R.layout.activity_search_ticket;
    public static int bottom_sheet_booking_time = R.layout.bottom_sheet_booking_time;
    public static int fragment_booking_history = R.layout.fragment_booking_history;
    public static int fragment_booking_main = R.layout.fragment_booking_main;
    public static int fragment_booking_nav = R.layout.fragment_booking_nav;
    public static int fragment_booking_success = R.layout.fragment_booking_success;
    public static int fragment_search_network_trip = R.layout.fragment_search_network_trip;
    public static int item_booking_network_search_result = R.layout.item_booking_network_search_result;
    public static int item_booking_ticket_search_result = R.layout.item_booking_ticket_search_result;
    public static int item_booking_time = R.layout.item_booking_time;
    public static int item_booking_timetable = R.layout.item_booking_timetable;
    public static int item_button_booking_footer = R.layout.item_button_booking_footer;
    public static int layout_search_ticket_entry = R.layout.layout_search_ticket_entry;
    public static int layout_ticket_list = R.layout.layout_ticket_list;
    public static int popup_booking_countdown = R.layout.popup_booking_countdown;
    public static int viewTicket = R.layout.view_ticket;
}
