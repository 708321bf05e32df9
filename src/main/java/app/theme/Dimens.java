package app.theme;

import com.obvitix.transitia.R;

/** Dimension resources of the app theme package. */
public final class Dimens {
  public static int slideExtraOffset = R.dimen.slide_extra_offset;

  private Dimens() {
  }
}
