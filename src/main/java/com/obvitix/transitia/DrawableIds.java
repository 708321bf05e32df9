/*
 * Gives drawable resource ids the names the code uses, each held in a public static int field
 * copied from its R.drawable entry when the class is initialized. The fields are not final, so any
 * code can reassign one, and every later reader then sees the new id. The class is abstract and
 * declares no constructor or methods, so it only holds these values.
 */
package com.obvitix.transitia;

/**
 * Drawable resource ids under the names the code uses. Each member stands for its R.drawable entry and is
 * added with that resource by the code that first uses it: public static int name = R.drawable.resource_name;
 */
public abstract class DrawableIds {
    /**
     * Three marker node images: one for the previous line, one for the next line and one for a
     * highlighted node.
     */
    public static int previousLineNode = R.drawable.marker_node_previous_line;
    public static int nextLineNode = R.drawable.marker_node_next_line;
    public static int highlightNode = R.drawable.marker_node_highlight;
    // marker icon sizes (IconSize); each image is that many pixels square
    public static int iconSize24 = R.drawable.icon_size_24;
    /**
     * With iconSize24 above, the sizes run from 24 to 128 in steps of 8, fourteen fields in all.
     */
    public static int iconSize32 = R.drawable.icon_size_32;
    public static int iconSize40 = R.drawable.icon_size_40;
    public static int iconSize48 = R.drawable.icon_size_48;
    public static int iconSize56 = R.drawable.icon_size_56;
    public static int iconSize64 = R.drawable.icon_size_64;
    public static int iconSize72 = R.drawable.icon_size_72;
    public static int iconSize80 = R.drawable.icon_size_80;
    public static int iconSize88 = R.drawable.icon_size_88;
    public static int iconSize96 = R.drawable.icon_size_96;
    public static int iconSize104 = R.drawable.icon_size_104;
    public static int iconSize112 = R.drawable.icon_size_112;
    public static int iconSize120 = R.drawable.icon_size_120;
    public static int iconSize128 = R.drawable.icon_size_128;
    /**
     * These field names copy their snake-case resource names, unlike the camel-case fields above.
     */
    public static int bg_focus = R.drawable.bg_focus;
    public static int bg_default = R.drawable.bg_default;
    /**
     * Four fields: an enabled and a disabled icon for each of the to and from ends.
     */
    public static int ic_to_enabled = R.drawable.ic_to_enabled;
    public static int ic_to_disabled = R.drawable.ic_to_disabled;
    public static int ic_from_enabled = R.drawable.ic_from_enabled;
    public static int ic_from_disabled = R.drawable.ic_from_disabled;
    // transit
    public static int defaultSystemIcon = R.drawable.default_system_icon;
    public static int endArrow = R.drawable.end_arrow;
    /**
     * Handle images for the collapsed, dragging and expanded states.
     */
    public static int handleCollapsed = R.drawable.handle_collapsed;
    public static int handleDragging = R.drawable.handle_dragging;
    public static int handleExpanded = R.drawable.handle_expanded;
    public static int headerIcon = R.drawable.header_icon;
    public static int headerImagePlaceholder = R.drawable.header_image_placeholder;
    public static int infoBannerIcon = R.drawable.info_banner_icon;
    public static int shortcutPlaceholder = R.drawable.shortcut_placeholder;
    public static int systemIconPlaceholder = R.drawable.system_icon_placeholder;
    /**
     * The resource itself is named dialogIcon, not in the snake case of its neighbours.
     */
    public static int dialogIcon = R.drawable.dialogIcon;
    public static int noBackground = R.drawable.no_background;
  // map
  public static int icAirConditioned = R.drawable.ic_air_conditioned;
  /**
   * Forms a pair with icAirConditioned above.
   */
  public static int icNotAirConditioned = R.drawable.ic_not_air_conditioned;
    // booking
    public static int ticketSystemIcon = R.drawable.ic_ticket_system_placeholder;
    public static int ALERT_ICON = R.drawable.alert_icon;
    public static int categoryIcon = R.drawable.category_icon;
    public static int collapseIcon = R.drawable.collapse_icon;
    public static int expandIcon = R.drawable.expand_icon;
    /**
     * Full images for the location and notification permission prompts and the PDPA consent
     * screen.
     */
    public static int locationPermissionImage = R.drawable.location_permission_image;
    public static int notificationPermissionImage = R.drawable.notification_permission_image;
    public static int pdpaConsentImage = R.drawable.pdpa_consent_image;
    // engagement
    public static int backArrow = R.drawable.back_arrow;
    public static int upIndicator = R.drawable.up_indicator;
}
