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
    // P09-alerts
    public static int fragment_alert_map_preview = R.layout.fragment_alert_map_preview;
    public static int fragment_via_alert_station_selected = R.layout.fragment_via_alert_station_selected;
    public static int fragment_via_alert_tutorial_main = R.layout.fragment_via_alert_tutorial_main;
    public static int fragment_via_alert_tutorial_station = R.layout.fragment_via_alert_tutorial_station;
    public static int fragment_via_alert_tutorial_vehicle = R.layout.fragment_via_alert_tutorial_vehicle;
    public static int fragment_via_alert_vehicle_selected = R.layout.fragment_via_alert_vehicle_selected;
    public static int item_via_alert_list_vehicle = R.layout.item_via_alert_list_vehicle;
    public static int viewBrisaNoBottomHeader = R.layout.view_brisa_no_bottom_header;
    public static int viewTitleWithNumber = R.layout.view_title_with_number;
    public static int viewVehicleNotFound = R.layout.view_vehicle_not_found;
}
