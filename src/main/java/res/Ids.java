/*
 * Re-exports the app's R.id values under short names, so UI kit code finds views in its layouts
 * through Ids, e.g. findViewById(Ids.close_button), with the same int as R.id.close_button.
 */
package res;

import com.obvitix.transitia.R;

/** View ids of the UI kit's (io.belbevia.viaui) layouts. */
public final class Ids {
  public static final int action_button = R.id.action_button;
  public static final int back_button = R.id.back_button;
  public static final int barrier = R.id.barrier;
  public static final int card = R.id.card;
  public static final int container = R.id.container;
  public static final int content_stub = R.id.content_stub;
  public static final int flow = R.id.flow;
  public static final int heading_view = R.id.heading_view;
  public static final int headline_view = R.id.headline_view;
  public static final int icon = R.id.icon;
  public static final int image = R.id.image;
  public static final int primary_button = R.id.primary_button;
  public static final int second_action_button = R.id.second_action_button;
  public static final int secondary_button = R.id.secondary_button;
  public static final int subheading_view = R.id.subheading_view;
  public static final int tertiary_button = R.id.tertiary_button;
  public static final int third_action_button = R.id.third_action_button;
  public static final int title_view = R.id.title_view;
  public static final int close_button = R.id.close_button;
  public static final int subtitle_view = R.id.subtitle_view;

  /**
   * Private, so the class is only a holder of static constants and is never instantiated.
   */
  private Ids() {
  }
}
