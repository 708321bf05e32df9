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
  // P06-mapcore
  public static int view_infowindow_booking_node = R.layout.view_infowindow_booking_node;
  public static int view_infowindow_vehicle = R.layout.view_infowindow_vehicle;
}
