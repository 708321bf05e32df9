package design;

import com.obvitix.transitia.R;

/** Dimension resources read through the design package (favourite stops list). */
public final class Dimens {
  public static int listItemSpacing = R.dimen.list_item_spacing;

  private Dimens() {
  }
}
