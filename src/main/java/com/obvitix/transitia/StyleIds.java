/*
 * Collects style resource ids as public static int fields, some as literal numbers and the rest
 * read from R.style; none are final, so any code can reassign them.
 */
package com.obvitix.transitia;

public abstract class StyleIds {
  /**
   * These literal values do not follow later changes to the generated R.style ids.
   */
  public static int STYLE_2132082710 = 2132082710;
  public static int STYLE_2132083223 = 2132083223;
  public static int STYLE_2132083224 = 2132083224;
  public static int STYLE_2132083232 = 2132083232;
  public static int STYLE_2132083369 = 2132083369;
  public static int STYLE_2132083505 = 2132083505;
  public static int STYLE_2132083506 = 2132083506;
  public static int STYLE_2132084065 = 2132084065;

  // UI kit
  public static int simpleSwitchDefault = R.style.simpleSwitchDefault;
    public static int ratingDialogAnimation = R.style.RatingDialogAnimation;
    // transit
    public static int defaultSystemIconShape = R.style.defaultSystemIconShape;
    public static int systemIconShape = R.style.systemIconShape;
  // app base
  public static int bottomSheetExpandedShape = R.style.ShapeAppearance_Transitia_BottomSheetExpanded;
}
