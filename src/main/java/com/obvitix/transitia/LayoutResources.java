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
    public static int activity_announcement_list = R.layout.activity_announcement_list;
    public static int activity_announcement_new = R.layout.activity_announcement_new;
    public static int activity_feedback_form = R.layout.activity_feedback_form;
    public static int activity_feedback_menu = R.layout.activity_feedback_menu;
    public static int activity_help_center = R.layout.activity_help_center;
    public static int activity_onboarding = R.layout.activity_onboarding;
    public static int activity_permission = R.layout.activity_permission;
    public static int activity_preview_image = R.layout.activity_preview_image;
    public static int activity_settings = R.layout.activity_settings;
    public static int activity_simple_web_view = R.layout.activity_simple_web_view;
    public static int activity_survey = R.layout.activity_survey;
    public static int activity_tutorial_welcome = R.layout.activity_tutorial_welcome;
    public static int creditGpsSettingElement = R.layout.credit_gps_setting_element;
    public static int fragmentFirstOnboarding = R.layout.fragment_first_onboarding;
    public static int fragmentFourthOnboarding = R.layout.fragment_fourth_onboarding;
    public static int fragmentHelpCenterContent = R.layout.fragment_help_center_content;
    public static int fragment_app_language_settings = R.layout.fragment_app_language_settings;
    public static int fragment_help_center_feedback = R.layout.fragment_help_center_feedback;
    public static int fragment_help_center_main = R.layout.fragment_help_center_main;
    public static int fragment_help_center_search = R.layout.fragment_help_center_search;
    public static int fragment_help_center_sub = R.layout.fragment_help_center_sub;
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
    public static int pref_language = R.layout.pref_language;
}
