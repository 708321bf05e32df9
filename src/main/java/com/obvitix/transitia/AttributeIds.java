/*
 * Holds attribute-id arrays and the indices into them: literal int arrays first, then arrays and
 * indices copied from R.styleable. An index field is a position in the array whose name it starts
 * with, so attrs_7f040182_index9 picks the tenth entry of attrs_7f040182, the value 2130969451. An
 * index field without an initializer holds Java's default 0, its array's first slot. Every field
 * is static but not final, so each is set when the class initialises, can be reassigned, and
 * cannot serve as a compile-time constant such as a switch label.
 */
package com.obvitix.transitia;

/**
 * Styleable attribute arrays, named after their first attribute id, and the indices into them.
 */
public abstract class AttributeIds {
  /**
   * This is 0 by default, the only slot of the one-entry attrs_7f040089.
   */
  public static int attrs_7f040089_index0;

  /**
   * This is 0 by default; together with indices 1 to 4 below it covers all five entries of
   * attrs_010101a8.
   */
  public static int attrs_010101a8_index0;

  public static int attrs_010101a8_index1 = 1;

  public static int attrs_010101a8_index2 = 2;

  public static int attrs_010101a8_index3 = 3;

  public static int attrs_010101a8_index4 = 4;

  /**
   * This is 0 by default; attrs_7f04052c has three entries, so indices 0 to 2 reach each of them.
   */
  public static int attrs_7f04052c_index0;

  public static int attrs_7f04052c_index1 = 1;

  public static int attrs_7f04052c_index2 = 2;

  /**
   * This is 0 by default; with index 1 it covers both entries of attrs_7f0405c5.
   */
  public static int attrs_7f0405c5_index0;

  public static int attrs_7f0405c5_index1 = 1;

  /**
   * attrs_7f0404ef has three entries; these two indices pick its second and third, and no field in
   * this class names its first.
   */
  public static int attrs_7f0404ef_index1 = 1;

  public static int attrs_7f0404ef_index2 = 2;

  /**
   * This is 0 by default; with index 1 it covers both entries of attrs_7f04008b.
   */
  public static int attrs_7f04008b_index0;

  public static int attrs_7f04008b_index1 = 1;

  /**
   * This is 0 by default; these indices fit attrs_010103ac and attrs_010103ac_alt alike, since the
   * two arrays hold the same two ids in the same order.
   */
  public static int attrs_010103ac_index0;

  public static int attrs_010103ac_index1 = 1;

  /**
   * attrs_7f040182 has fifteen entries. Index fields exist for 0 to 4 and 9 to 14, so 14 is its
   * last slot and slots 5 to 8 have no named index.
   */
  public static int attrs_7f040182_index0;

  public static int attrs_7f040182_index1 = 1;

  public static int attrs_7f040182_index2 = 2;

  public static int attrs_7f040182_index3 = 3;

  public static int attrs_7f040182_index4 = 4;

  public static int attrs_7f040182_index9 = 9;

  public static int attrs_7f040182_index10 = 10;

  public static int attrs_7f040182_index11 = 11;

  public static int attrs_7f040182_index12 = 12;

  public static int attrs_7f040182_index13 = 13;

  public static int attrs_7f040182_index14 = 14;

  /**
   * This is 0 by default; with index 1 it covers both entries of attrs_7f040428.
   */
  public static int attrs_7f040428_index0;

  public static int attrs_7f040428_index1 = 1;

  /**
   * No index field in this class points into this array; the same holds for attrs_7f040041,
   * attrs_7f0402b4, attrs_7f04003a, attrs_7f0401e5, attrs_7f04013d and attrs_7f04067c.
   */
  public static int[] attrs_7f0402bc = {2130969276, 2130969314, 2130970094};

  public static int[] attrs_7f04008b = {2130968715, 2130968716};

  /**
   * The array has nine entries, so valid positions run from 0 to 8.
   */
  public static int[] attrs_7f040041 = {2130968641, 2130968642, 2130968875, 2130969136, 2130969137,
      2130969138, 2130969139, 2130969140, 2130969558};

  public static int[] attrs_010103ac = {16843692, 2130969214};

  /**
   * It has the same contents as attrs_010103ac, so either array gives the same result for a given
   * index.
   */
  public static int[] attrs_010103ac_alt = {16843692, 2130969214};

  public static int[] attrs_7f0402b4 = {2130969268, 2130969315, 2130969360, 2130970105};

  public static int[] attrs_7f040182 = {2130968962, 2130968990, 2130969090, 2130969103, 2130969104,
      2130969130, 2130969131, 2130969132, 2130969133, 2130969451, 2130969498, 2130969499, 2130969579,
      2130970184, 2130970185};

  public static int[] attrs_7f040428 = {2130969640, 2130969641};

  public static int[] attrs_7f04003a = {2130968634, 2130968646, 2130968747, 2130968963, 2130969252,
      2130969667, 2130970129};

  public static int[] attrs_7f040089 = {2130968713};

  public static int[] attrs_010101a8 = {16843176, 16843177, 16843178, 16843179, 16843180};

  public static int[] attrs_7f04052c = {2130969900, 2130969901, 2130969902};

  /**
   * The array has nineteen entries; its fifth, 2130969681, equals
   * StyleAttributeIds.fragment_android_name.
   */
  public static int[] attrs_7f0401e5 = {2130969061, 2130969168, 2130969178, 2130969669, 2130969681,
      2130969684, 2130969803, 2130970166, 2130970167, 2130970168, 2130970169, 2130970170, 2130970171,
      2130970172, 2130970173, 2130970174, 2130970175, 2130970176, 2130970177};

  /**
   * The array has eight entries, positions 0 to 7.
   */
  public static int[] attrs_7f04013d = {2130968893, 2130968894, 2130968902, 2130968908, 2130968916,
      2130968931, 2130968948, 2130968952};

  public static int[] attrs_7f0405c5 = {2130970053, 2130970059};

  public static int[] attrs_7f0404ef = {2130969839, 2130969844, 2130970043};

  /**
   * The array has six consecutive ids, positions 0 to 5.
   */
  public static int[] attrs_7f04067c = {2130970236, 2130970237, 2130970238, 2130970239, 2130970240,
      2130970241};

  // the styleables of the generic views (res/values/attrs_uikit.xml)
  public static int[] FontAwareTabLayout = R.styleable.FontAwareTabLayout;
  public static int[] FontAwareCollapsingToolbarLayout = R.styleable.FontAwareCollapsingToolbarLayout;
  /** Index into both FontAware arrays, which hold the same attrs in the same order. */
  public static int fontFamily = R.styleable.FontAwareTabLayout_fontFamily;
  public static int fallbackFontFamily = R.styleable.FontAwareTabLayout_fallbackFontFamily;
  /**
   * The two index fields below are positions in this array; they are not attribute ids themselves.
   */
  public static int[] MaxWidthHeightLayout = R.styleable.MaxWidthHeightLayout;
  public static int MaxWidthHeightLayout_maxWidth = R.styleable.MaxWidthHeightLayout_maxWidth;
  public static int MaxWidthHeightLayout_maxHeight = R.styleable.MaxWidthHeightLayout_maxHeight;
  /**
   * Five indices point into this array: radius first, then the four corners named in the field
   * names.
   */
  public static int[] roundedLayout = R.styleable.roundedLayout;
  public static int roundedLayoutRadius = R.styleable.roundedLayout_radius;
  public static int roundedLayoutTopLeftRadius = R.styleable.roundedLayout_topLeftRadius;
  public static int roundedLayoutTopRightRadius = R.styleable.roundedLayout_topRightRadius;
  public static int roundedLayoutBottomLeftRadius = R.styleable.roundedLayout_bottomLeftRadius;
  public static int roundedLayoutBottomRightRadius = R.styleable.roundedLayout_bottomRightRadius;
  /**
   * The three simpleSwitch indices below select track color, thumb color and the toggle-on-click
   * flag from this array.
   */
  public static int[] simpleSwitch = R.styleable.simpleSwitch;
  public static int simpleSwitchTrackColor = R.styleable.simpleSwitch_trackColor;
  public static int simpleSwitchThumbColor = R.styleable.simpleSwitch_thumbColor;
  public static int simpleSwitchToggleOnClick = R.styleable.simpleSwitch_toggleOnClick;
    // transit
  public static int[] FadeBackgroundBehavior = R.styleable.FadeBackgroundBehavior;
  public static int FadeBackgroundBehavior_anchorPosition = R.styleable.FadeBackgroundBehavior_anchorPosition;
  public static int FadeBackgroundBehavior_anchorViewId = R.styleable.FadeBackgroundBehavior_anchorViewId;
  /**
   * There is one index, for parallaxFactor.
   */
  public static int[] ParallaxBehavior = R.styleable.ParallaxBehavior;
  public static int ParallaxBehavior_parallaxFactor = R.styleable.ParallaxBehavior_parallaxFactor;
  // alerts
  public static int[] BrisaNoBottomHeader = R.styleable.BrisaNoBottomHeader;
  public static int BrisaNoBottomHeader_showIcon = R.styleable.BrisaNoBottomHeader_showIcon;
  public static int BrisaNoBottomHeader_title = R.styleable.BrisaNoBottomHeader_title;
  /**
   * The indices for numberText and titleText belong to this array only, not to
   * BrisaNoBottomHeader's.
   */
  public static int[] TitleWithNumber = R.styleable.TitleWithNumber;
  public static int TitleWithNumber_numberText = R.styleable.TitleWithNumber_numberText;
  public static int TitleWithNumber_titleText = R.styleable.TitleWithNumber_titleText;
}
