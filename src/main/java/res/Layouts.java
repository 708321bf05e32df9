/*
 * Gives the UI kit's layout resource ids short names; each field equals its R.layout counterpart,
 * usable with LayoutInflater.inflate.
 */
package res;

import com.obvitix.transitia.R;

/** Layouts of the UI kit (io.belbevia.viaui). */
public final class Layouts {
  public static final int view_callout = R.layout.view_callout;
  public static final int view_via_banner = R.layout.view_via_banner;
  public static final int wall_content_title_only = R.layout.wall_content_title_only;
  public static final int wall_content_title_with_back_button = R.layout.wall_content_title_with_back_button;
  public static final int wall_content_title_with_image = R.layout.wall_content_title_with_image;
  public static final int wall_subtitle_title = R.layout.wall_subtitle_title;
  public static final int via_wall_nav_host = R.layout.via_wall_nav_host;

  /**
   * Private, so Layouts is never instantiated.
   */
  private Layouts() {
  }
}
