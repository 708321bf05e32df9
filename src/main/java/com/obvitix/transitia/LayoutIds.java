package com.obvitix.transitia;

/**
 * Layout resource ids under the names the code uses. Each member stands for its R.layout entry and is
 * added with that resource by the code that first uses it: public static int name = R.layout.resource_name;
 */
public abstract class LayoutIds {
    public static int view_fromto_large_tab = R.layout.view_fromto_large_tab;

  // P02-uikit
  public static int view_app_hint_bubble = R.layout.view_app_hint_bubble;
  public static int view_country_dropdown_selection = R.layout.view_country_dropdown_selection;
  public static int viewCountryDropdownSelection = R.layout.view_country_dropdown_selection;
  // P06-mapcore
  public static int bookingNodeInfoWindowLayout = R.layout.view_infowindow_booking_node;
}
