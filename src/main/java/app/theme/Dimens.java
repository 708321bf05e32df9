/*
 * Holds dimension resource ids in static fields, grouped by the screen that uses them; callers
 * resolve the pixel values through their own resources.
 */
package app.theme;

import com.obvitix.transitia.R;

/** Dimension resources of the app theme package. */
public final class Dimens {
  public static int slideExtraOffset = R.dimen.slide_extra_offset;

  // system selector
  public static int systemItemSpacing = R.dimen.system_item_spacing;
  public static int sheetPeekOffset = R.dimen.sheet_peek_offset;
  public static int sheetSpacing = R.dimen.sheet_spacing;
  public static int peekHeightOffset = R.dimen.peek_height_offset;

  // favourite stop search
  public static int listMargin = R.dimen.list_margin;

  // language settings
  public static int itemSpacing = R.dimen.item_spacing;

  /**
   * Private, so the class is never instantiated and only its static fields are read.
   */
  private Dimens() {
  }

  // main map screen
  public static int spacing_medium = R.dimen.spacing_medium;
  public static int guide_arrow_offset = R.dimen.guide_arrow_offset;
  public static int guide_margin_top = R.dimen.guide_margin_top;
  public static int SPACING_LARGE = R.dimen.spacing_large;
  public static int SPACING_SMALL = R.dimen.spacing_small;
}
