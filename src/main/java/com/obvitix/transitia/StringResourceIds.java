/*
 * Holds resource ids as public static int fields, and despite the class name not only string ids.
 * The first block is fixed numbers; the rest copy R.color, R.string ids from the generated R class
 * when the class initialises. The int type does not say whether an id is a color or a string, so
 * callers must pick the matching lookup. Fields sit under short section comments, and many drop or
 * reshape the R name they copy. None is final, so none can act as a compile-time constant or
 * switch label.
 */
package com.obvitix.transitia;

/**
 * Resource ids, each field named after the hexadecimal id it holds.
 */
public abstract class StringResourceIds {
  /**
   * Fixed numbers, not read from R, so they keep these values even if a regenerated R assigns
   * different ids.
   */
  public static int res_7f06013c = 2131099964;

  public static int res_7f06013f = 2131099967;

  public static int res_7f060140 = 2131099968;

  public static int res_7f060141 = 2131099969;

  public static int res_7f060143 = 2131099971;

  public static int res_7f0603e3 = 2131100643;

  public static int res_7f060422 = 2131100706;

  public static int res_7f060429 = 2131100713;

  public static int res_7f06042a = 2131100714;

  public static int res_7f06042c = 2131100716;

  public static int res_7f06042d = 2131100717;

  public static int res_7f06042e = 2131100718;

  public static int res_7f06042f = 2131100719;

  public static int res_7f060430 = 2131100720;

  public static int res_7f060431 = 2131100721;

  public static int res_7f060432 = 2131100722;

  public static int res_7f060439 = 2131100729;

  public static int res_7f060447 = 2131100743;

  public static int res_7f060450 = 2131100752;

  public static int res_7f060451 = 2131100753;

  public static int res_7f060453 = 2131100755;

  public static int res_7f060456 = 2131100758;

  public static int res_7f060461 = 2131100769;

  public static int res_7f060465 = 2131100773;

  public static int res_7f060467 = 2131100775;

  public static int res_7f060468 = 2131100776;

  /**
   * From here the fixed fields alternate between names below res_7f06013c and names above
   * res_7f060468, so the list is not in name order; find a field by searching for its name.
   */
  public static int res_7f060034 = 2131099700;

  public static int res_7f060469 = 2131100777;

  public static int res_7f060044 = 2131099716;

  public static int res_7f06046a = 2131100778;

  public static int res_7f06005a = 2131099738;

  public static int res_7f06046c = 2131100780;

  public static int res_7f060060 = 2131099744;

  public static int res_7f06046d = 2131100781;

  public static int res_7f06007f = 2131099775;

  public static int res_7f060472 = 2131100786;

  public static int res_7f0600a4 = 2131099812;

  public static int res_7f060475 = 2131100789;

  public static int res_7f0600a8 = 2131099816;

  public static int res_7f060476 = 2131100790;

  public static int res_7f0600a9 = 2131099817;

  public static int res_7f060484 = 2131100804;

  public static int res_7f0600af = 2131099823;

  public static int res_7f060485 = 2131100805;

  public static int res_7f0600b0 = 2131099824;

  public static int res_7f0604a6 = 2131100838;

  public static int res_7f0600b2 = 2131099826;

  public static int res_7f0604a9 = 2131100841;

  public static int res_7f0600e0 = 2131099872;

  public static int res_7f0604bf = 2131100863;

  public static int res_7f0600f3 = 2131099891;

  public static int res_7f0604c0 = 2131100864;

  public static int res_7f0600f4 = 2131099892;

  public static int res_7f0604c1 = 2131100865;

  public static int res_7f0600f9 = 2131099897;

  public static int res_7f0604c2 = 2131100866;

  public static int res_7f0600fb = 2131099899;

  public static int res_7f0604da = 2131100890;

  public static int res_7f0600fd = 2131099901;

  public static int res_7f0604db = 2131100891;

  public static int res_7f060105 = 2131099909;

  public static int res_7f0604e0 = 2131100896;

  public static int res_7f060111 = 2131099921;

  public static int res_7f0604e6 = 2131100902;

  public static int res_7f060116 = 2131099926;

  public static int res_7f0604e9 = 2131100905;

  /**
   * The last six fixed fields run up from res_7f060133 to res_7f06013b, just below the first
   * field, res_7f06013c.
   */
  public static int res_7f060133 = 2131099955;

  public static int res_7f060134 = 2131099956;

  public static int res_7f060137 = 2131099959;

  public static int res_7f060139 = 2131099961;

  public static int res_7f06013a = 2131099962;

  public static int res_7f06013b = 2131099963;

  // model
  public static int Z = R.color.user_member_menu_icon_tint;
  /**
   * Like Z, k0 and e hold color ids from R.color. k0 copies the notification accent whose R name
   * ends in _thai, and e copies the one without that suffix.
   */
  public static int k0 = R.color.notification_accent_thai;
  public static int e = R.color.notification_accent;

  // app shell
  public static int amazonAppKey = R.string.amazon_app_key;

  /**
   * Like amazonAppKey above, this holds an R.string id, not the text itself; the text comes from a
   * string lookup through a Context or Resources.
   */
  public static int smaatoPublisherId = R.string.smaato_publisher_id;

  public static int bigoAppId = R.string.bigo_app_id;

  // ads
  public static int adMobNativeAdsUnitId = R.string.admob_native_ads_unit_id;
  /**
   * Each ad field is its R.string name in camel case; for example, anymindBannerGamUnitId copies
   * R.string.anymind_banner_gam_unit_id.
   */
  public static int anymindBannerAdsUnitId = R.string.anymind_banner_ads_unit_id;
  public static int anymindBannerAmazonAdsUnitId = R.string.anymind_banner_amazon_ads_unit_id;
  public static int anymindBannerGamUnitId = R.string.anymind_banner_gam_unit_id;
  public static int anymindNativeAdsUnitId = R.string.anymind_native_ads_unit_id;
  public static int omnikubBannerRouteAdsUnitId = R.string.omnikub_banner_route_ads_unit_id;
  // search node list
  public static int recentIconColor = R.color.search_recent_icon;
  /**
   * These four drop the search_ prefix of their R.color names, so textColor copies
   * R.color.search_text and highlightColor copies R.color.search_highlight.
   */
  public static int textColor = R.color.search_text;
  public static int removeButtonBackground = R.color.search_remove_button_background;
  public static int highlightColor = R.color.search_highlight;
  /**
   * The four gradient fields copy slide_gradient_ colors in start, first middle, second middle,
   * end order.
   */
  public static int gradientStartColor = R.color.slide_gradient_start;
  public static int gradientFirstMiddleColor = R.color.slide_gradient_first_middle;
  public static int gradientSecondMiddleColor = R.color.slide_gradient_second_middle;
  public static int gradientEndColor = R.color.slide_gradient_end;
  /**
   * The dialog and alert fields keep their R names unchanged.
   */
  public static int dialogTitleColor = R.color.dialogTitleColor;
  public static int dialogButtonColor = R.color.dialogButtonColor;
  public static int dialogMessageColor = R.color.dialogMessageColor;
  public static int alertButtonTextColor = R.color.alertButtonTextColor;
  // map
  public static int defaultRouteColor = R.color.defaultRouteColor;
    // transit
    public static int bannerAdsUnitId = R.string.bannerAdsUnitId;
    /**
     * In this block each field keeps its R name, so camelCase and snake_case names appear side by
     * side, as they do in the resources.
     */
    public static int decorationColor = R.color.decorationColor;
    public static int defaultLineColor = R.color.defaultLineColor;
    public static int default_route_line = R.color.default_route_line;
    public static int emptyListMessage = R.string.emptyListMessage;
    public static int handleTintOnDark = R.color.handleTintOnDark;
    public static int handleTintOnLight = R.color.handleTintOnLight;
    /**
     * Unlike its neighbours, this field is a string id, as are bannerAdsUnitId and
     * pangleNativeAdsUnitId.
     */
    public static int inMobiNativeAdsUnitId = R.string.inMobiNativeAdsUnitId;
    public static int networkDotBorderColor = R.color.networkDotBorderColor;
    public static int networkDotColor = R.color.networkDotColor;
    public static int networkLineColor = R.color.networkLineColor;
    public static int network_line_primary = R.color.network_line_primary;
    public static int network_line_secondary = R.color.network_line_secondary;
    public static int network_text = R.color.network_text;
    /**
     * okButton is a string id in a block made mostly of colors, so read it with a string lookup.
     */
    public static int okButton = R.string.okButton;
    public static int pangleNativeAdsUnitId = R.string.pangleNativeAdsUnitId;
    public static int searchErrorMessage = R.string.searchErrorMessage;
    public static int searchingMessage = R.string.searchingMessage;
    public static int secondaryLineColor = R.color.secondaryLineColor;
    public static int subscribeErrorMessage = R.string.subscribeErrorMessage;
    public static int subscribeErrorTitle = R.string.subscribeErrorTitle;
    public static int titleTextColor = R.color.titleTextColor;
    public static int walk_route_line = R.color.walk_route_line;
  // booking
  public static int SearchYieldsOtherNetworkTicketsFormat = R.string.SearchYieldsOtherNetworkTicketsFormat;
  /**
   * The field is a string id even though it sits under the booking comment among ticket colors.
   */
  public static int pressBackAgainToExit = R.string.pressBackAgainToExit;
  /**
   * The ticket_ fields are colors named exactly as in R.color.
   */
  public static int ticket_active_content = R.color.ticket_active_content;
  public static int ticket_background = R.color.ticket_background;
  public static int ticket_button_background = R.color.ticket_button_background;
  public static int ticket_content = R.color.ticket_content;
  public static int ticket_highlight = R.color.ticket_highlight;
  public static int ticket_incomplete_background = R.color.ticket_incomplete_background;
  public static int ticket_pending_background = R.color.ticket_pending_background;
  public static int ticket_pending_button_background = R.color.ticket_pending_button_background;
  /**
   * This is a different resource from highlightColor, which copies R.color.search_highlight.
   */
  public static int highlightTextColor = R.color.highlightTextColor;
  public static int itemBackgroundColor = R.color.itemBackgroundColor;
  public static int primaryTextColor = R.color.primaryTextColor;
    public static int completedCardColor = R.color.completedCardColor;
    public static int completedSubtitleTextColor = R.color.completedSubtitleTextColor;
    public static int completedSurfaceColor = R.color.completedSurfaceColor;
    /**
     * This is a single middle color, separate from the gradientFirstMiddleColor and
     * gradientSecondMiddleColor pair above.
     */
    public static int gradientMiddleColor = R.color.gradientMiddleColor;
    /**
     * The three leaveSurvey fields are string ids; the color fields around them keep their R
     * names.
     */
    public static int leaveSurveyCancel = R.string.leaveSurveyCancel;
    public static int leaveSurveyConfirm = R.string.leaveSurveyConfirm;
    public static int leaveSurveyTitle = R.string.leaveSurveyTitle;
    public static int operatorLogoBackgroundColor = R.color.operatorLogoBackgroundColor;
    public static int optionTextColor = R.color.optionTextColor;
    public static int pendingSurfaceColor = R.color.pendingSurfaceColor;
    public static int placeholderTextColor = R.color.placeholderTextColor;
    public static int readSubjectColor = R.color.readSubjectColor;
    public static int subtitleTextColor = R.color.subtitleTextColor;
    public static int surveyCompletedButton = R.string.surveyCompletedButton;
    public static int surveyCompletedTitle = R.string.surveyCompletedTitle;
    public static int unreadSubjectColor = R.color.unreadSubjectColor;
    /**
     * Y and f hold color ids copied from the help_center_topic_ entries of R.color.
     */
    public static int Y = R.color.help_center_topic_highlight;
    public static int f = R.color.help_center_topic_text;
    // the announcement banner's operator-logo background
    public static int logoBackgroundColor = R.color.logoBackgroundColor;
    // billing
    public static int discount_until_format = R.string.discount_until_format;
    /**
     * The join_button ids come in default, monthly and yearly forms, and the price_period ids in
     * monthly and yearly forms.
     */
    public static int join_button_default = R.string.join_button_default;
    public static int join_button_monthly = R.string.join_button_monthly;
    public static int join_button_yearly = R.string.join_button_yearly;
    public static int price_period_monthly = R.string.price_period_monthly;
    public static int price_period_yearly = R.string.price_period_yearly;
    public static int purchase_failed_message = R.string.purchase_failed_message;
    /**
     * The restore_ and restoring_ fields are all string ids with their R names unchanged.
     */
    public static int restore_already_owned = R.string.restore_already_owned;
    public static int restore_error = R.string.restore_error;
    public static int restore_history_not_found = R.string.restore_history_not_found;
    public static int restore_purchase_expired = R.string.restore_purchase_expired;
    public static int restore_success = R.string.restore_success;
    public static int restoring_purchase = R.string.restoring_purchase;
    public static int sku_list_empty = R.string.sku_list_empty;
    /**
     * From here to unselectedStrokeWhenSelected, fields drop the fan_ prefix of their R.color
     * names; for example, ringStop02 copies R.color.fan_ring_stop_02.
     */
    public static int iconFill = R.color.fan_icon_fill;
    public static int indicatorHighlighted = R.color.fan_indicator_highlighted;
    public static int priceTextHighlighted = R.color.fan_price_text_highlighted;
    public static int textDefault = R.color.fan_text_default;
    /**
     * The ringStop fields keep the numeric suffixes of their R names and run in ascending order
     * from 02 to 97.
     */
    public static int ringStop02 = R.color.fan_ring_stop_02;
    public static int ringStop11 = R.color.fan_ring_stop_11;
    public static int ringStop22 = R.color.fan_ring_stop_22;
    public static int ringStop32 = R.color.fan_ring_stop_32;
    public static int ringStop40 = R.color.fan_ring_stop_40;
    public static int ringStop46 = R.color.fan_ring_stop_46;
    public static int ringStop52 = R.color.fan_ring_stop_52;
    public static int ringStop59 = R.color.fan_ring_stop_59;
    public static int ringStop81 = R.color.fan_ring_stop_81;
    public static int ringStop90 = R.color.fan_ring_stop_90;
    public static int ringStop97 = R.color.fan_ring_stop_97;
    public static int ringStrokeBottom = R.color.fan_ring_stroke_bottom;
    public static int ringStrokeTop = R.color.fan_ring_stroke_top;
    public static int selectedFill = R.color.fan_selected_fill;
    public static int selectedIndicator = R.color.fan_selected_indicator;
    public static int selectedStroke = R.color.fan_selected_stroke;
    public static int selectedYearlyFill = R.color.fan_selected_yearly_fill;
    /**
     * There are three selectorStop fields, with suffixes 02, 35 and 50.
     */
    public static int selectorStop02 = R.color.fan_selector_stop_02;
    public static int selectorStop35 = R.color.fan_selector_stop_35;
    public static int selectorStop50 = R.color.fan_selector_stop_50;
    public static int unselectedFill = R.color.fan_unselected_fill;
    public static int unselectedStroke = R.color.fan_unselected_stroke;
    public static int unselectedStrokeWhenSelected = R.color.fan_unselected_stroke_when_selected;
    /**
     * The two change_password ids keep their R.string names, unlike the fan colors above them.
     */
    public static int change_password_secondButton_label = R.string.change_password_secondButton_label;
    public static int change_password_secondButton_label_with_second = R.string.change_password_secondButton_label_with_second;
    // main map screen
    public static int NODE_INFO_TINT = R.color.node_info_tint;
    /**
     * Upper-case names here copy lower-case R.color names; for example, TOOLBAR_BACKGROUND is
     * R.color.toolbar_background. They are still plain statics, not constants.
     */
    public static int TOOLBAR_BACKGROUND = R.color.toolbar_background;
    public static int SELECTOR_EXPANDED_BACKGROUND = R.color.selector_expanded_background;
    public static int COVERED_FADE_COLOR = R.color.covered_fade_color;
}
