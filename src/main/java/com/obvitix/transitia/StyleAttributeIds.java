/*
 * Holds two attribute ids: one fixed number and PANEL_HEIGHT, copied from R.attr.
 */
package com.obvitix.transitia;

public abstract class StyleAttributeIds {
  public static int fragment_android_name = 2130969681;
  public static int PANEL_HEIGHT = R.attr.panelHeight;
}
