package app.theme;

import com.obvitix.transitia.R;

/** Dimension resources of the app theme package. */
public final class Dimens {
  public static int slideExtraOffset = R.dimen.slide_extra_offset;

  // P12-transit (system selector)
  public static int systemItemSpacing = R.dimen.system_item_spacing;
  public static int sheetPeekOffset = R.dimen.sheet_peek_offset;
  public static int sheetSpacing = R.dimen.sheet_spacing;
  public static int peekHeightOffset = R.dimen.peek_height_offset;

  // P08-favorites (favourite stop search)
  public static int listMargin = R.dimen.list_margin;

  // P11-engage (language settings)
  public static int itemSpacing = R.dimen.item_spacing;

  private Dimens() {
  }
}
