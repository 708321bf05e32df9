/*
 * Gathers layout ids into one abstract holder of public static int fields, grouped under feature
 * headings that have no effect at runtime. Each field is copied from R.layout when the class is
 * first initialized, and reading any one field runs every initializer in the order written. None
 * is final, so any code may reassign a field, later readers see the new value, and no field can
 * serve as a switch case label. Several layouts are held by two fields here or by fields in other
 * holders; such fields start equal but change independently.
 */
package com.obvitix.transitia;

/**
 * Layout resource ids under the names the code uses. Each member stands for its R.layout entry and is
 * added with that resource by the code that first uses it: public static int name = R.layout.resource_name;
 */
public abstract class LayoutResources {
    // ads
    public static int dialog_fragment_popup_ads_campaign = R.layout.dialog_fragment_popup_ads_campaign;
    /**
     * Holds the same R.layout value as dialog_fragment_popup_ads_campaign above under a camelCase
     * name; reassigning one leaves the other unchanged.
     */
    public static int dialogFragmentPopupAdsCampaign = R.layout.dialog_fragment_popup_ads_campaign;
    /**
     * The splash layout sits under the ads heading only by position; no heading groups or limits
     * the fields.
     */
    public static int activity_splash = R.layout.activity_splash;

  // UI kit
  public static int dialogRating = R.layout.dialog_rating;
  /**
   * Related by name to DrawableRes.ICON_WARNING and the StringRes CONNECTION_WARNING_ fields,
   * which live in their own holders.
   */
  public static int layout_connection_warning = R.layout.layout_connection_warning;
  public static int view_loading_status = R.layout.view_loading_status;
    // search node list
    public static int item_favorites_node_name = R.layout.item_favorites_node_name;
    // network list rows
    public static int item_empty_with_loading = R.layout.item_empty_with_loading;
  // map
  public static int view_infowindow_booking_node = R.layout.view_infowindow_booking_node;
  /**
   * The booking node info window just above is also held by LayoutIds.bookingNodeInfoWindowLayout;
   * this vehicle info window has only this field.
   */
  public static int view_infowindow_vehicle = R.layout.view_infowindow_vehicle;
    // map tab, search, routes, directions, hidden routes, system selection
    public static int activity_direction = R.layout.activity_direction;
    /**
     * Field names here mostly copy the resource name, so a field can be found by searching for its
     * layout file name.
     */
    public static int activity_network_map = R.layout.activity_network_map;
    public static int activity_route_map = R.layout.activity_route_map;
    public static int activity_system_qr_code_capture = R.layout.activity_system_qr_code_capture;
    public static int activity_system_search = R.layout.activity_system_search;
    public static int bottom_sheet_system_option = R.layout.bottom_sheet_system_option;
    public static int content_direction_map_result = R.layout.content_direction_map_result;
    public static int content_network_map = R.layout.content_network_map;
    /**
     * directionFromtoLargeTabPhase2 and the two direction item fields use camelCase for snake_case
     * resources; callers write the field name, so renaming one means updating every reader.
     */
    public static int directionFromtoLargeTabPhase2 = R.layout.direction_fromto_large_tab_phase2;
    public static int directionItemFullView = R.layout.direction_item_full_view;
    public static int directionItemShortListElement = R.layout.direction_item_short_list_element;
    public static int fragment_add_system_dialog = R.layout.fragment_add_system_dialog;
    public static int fragment_search_network = R.layout.fragment_search_network;
    /**
     * Also held by LayoutIds.searchNodeLayout; the two fields start equal but are independent
     * variables.
     */
    public static int fragment_search_node = R.layout.fragment_search_node;
    public static int item_hidden_network = R.layout.item_hidden_network;
    public static int item_hidden_network_footer = R.layout.item_hidden_network_footer;
    public static int recycler_view_network_detail = R.layout.recycler_view_network_detail;
    public static int recycler_view_route = R.layout.recycler_view_route;
    public static int recycler_view_system_adder = R.layout.recycler_view_system_adder;
    public static int recycler_view_system_selector = R.layout.recycler_view_system_selector;
    public static int view_map_interaction = R.layout.view_map_interaction;
    /**
     * Same initial value as LayoutResourceIds.view_place_bottom_sheet.
     */
    public static int view_place_bottom_sheet = R.layout.view_place_bottom_sheet;
    public static int view_set_direction_fragment = R.layout.view_set_direction_fragment;
    /**
     * viewSetNetworkMapFragment in the transit group holds this same resource.
     */
    public static int view_set_network_map_fragment = R.layout.view_set_network_map_fragment;
    public static int view_set_route_map_fragment = R.layout.view_set_route_map_fragment;
    /**
     * viewSubsystemsShortcut in the transit group holds this same resource.
     */
    public static int view_subsystems_shortcut = R.layout.view_subsystems_shortcut;
    /**
     * viewTitledNodeMarker is the only camelCase field in this run of map entries besides the
     * three direction ones.
     */
    public static int viewTitledNodeMarker = R.layout.view_titled_node_marker;
    // transit
    public static int fragmentNetworkMap = R.layout.fragment_network_map;
    public static int fragment_system_search = R.layout.fragment_system_search;
    /**
     * lanneRixList reads R.layout.hidden_network_list_activity; its name shares nothing with the
     * resource, so search by resource name to find it. The hidden network row layouts are
     * item_hidden_network and its footer above.
     */
    public static int lanneRixList = R.layout.hidden_network_list_activity;
    /**
     * Duplicates view_set_network_map_fragment in the map group; both fields read the same
     * R.layout entry.
     */
    public static int viewSetNetworkMapFragment = R.layout.view_set_network_map_fragment;
    public static int viewSubsystemsShortcut = R.layout.view_subsystems_shortcut;
    // booking
    public static int activity_search_ticket = R.layout.activity_search_ticket;
    /**
     * bottom_sheet_booking_time and item_booking_time below are separate layouts; each field reads
     * its own R.layout entry.
     */
    public static int bottom_sheet_booking_time = R.layout.bottom_sheet_booking_time;
    /**
     * ResourceLayouts.fragment_booking_history holds the same value.
     */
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
    /**
     * Reads R.layout.view_ticket, which LayoutIds also holds as view_ticket.
     */
    public static int viewTicket = R.layout.view_ticket;
    /**
     * From here to fragment_add_email the entries sit under the booking heading, though by name
     * they are login, password, email and profile layouts; the heading has no effect.
     */
    public static int activity_login_register = R.layout.activity_login_register;
    public static int cardview_zalnolix_status = R.layout.cardview_zalnolix_status;
    public static int change_password_fragment = R.layout.change_password_fragment;
    public static int content_wall_default = R.layout.content_wall_default;
    public static int dialogZalnoLixNewPlan = R.layout.dialog_zalno_lix_new_plan;
    public static int fragment_change_email = R.layout.fragment_change_email;
    public static int fragment_change_password_result = R.layout.fragment_change_password_result;
    public static int fragment_login = R.layout.fragment_login;
    public static int fragment_user_member = R.layout.fragment_user_member;
    public static int fragment_user_profile = R.layout.fragment_user_profile;
    public static int fragment_verify_change_email = R.layout.fragment_verify_change_email;
    public static int item_zalnolix_benefit = R.layout.item_zalnolix_benefit;
    public static int item_zalnolix_preview_feature = R.layout.item_zalnolix_preview_feature;
    public static int item_zalnolix_skudetails = R.layout.item_zalnolix_skudetails;
    public static int layout_zalnolix_preview_feature = R.layout.layout_zalnolix_preview_feature;
    public static int pref_category_zalnolix = R.layout.pref_category_zalnolix;
    public static int register_fragment = R.layout.register_fragment;
    /**
     * u1 reads R.layout.fragment_zalnolix_purchase, the same value held by
     * fragment_zalnolix_purchase at the end of this class.
     */
    public static int u1 = R.layout.fragment_zalnolix_purchase;
    /**
     * v1 reads R.layout.fragment_zalnolix_status, which no other field in this class holds.
     */
    public static int v1 = R.layout.fragment_zalnolix_status;
    public static int viewUserZalnolixStatus = R.layout.view_user_zalnolix_status;
    public static int view_login_status = R.layout.view_login_status;
    public static int view_menu_various_status = R.layout.view_menu_various_status;
    public static int view_restore_terms_unsub = R.layout.view_restore_terms_unsub;
    /**
     * w1 reads R.layout.fragment_zalnolix_switch_level, which no other field in this class holds.
     */
    public static int w1 = R.layout.fragment_zalnolix_switch_level;
    public static int wall_belbevia_fan_thank_you = R.layout.wall_belbevia_fan_thank_you;
    public static int wall_verification_email = R.layout.wall_verification_email;
    public static int fragment_add_email = R.layout.fragment_add_email;
    // alerts
    public static int fragment_alert_map_preview = R.layout.fragment_alert_map_preview;
    public static int fragment_via_alert_station_selected = R.layout.fragment_via_alert_station_selected;
    public static int fragment_via_alert_tutorial_main = R.layout.fragment_via_alert_tutorial_main;
    public static int fragment_via_alert_tutorial_station = R.layout.fragment_via_alert_tutorial_station;
    public static int fragment_via_alert_tutorial_vehicle = R.layout.fragment_via_alert_tutorial_vehicle;
    public static int fragment_via_alert_vehicle_selected = R.layout.fragment_via_alert_vehicle_selected;
    public static int item_via_alert_list_vehicle = R.layout.item_via_alert_list_vehicle;
    /**
     * viewBrisaNoBottomHeader and viewTitleWithNumber below repeat same-named LayoutIds fields
     * with the same initial values.
     */
    public static int viewBrisaNoBottomHeader = R.layout.view_brisa_no_bottom_header;
    public static int viewTitleWithNumber = R.layout.view_title_with_number;
    public static int viewVehicleNotFound = R.layout.view_vehicle_not_found;
    /**
     * Favorites layouts follow under the alerts heading, then announcement, feedback, help center,
     * onboarding, settings, survey and tutorial layouts by name.
     */
    public static int activity_favorites = R.layout.activity_favorites;
    public static int fragmentFavoritesMap = R.layout.fragment_favorites_map;
    public static int fragmentFavoritesSearch = R.layout.fragment_favorites_search;
    public static int item_favorites_footer = R.layout.item_favorites_footer;
    public static int item_favorites_header_group = R.layout.item_favorites_header_group;
    public static int wall_set_node_favorite = R.layout.wall_set_node_favorite;
    public static int activity_announcement_list = R.layout.activity_announcement_list;
    public static int activity_announcement_new = R.layout.activity_announcement_new;
    /**
     * Same resource as LayoutIds.FEEDBACK_FORM_LAYOUT.
     */
    public static int activity_feedback_form = R.layout.activity_feedback_form;
    public static int activity_feedback_menu = R.layout.activity_feedback_menu;
    public static int activity_help_center = R.layout.activity_help_center;
    public static int activity_onboarding = R.layout.activity_onboarding;
    public static int activity_permission = R.layout.activity_permission;
    public static int activity_preview_image = R.layout.activity_preview_image;
    /**
     * Same resource as LayoutIds.activitySettings.
     */
    public static int activity_settings = R.layout.activity_settings;
    public static int activity_simple_web_view = R.layout.activity_simple_web_view;
    public static int activity_survey = R.layout.activity_survey;
    public static int activity_tutorial_welcome = R.layout.activity_tutorial_welcome;
    public static int creditGpsSettingElement = R.layout.credit_gps_setting_element;
    /**
     * The first and fourth onboarding pages use camelCase here, while the second and third also
     * appear in LayoutIds as fragmentSecondOnboarding and fragmentThirdOnboarding.
     */
    public static int fragmentFirstOnboarding = R.layout.fragment_first_onboarding;
    public static int fragmentFourthOnboarding = R.layout.fragment_fourth_onboarding;
    public static int fragmentHelpCenterContent = R.layout.fragment_help_center_content;
    public static int fragment_app_language_settings = R.layout.fragment_app_language_settings;
    public static int fragment_help_center_feedback = R.layout.fragment_help_center_feedback;
    public static int fragment_help_center_main = R.layout.fragment_help_center_main;
    public static int fragment_help_center_search = R.layout.fragment_help_center_search;
    public static int fragment_help_center_sub = R.layout.fragment_help_center_sub;
    /**
     * Same resource as LayoutIds.fragmentSecondOnboarding, under the snake_case name.
     */
    public static int fragment_second_onboarding = R.layout.fragment_second_onboarding;
    public static int fragment_survey_main = R.layout.fragment_survey_main;
    public static int fragment_survey_success = R.layout.fragment_survey_success;
    public static int fragment_tutorial_welcome = R.layout.fragment_tutorial_welcome;
    public static int item_feedback_menu_fan = R.layout.item_feedback_menu_fan;
    public static int item_feedback_menu_general = R.layout.item_feedback_menu_general;
    public static int item_help_center_footer = R.layout.item_help_center_footer;
    public static int item_help_center_group = R.layout.item_help_center_group;
    public static int item_help_center_main = R.layout.item_help_center_main;
    public static int item_help_center_subgroup = R.layout.item_help_center_subgroup;
    /**
     * pref_language is a separate layout from fragment_app_language_settings above; each field
     * reads its own entry.
     */
    public static int pref_language = R.layout.pref_language;
    // app base
    public static int dialogFragmentNewFeature = R.layout.dialog_fragment_new_feature;
    /**
     * Below, x1 reads R.layout.header_feedback_menu_fan, and the last field repeats u1's value
     * under the resource's own name.
     */
    public static int activity_deep_link_handler = R.layout.activity_deep_link_handler;
    // the main screen
    public static int activity_main = R.layout.activity_main;
    // engagement
    public static int x1 = R.layout.header_feedback_menu_fan;
    // billing
    public static int fragment_zalnolix_purchase = R.layout.fragment_zalnolix_purchase;
}
