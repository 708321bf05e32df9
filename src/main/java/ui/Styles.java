/*
 * Static, non-final ids of the wall sheet's shape and of its two theme overlays, full-screen and
 * standard.
 */
package ui;

import com.obvitix.transitia.R;

/** Styles of the wall bottom sheets. */
public abstract class Styles {
    public static int sheetShape = R.style.ShapeAppearance_Transitia_WallSheet;
    public static int fullScreen = R.style.ThemeOverlay_Transitia_WallSheet_FullScreen;
    public static int standard = R.style.ThemeOverlay_Transitia_WallSheet;
}
